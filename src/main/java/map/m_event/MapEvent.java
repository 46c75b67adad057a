/*
 * Base type for map events, declaring key, update and paint hooks plus the stopping and
 * deleteEvent flags.
 */
package map.m_event;

import javax.microedition.lcdui.Graphics;

public abstract class MapEvent {
    public boolean stopping = false, deleteEvent = false;
    public abstract void keyProc(int keyState, int pressKeyCode);

    public abstract void gameProc();

    public abstract void gamePaint(Graphics g, int Map_ShiftX, int Map_ShiftY);

}
