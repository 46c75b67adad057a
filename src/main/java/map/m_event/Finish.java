/*
 * Runs a timed arrow-input sequence once the main boss's life has reached zero. run checks that
 * condition, loads the arrow, word and countdown sprites and picks seven random directions.
 * keyProc then accepts the expected direction at the current slot, gameProc ticks the countdown
 * each second, and gamePaint draws the saved game screen with the arrows. Entering all seven
 * before the countdown ends rewrites matching Talk portraits and calls the boss's chgAct2Naked; on
 * either outcome the event then sets stopping.
 */
package map.m_event;

import com.fenvinix.pLib.common_util.Comm_util;

import game.GGameData;
import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import role.RoleManager;

public class Finish extends MapEvent {
    private RoleManager rm;
    private GGameData gD;
    private Vector event;
    private Image gameScreen;
    public byte type = 0;
    public String org_BigHeadFileName;
    public String to_BigHeadFileName;
    public Sprite finishArrowSpr;// 4 arrow directions, normal and pressed frames
    public Sprite finishWordSpr;
    public Sprite finishNumberSpr;// countdown digits, 6 frames
    public byte[][] finishArray;// [i][0] direction: 0 up, 1 down, 2 left, 3 right; [i][1] 1 = entered
    /**
     * Next slot to match; it stays below finishArray.length while gameflow is F_FINISH_INPUT,
     * because reaching the length switches gameflow.
     */
    public byte finishArrayIndex = 0;
    public byte finishNumberIndex = 5;
    /**
     * Absolute time in milliseconds of the next countdown tick.
     */
    public long finishCountDownTime = 0;
    public boolean complete = false;
    /**
     * 0 until run accepts the event, then F_FINISH_INPUT, then F_INPUT_END; gameProc does nothing
     * in state 0.
     */
    private byte gameflow = 0;
    private final byte F_FINISH_INPUT = 1, F_INPUT_END = 2;

    public Finish(DataInputStream dis) {
        dataRead(dis);
    }

    public void dataRead(DataInputStream dis) {
        try {
            org_BigHeadFileName = dis.readUTF();
            to_BigHeadFileName = dis.readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call handles one direction, checked up, down, left, right in that order, and only in
     * F_FINISH_INPUT. A press matching the expected direction marks the slot entered and advances;
     * a wrong press is ignored with no penalty.
     */
    public void keyProc(int keyState, int pressKeyCode) {
        if ((keyState & GameCanvas.UP_PRESSED) != 0) {
            if (gameflow == F_FINISH_INPUT) {
                if (finishArray[finishArrayIndex][0] == 0) {
                    finishArray[finishArrayIndex][1] = 1;
                    finishArrayIndex++;
                    if (finishArrayIndex >= finishArray.length) {
                        complete = true;
                        gameflow = F_INPUT_END;
                    }

                }
            }
        } else if ((keyState & GameCanvas.DOWN_PRESSED) != 0) {
            if (gameflow == F_FINISH_INPUT) {
                if (finishArray[finishArrayIndex][0] == 1) {
                    finishArray[finishArrayIndex][1] = 1;
                    finishArrayIndex++;
                    if (finishArrayIndex >= finishArray.length) {
                        complete = true;
                        gameflow = F_INPUT_END;
                    }

                }
            }
        } else if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
            if (gameflow == F_FINISH_INPUT) {
                if (finishArray[finishArrayIndex][0] == 2) {
                    finishArray[finishArrayIndex][1] = 1;
                    finishArrayIndex++;
                    if (finishArrayIndex >= finishArray.length) {
                        complete = true;
                        gameflow = F_INPUT_END;
                    }

                }
            }
        } else if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
            if (gameflow == F_FINISH_INPUT) {
                if (finishArray[finishArrayIndex][0] == 3) {
                    finishArray[finishArrayIndex][1] = 1;
                    finishArrayIndex++;
                    if (finishArrayIndex >= finishArray.length) {
                        complete = true;
                        gameflow = F_INPUT_END;
                    }

                }
            }
        } else if ((keyState & GameCanvas.FIRE_PRESSED) != 0 || pressKeyCode == GParam.RightSoftKey) {
        }
    }

