/*
 * Entry point that, on the first startApp, builds a GMain canvas over this MIDlet's Display and
 * runs it on a new thread; an exit command or exit() destroys the MIDlet and notifies the
 * platform.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements CommandListener{
    private GMain canvas;
    /**
     * Static reference set in the constructor so other code can reach the MIDlet through exit()
     * without holding it.
     */
    public static GameMIDlet instance;
    Display display;
    
    
    public GameMIDlet(){
        
        instance = this;
    }
    
    public void startApp(){

        // The platform can call startApp again after pauseApp, so the null check keeps a second
        // canvas and thread from starting.
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new GMain(display);
            Thread t = new Thread(canvas);
            t.start();

        }
    }

    public void pauseApp(){

    }

    public void destroyApp(boolean unconditional){
    }


    public void commandAction(Command c, Displayable s) {
        if (c.getCommandType()==Command.EXIT) {
            destroyApp(true);
            notifyDestroyed();
        }
    }
    
    public void exit(){
        try{
            instance.destroyApp(true);
            instance.notifyDestroyed();
            // Cleared last, so the calls above still run on the live MIDlet.
            instance = null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
}
