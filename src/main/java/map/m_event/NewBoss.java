/*
 * Event that adds a boss role described by a file name, an entry side, an AI type and a name-title
 * index, read in that order. run loads the boss only while the boss count is below bossLimit and
 * otherwise stays pending for a later call. After loading it configures rm.mainBoss and places it
 * according to the entry type.
 */
package map.m_event;

import com.fenvinix.pLib.common_util.Comm_util;

import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import map.MapManager;

import role.RoleManager;

public class NewBoss extends MapEvent {
    private String roleFileName = "";
    private byte entryType = 0;// 0 left, 1 right
    private byte aiType = 0;
    private byte nameTitleIndex = 0;

    public NewBoss(DataInputStream dis) {
        dataRead(dis);
    }

    public void dataRead(DataInputStream dis) {
        try {
            roleFileName = dis.readUTF();
            entryType = dis.readByte();
            aiType = dis.readByte();
            nameTitleIndex = dis.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After dataRead the stored AI type is never 0: a 0, including the default left by a
        // failed read, is reported and replaced with 1.
        if (aiType == 0) {
            System.out.println("AI setup error !");
            aiType = 1;
        }
    }

    public void keyProc(int keyState, int pressKeyCode) {
    }

    public void gameProc() {
    }

    public void gamePaint(Graphics g, int Map_ShiftX, int Map_ShiftY) {
    }

    public void run(MapManager mapManager, RoleManager rm, Comm_util comm_util) {
        if (rm.boss.size() < rm.bossLimit) {
            rm.load_Boss(new StringBuffer(GParam.FilePath).append(roleFileName).toString());
            rm.mainBoss.ai_type = aiType;
            rm.mainBoss.nameIndex_InInterface = nameTitleIndex;
            // Entry 0 places the boss at screen x -80 and entry 1 at screen x 245, both converted
            // to virtual x with z 100; types 2 to 4 and any other value keep whatever position
            // load_Boss gave.
            if (entryType == 0) {
                rm.mainBoss.x_POS = (short) mapManager.scr_x2Virt(-80);
                rm.mainBoss.z_POS = 100;
            } else if (entryType == 1) {
                rm.mainBoss.x_POS = (short) mapManager.scr_x2Virt(245);
                rm.mainBoss.z_POS = 100;
            } else if (entryType == 2) {
            } else if (entryType == 3) {
            } else if (entryType == 4) {
            }
            deleteEvent = true;
        }
    }
}