    public void gameProc() {
        switch (gameflow) {
            case F_FINISH_INPUT:
                // The deadline moves by exactly 1000 rather than to now + 1000, keeping a
                // one-second grid. From index 5 the digit shows 4, 3, 2, 1, 0 at seconds one to
                // five after run; at second six it would reach -1, so it is clamped to 0 and input
                // ends.
                if (System.currentTimeMillis() >= finishCountDownTime) {
                    finishCountDownTime += 1000;
                    finishNumberIndex--;
                    if (finishNumberIndex < 0) {
                        finishNumberIndex = 0;
                        gameflow = F_INPUT_END;
                    }
                    finishNumberSpr.setFrame(finishNumberIndex);
                }
                break;
            case F_INPUT_END:
                // complete is set only by keyProc after all seven slots, so a timeout skips the
                // Talk rewrite and the boss calls.
                if (complete) {
                    for (int i = 0; i < event.size(); i++) {
                        Object eventObj = event.elementAt(i);
                        if (eventObj instanceof Talk) {
                            if ((((Talk) eventObj).bigHeadFile).equals(org_BigHeadFileName)) {
                                ((Talk) eventObj).bigHeadFile = to_BigHeadFileName;
                                ((Talk) eventObj).bustFile = "";
                            }
                        }
                    }
                    rm.get_Boss(0);
                    if (rm.mainBoss != null) {
                        rm.mainBoss.chgAct2Naked(0);
                    }
                }

                // Set on both outcomes, so the sequence ends whether or not the input was
                // finished.
                stopping = true;
                break;
        }
    }

    /**
     * Needs the sprites and gameScreen from a successful run. Entered slots use frame direction +
     * 4, the second row of the 4-by-2 arrow sheet. With a 20-pixel arrow, slot 3 sits at wordX -
     * 30 + 3 * 22 = wordX + 36, 5 pixels below the word.
     */
    public void gamePaint(Graphics g, int Map_ShiftX, int Map_ShiftY) {
        g.drawImage(gameScreen, Map_ShiftX, Map_ShiftY, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < finishArray.length; i++) {
            finishArrowSpr.setFrame(finishArray[i][0]);
            if (finishArray[i][1] == 1) {
                finishArrowSpr.setFrame(finishArray[i][0] + 4);
            }
            finishArrowSpr.setPosition(finishWordSpr.getX() - 30 + (i * (finishArrowSpr.getWidth() + 2)),
                finishWordSpr.getY() + finishWordSpr.getHeight() + 5);
            finishArrowSpr.paint(g);
        }
        finishWordSpr.paint(g);
        finishNumberSpr.paint(g);


    }

    public void run(Image gameScr, GGameData gData, RoleManager rm, Comm_util c_util, Vector event) {
        // Until the boss is defeated nothing is set and deleteEvent stays false, so run has to be
        // called again on later updates.
        if (rm.boss.size()>0 && rm.mainBoss!=null && rm.mainBoss.r_Life <= 0) {
            try {
                Image tempImg = Image.createImage("/images/finish_dir.png");
                // The arrow sheet is split into 4 columns and 2 rows, the number sheet into 6
                // columns.
                finishArrowSpr = new Sprite(tempImg, tempImg.getWidth() / 4, tempImg.getHeight() / 2);
                tempImg = Image.createImage("/images/besa.png");
                finishWordSpr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
                tempImg = Image.createImage("/images/finish_num.png");
                finishNumberSpr = new Sprite(tempImg, tempImg.getWidth() / 6, tempImg.getHeight());
                finishNumberSpr.setFrame(finishNumberIndex);
            } catch (IOException e) {
                e.printStackTrace();
            }
            gD = gData;
            finishWordSpr.setPosition(gD.X_Shift + 70, gD.Y_Shift + GParam.Map_Y_POS[1] + 10);
            // Puts the number sprite's left edge at the word's horizontal middle, 50 pixels below
            // the word's top.
            finishNumberSpr.setPosition(finishWordSpr.getX() + finishWordSpr.getWidth() / 2,
                finishWordSpr.getY() + 50);
            gameScreen = gameScr;
            finishArray = new byte[7][2];
            for (int i = 0; i < finishArray.length; i++) {
                finishArray[i][0] = (byte) c_util.rangeRAND(0, 3);
                finishArray[i][1] = 0;
            }

            this.rm = rm;
            this.event = event;

            finishCountDownTime = System.currentTimeMillis() + 1000;
            gameflow = F_FINISH_INPUT;
            deleteEvent = true;
        }
    }
}
