/*
 * Map event with no data that waits until the role manager's fish and boss lists are both empty,
 * then flags itself for deletion.
 */
package map.m_event;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

import role.RoleManager;

public class EventUnlock_EClear extends MapEvent {

    public EventUnlock_EClear(DataInputStream dis) {
    }

    public void dataRead(DataInputStream dis) {
    }

    public void keyProc(int keyState, int pressKeyCode) {
    }

    public void gameProc() {
    }

    public void gamePaint(Graphics g, int Map_ShiftX, int Map_ShiftY) {
    }

    public void run(RoleManager rm) {
        // While either list still has entries, nothing changes and the event remains.
        if (rm.fish.size() == 0 && rm.boss.size() == 0) {
            deleteEvent = true;
        }
    }
}
