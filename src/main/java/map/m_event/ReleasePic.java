/*
 * Reads one release-type byte from the event data; running the event then clears the matching
 * sprites in the RoleManager, requests garbage collection and marks the event for deletion.
 */
package map.m_event;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import role.RoleManager;

public class ReleasePic extends MapEvent {

	private byte releaseType;

	/**
	 * This Class for clearing the role sprite in memory. <br>
	 * data mode : BYTE_releaseType
	 * 
	 * @param dis -DataInputStream
	 */
	public ReleasePic(DataInputStream dis) {
		// Preset to 0 so that a failed read falls back to clearing role sprites.
		releaseType = 0;
		dataRead(dis);
	}

	public void dataRead(DataInputStream dis) {
		try {
			releaseType = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void keyProc(int keyState, int pressKeyCode) {
	}

	public void gameProc() {
	}

	public void gamePaint(Graphics g, int x, int y) {
	}

	public void run(RoleManager roleManager) {
		// Any value other than 0 or 1 clears nothing, but the event is still deleted.
		if (releaseType == 0) {
			roleManager.clrRoleSpr();

		} else if (releaseType == 1) {
			roleManager.clrBigHeadSpr();
			roleManager.clrBustSpr();
		}

		System.gc();
		deleteEvent = true;
	}
}
