/*
 * Abstract base for game parts, each supplying key handling, per-step processing, painting, a stop
 * check, a next-flow value and data input.
 */
package game;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject{
    
    public short nextGameFlow = 0;
    public boolean stopping = false;

    abstract public boolean keyProc(int keyState, int pressKeyCode);

    abstract public boolean gameProc(int switching);

    abstract public boolean gamePaint(Graphics g);

    abstract public boolean isStop();

    abstract public byte changeFlow();

    abstract public void putIn(int data);

}
