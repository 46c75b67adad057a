/*
 * Map event with no data that calls the map manager's backward lock when run, then flags itself
 * for deletion.
 */
package map.m_event;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

import map.MapManager;

public class MapBackwardLock extends MapEvent {
    /**
     * The stream is ignored, so no bytes are consumed from it.
     */
    public MapBackwardLock(DataInputStream dis) {
    }

    public void dataRead(DataInputStream dis) {
    }

    public void keyProc(int keyState, int pressKeyCode) {
    }

    public void gameProc() {
    }

    public void gamePaint(Graphics g, int Map_ShiftX, int Map_ShiftY) {
    }

    public void run(MapManager map) {
        map.backward_Lock();
        deleteEvent = true;
    }
}
