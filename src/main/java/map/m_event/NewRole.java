/*
 * Reads a role file name, an entry side and an AI type from the event data, and when run spawns
 * that role through the role manager just beyond the left or right screen edge at a random depth
 * inside its activity band, then marks the event for deletion.
 */
package map.m_event;

import com.fenvinix.pLib.common_util.Comm_util;

import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import map.MapManager;

import role.RoleManager;

public class NewRole extends MapEvent {

	private String roleFileName;
	private byte entryType;
	private byte aiType;

	/**
	 * This class is for loading the role of event. <br>
	 * data mode : UTF_roleFileName > BYTE_entryType > BYTE_aiType
	 * 
	 * @param dis -DataInputStream
	 */
	public NewRole(DataInputStream dis) {
		roleFileName = "";
		entryType = 0;
		aiType = 0;
		// Fields are given defaults first, so a failed read leaves an empty name and zero bytes.
		dataRead(dis);
	}

	public void dataRead(DataInputStream dis) {
		try {
			roleFileName = dis.readUTF();
			entryType = dis.readByte();
			aiType = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A zero AI type, whether read or left behind by a failed read, is replaced by 1, so the
		// spawned role never gets AI type 0.
		if (aiType == 0) {
			System.out.println("AI setup error !");
			aiType = 1;
		}
	}

	public void keyProc(int keyState, int pressKeyCode) {
	}

	public void gameProc() {
	}

	public void gamePaint(Graphics g, int x, int y) {
	}

	public void run(MapManager mapManager, RoleManager roleManager, Comm_util comm_util) {
		// Spawning happens only while the fish list is below its limit; otherwise deleteEvent is
		// left unchanged.
		if (roleManager.fish.size() < roleManager.fishLimit) {
			roleManager.load_Fish(GParam.FilePath + roleFileName);
			// mainFish is read right after load_Fish, so these settings apply to whatever role
			// that call leaves there.
			roleManager.mainFish.ai_type = aiType;

			if (entryType == 0) { // left
				// Screen x of -80, converted to map coordinates, places the role 80 pixels left of
				// the visible area.
				roleManager.mainFish.x_POS = (short) mapManager.scr_x2Virt(-80);
				roleManager.mainFish.z_POS = (short) comm_util.rangeRAND(roleManager.mainFish.actArea_U,
						roleManager.mainFish.actArea_D);
			} else if (entryType == 1) { // right
				roleManager.mainFish.x_POS = (short) mapManager.scr_x2Virt(GParam.GameCanvasWidth + 5);
				roleManager.mainFish.z_POS = (short) comm_util.rangeRAND(roleManager.mainFish.actArea_U,
						roleManager.mainFish.actArea_D);
			} else { // default
				// Any entry type other than 0 or 1 falls back to the same right-edge spawn as type
				// 1.
				roleManager.mainFish.x_POS = (short) mapManager.scr_x2Virt(GParam.GameCanvasWidth + 5);
				roleManager.mainFish.z_POS = (short) comm_util.rangeRAND(roleManager.mainFish.actArea_U,
						roleManager.mainFish.actArea_D);
			}

			deleteEvent = true;
		}
	}
}
