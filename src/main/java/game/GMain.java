/*
 * Runs the game's single loop thread on a full-screen canvas. Each pass either builds the screen
 * object for the current gameFlow or drives the existing one: input every few passes, then
 * gameProc, gamePaint, and a flush if the object asked for one. When the object reports isStop,
 * its changeFlow value becomes the new gameFlow and the object is dropped, so the next pass builds
 * its successor. Key and pointer handlers only store pressKeyCode for the loop to take.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GMain extends GameCanvas implements Runnable {

    /**
     * Static so that the static callback can reach the active screen object.
     */
    private static GameObject G_obj_main = null;
    private GGameData gD = null;

    private boolean sleeping;
    private long frameDelay;
    public static byte inputDelay;
    private int pressKeyCode;
    private short gcCounter;
    private String errStr;

    private Display display;

    /**
     * Screen objects set this through flushGraphic while painting. run flushes at most once per
     * pass and then clears it.
     */
    private static boolean flushGraphicsFlag;

    public byte gameFlow = 0;
    private byte gameFlow_BAK = 0, gameFlow_Sub = 0;

    public static final byte GF_LOGO = 1, GF_TITLE = 2, GF_TITLE_MENU = 3, GF_TITLE_BLACK = 4, GF_FOREWORD = 5,
            GF_GAME = 6, GF_CONTINUE = 7, GF_EXIT = 50, GF_TEST = 99, CALL_SWITCH_VOL = 10, CALL_SET_VOL = 11;

    public GMain(Display d) {
        super(false);

        this.display = d;

        d.setCurrent(this);
        this.setFullScreenMode(true);
        gcCounter = 0;

        gameFlow = GF_LOGO;

        gD = new GGameData();
        gD.dataInitial();
        gD.g = getGraphics();
        frameDelay = 32;
        inputDelay = 0;
        sleeping = false;

        preload();
        initial();
    }

    // for initialize preparation
    private void preload() {
    }

    // game initialize
    public void initial() {
        // The size is read after setFullScreenMode in the constructor. The shifts centre the
        // GParam game area on the real screen; for example, a screen 64 pixels wider than
        // GameCanvasWidth gets an X_Shift of 32. Heights from 196 to 219 also set Y_208, while
        // other heights above GameCanvasHeight get only the shift.
        gD.realCanvasWidth = (short) this.getWidth();
        gD.realCanvasHeight = (short) this.getHeight();
        if (gD.realCanvasWidth > 176) {
            gD.X_208 = true;
            gD.X_Shift = (short) ((gD.realCanvasWidth - GParam.GameCanvasWidth) / 2);
        }
        if (gD.realCanvasHeight > 195 && gD.realCanvasHeight < 220) {
            gD.Y_208 = true;
            gD.Y_Shift = (short) ((gD.realCanvasHeight - GParam.GameCanvasHeight) / 2);
        } else if (gD.realCanvasHeight > GParam.GameCanvasHeight) {
            gD.Y_Shift = (short) ((gD.realCanvasHeight - GParam.GameCanvasHeight) / 2);
        }
    }

    public void stop() {
        sleeping = true;
        GameMIDlet.instance.exit();
    }

    public void keyPressed(int keyCode) {
        pressKeyCode = keyCode;
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
        // Each SoftKeyTouchArea row is read as left, top, right, bottom, with every bound
        // inclusive. The four checks are independent, so where areas overlap the last match wins.
        if ((x >= GParam.SoftKeyTouchArea[0][0]) && (x <= GParam.SoftKeyTouchArea[0][2])
                && (y >= GParam.SoftKeyTouchArea[0][1]) && (y <= GParam.SoftKeyTouchArea[0][3])) {
            pressKeyCode = GParam.LeftSoftKey;
        }
        if ((x >= GParam.SoftKeyTouchArea[1][0]) && (x <= GParam.SoftKeyTouchArea[1][2])
                && (y >= GParam.SoftKeyTouchArea[1][1]) && (y <= GParam.SoftKeyTouchArea[1][3])) {
            pressKeyCode = GParam.RightSoftKey;
        }

        if ((x >= GParam.SoftKeyTouchArea[2][0]) && (x <= GParam.SoftKeyTouchArea[2][2])
                && (y >= GParam.SoftKeyTouchArea[2][1]) && (y <= GParam.SoftKeyTouchArea[2][3])) {
            pressKeyCode = GParam.LeftSoftKey2;
        }
        if ((x >= GParam.SoftKeyTouchArea[3][0]) && (x <= GParam.SoftKeyTouchArea[3][2])
                && (y >= GParam.SoftKeyTouchArea[3][1]) && (y <= GParam.SoftKeyTouchArea[3][3])) {
            pressKeyCode = GParam.RightSoftKey2;
        }
    }

    protected void pointerDragged(int x, int y) {

    }

    public void run() {
        Graphics g = getGraphics();
        while (!sleeping) {
            if (G_obj_main == null) {
                // GF_TITLE also gets putIn(2) right after construction. GF_EXIT stops the loop
                // without creating an object. A flow with no case leaves G_obj_main null, so those
                // passes only sleep.
                switch (gameFlow) {
                case GF_LOGO:
                    G_obj_main = new GLogo(g, gD);
                    break;
                case GF_TITLE:
                    G_obj_main = new GTitle(g, gD);
                    G_obj_main.putIn(2);
                    break;
                case GF_FOREWORD:
                    G_obj_main = new GForeword(g, gD);
                    break;
                case GF_GAME:
                    G_obj_main = new GGame(g, gD);
                    break;
                case GF_CONTINUE:
                    G_obj_main = new GContinue(g, gD);
                    break;
                case GF_EXIT:
                    stop();
                    break;

                case GF_TEST:
                    G_obj_main = new GTest(g, gD);
                    break;
                }
            } else {
                // Input is delivered once every GParam.inputDelay + 1 passes. Only the latest
                // stored key code survives until then, and clearing it means each press is handled
                // once. Key states are polled at delivery time.
                if ((++inputDelay) > GParam.inputDelay) {
                    int keyCode = pressKeyCode;
                    pressKeyCode = 0;
                    G_obj_main.keyProc(this.getKeyStates(), keyCode);
                    inputDelay = 0;
                    if (gcCounter++ >= 100) {
                        gcCounter = 0;
                    }
                }

                // Runs on every pass, whether or not input was delivered.
                G_obj_main.gameProc(0);
                G_obj_main.gamePaint(g);

                if (flushGraphicsFlag) {
                    this.flushGraphics();
                    flushGraphicsFlag = false;
                }

                // changeFlow must be read before the object is dropped; the gc call then asks the
                // VM to reclaim the finished screen.
                if (G_obj_main.isStop()) {
                    gameFlow = G_obj_main.changeFlow();
                    G_obj_main = null;
                    System.gc();
                }
            }
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }

    public static void flushGraphic() {
        flushGraphicsFlag = true;
    }

    /**
     * Forwards the code to the current screen's putIn, or does nothing when there is none, and
     * always returns false.
     */
    public static boolean callback(int data) {
        if (G_obj_main != null) {
            G_obj_main.putIn(data);
        }
        return false;
    }
}
