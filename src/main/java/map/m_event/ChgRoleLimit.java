/*
 * Reads a type byte and a limit byte from map data; run copies the limit into the role manager's
 * fish limit (type 0) or boss limit (type 1), then flags the event for deletion.
 */
package map.m_event;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import role.RoleManager;

public class ChgRoleLimit extends MapEvent {
    private byte type = 0;
    private byte limit = 0;

    public ChgRoleLimit(DataInputStream dis) {
        dataRead(dis);
    }

    public void dataRead(DataInputStream dis) {
        try {
            type = dis.readByte();
            limit = dis.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void keyProc(int keyState, int pressKeyCode) {
    }

    public void gameProc() {
    }

    public void gamePaint(Graphics g, int Map_ShiftX, int Map_ShiftY) {
    }

    public void run(RoleManager rm) {
        if (type == 0) {
            rm.fishLimit = limit;
        } else if (type == 1) {
            rm.bossLimit = limit;
        }
        // Other type values set no limit but still end the event.
        deleteEvent = true;
    }
}
