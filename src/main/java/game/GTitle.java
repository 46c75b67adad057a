/*
 * Runs the title screen: a faded-in title picture, a blinking "press any key" prompt, and then a
 * menu that scrolls one row per key press. The host calls keyProc, gameProc and gamePaint each
 * frame. Each of them first hands control to the injected overlay screen if it is showing, then to
 * a child object G_obj if one is set, and only then to the state held in gameFlow. The fades in
 * gamePaint advance fadeCount and then switch gameFlow to nextGameFlow. When the menu leaves the
 * title, the fade ends in GF_EXIT, gameProc calls stop(), and the host reads the chosen next main
 * flow through isStop and changeFlow.
 */
package game;

import com.fenvinix.pLib.common_util.Comm_util;
import com.fenvinix.pLib.sound_util.SoundObj;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Title and menu object driven by the host loop; it stays active until stop() sets the flag that
 * isStop reports.
 */
public class GTitle extends GameObject {
    /**
     * Translucent white and black overlays, drawn on top of the scene several times over to build
     * up the fades.
     */
    Image alphaImg_w,alphaImg_b;

    private GameCanvas Gmain;
    private Graphics gGame = null;
    private GGameData gD;

    private SoundObj bgmPlayer;

    private Comm_util commUtil;

    private GInjectScreen injScr;

    String errStr;

    /**
     * Child object that takes over input, logic and painting while it is non-null; it is cleared
     * once it reports it has stopped.
     */
    private GameObject G_obj = null;

    private LayerManager gameLayers;
    private Sprite title_Spr,menuBackground_Spr,titleMenuWord_Spr,pAnyKey_Spr,cursor_Spr;

    /**
     * False while the blinking prompt is shown; the first key press sets it and brings up the
     * menu.
     */
    private boolean pAnyKey = false;
    /**
     * Frame counter for the prompt blink; it is reset at 21, so it stays well inside the byte
     * range.
     */
    private byte pAnyKeyCount = 0;
    private short fadeCount;

    private short selected = 0;

    private short cursor_X = 0;
    private short cursor_Y = 0;
    private short cursor_X_Delta = 0;
    private short cursor_Y_Delta = 16;

    private short gameLevelSelected = 0;

    /**
     * Working copy of GParam.menuIndex, rotated as the menu scrolls, so that entry 1 always holds
     * the item shown in the centre row.
     */
    private short menuIndex[];

    private short menuWord_Y_gap = 1;

    private short cursor_X_tag = 0;
    private short cursor_Y_tag = 0;
    private short menu_Y_start = 0;

    /**
     * Current scroll offset of the menu rows in pixels; it moves toward menu_Y_tag, and both are
     * reset to 0 once they meet.
     */
    private short menu_Y_offset = 0;
    private short menu_Y_tag = 0;

    private Display display;
    private boolean musicEnable = false;
    private boolean stopping = false;

    /**
     * gameFlow is the current title state; nextGameFlow is the state entered when a fade finishes;
     * changeMainFlow is the main-loop flow the host reads after stopping.
     */
    private byte gameFlow = 0,nextGameFlow = 0,changeMainFlow;

    /**
     * Title states; the four fade states only run inside gamePaint and hand over to nextGameFlow
     * when they end.
     */
    private final byte
            GF_TITLE             = 1,
            GF_TITLE_MENU        = 2,
            GF_SEL_LEVEL         = 3,
            GF_TITLE_BEST        = 4,
            GF_EXIT              = 5,
            GF_EXIT_CONF         = 6,
            GF_TRAN              = 7,
            GF_FADE_IN_WHITE     = 8,
            GF_FADE_IN_BLACK     = 9,
            GF_FADE_OUT_WHITE    = 10,
            GF_FADE_OUT_BLACK    = 11;

    private Font thisFont;
    

    /**
     * Builds the helpers and the layer manager, then clears the screen to black so the opening
     * fade-in starts from black. It sets the state to fade in to GF_TITLE before preload and
     * initial run, because initial resets fadeCount for that fade state.
     */
    public GTitle(Graphics g,GGameData gData){
        gD = gData;
        gGame = g;
        thisFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        gGame.setFont(thisFont);
        injScr = new GInjectScreen(g,gData);
        commUtil = new Comm_util();
        gameLayers = new LayerManager();
        gameLayers.setViewWindow(0, 0, GParam.GameCanvasWidth, GParam.GameCanvasHeight);
        fadeCount = 0;
        gameFlow = GF_FADE_IN_BLACK;
        nextGameFlow = GF_TITLE;
        g.setColor(0,0,0);
        g.fillRect(0,0, GParam.GameCanvasWidth,GParam.GameCanvasHeight);
        preload();
        initial();
    }

    /**
     * Loads the music and images, lays out the title, prompt and cursor relative to the title
     * picture, then starts the looping background music.
     */
    private void preload(){

        try{
            bgmPlayer = new SoundObj("/sounds/title.mid", SoundObj.MIDI);
            alphaImg_w = Image.createImage("/images/alpha_w.png");
            alphaImg_b = Image.createImage("/images/alpha_b.png");

            title_Spr = new Sprite(Image.createImage("/images/title.png"));
            menuBackground_Spr = new Sprite(Image.createImage("/images/menu_bes.png"));

            pAnyKey_Spr = new Sprite(Image.createImage("/images/p_anykey.png"));
            
            Image tempImg = Image.createImage("/images/menu_w.png");
            // The menu word strip holds one item per frame, stacked vertically in six equal rows,
            // so the sprite has at least six raw frames.
            titleMenuWord_Spr = new Sprite(tempImg,tempImg.getWidth(),tempImg.getHeight()/6);
            
            tempImg = Image.createImage("/images/opt_aw.png");
            // The cursor image holds two arrow frames side by side; frame 1 is drawn at the left
            // of the menu word and frame 0 at the right.
            cursor_Spr = new Sprite(tempImg,tempImg.getWidth()/2,tempImg.getHeight());

            System.gc();
        }catch(IOException e){
            System.err.println("Failed loading images! 1");
        }

        // Copies the menu order so that rotating it never changes the shared GParam table.
        menuIndex = new short[GParam.menuIndex.length];
        for(int i=0;i<GParam.menuIndex.length;i++)
            menuIndex[i] = GParam.menuIndex[i];

        title_Spr.setPosition(gD.X_Shift, gD.Y_Shift);
        // Starts the menu one row above Menu_POS, so that row 1 lands on the menu position. For
        // example, Y_Shift 10, Menu_POS[1] 100, a word height of 12 and a gap of 1 give
        // 10+100-12-1 = 97, which puts row 1 at 97+13 = 110.
        menu_Y_start = (short)((title_Spr.getY() + GParam.Menu_POS[1]) - (titleMenuWord_Spr.getHeight()) -menuWord_Y_gap);
        titleMenuWord_Spr.setPosition(title_Spr.getX() + GParam.Menu_POS[0], menu_Y_start);
        pAnyKey_Spr.setPosition(title_Spr.getX() + (title_Spr.getWidth()-pAnyKey_Spr.getWidth())/2,
                                menu_Y_start+titleMenuWord_Spr.getHeight()+menuWord_Y_gap);
        cursor_Spr.setPosition(titleMenuWord_Spr.getX() - cursor_Spr.getWidth(),
                               menu_Y_start+titleMenuWord_Spr.getHeight()+menuWord_Y_gap+1);

        gameLayers.append(title_Spr);
        // The layout above used the shifted title position. The sprite itself goes back to 0,0
        // because every layer paint adds the X_Shift and Y_Shift offsets.
        title_Spr.setPosition(0,0);

        bgmPlayer.set_IsRepeat(true);
        bgmPlayer.setVolume(gD.volume);
        bgmPlayer.playSound(1);       
    }

    /**
     * Per-state setup. The GF_TRAN case swaps the title picture for the menu background,
     * re-anchors the menu at Menu_POS and queues a fade-in back to GF_TITLE.
     */
    public void initial(){
        switch(gameFlow){
            case GF_SEL_LEVEL:
                gameLevelSelected = 0;
                break;
            case GF_TRAN:
                menuBackground_Spr.setPosition(title_Spr.getX(), title_Spr.getY());

                gameLayers.remove(title_Spr);

                menu_Y_start = (short)(gD.Y_Shift+GParam.Menu_POS[1]);
                titleMenuWord_Spr.setPosition(gD.X_Shift + GParam.Menu_POS[0], menu_Y_start);

                gameLayers.append(menuBackground_Spr);

                fadeCount = 0;
                gameFlow = GF_FADE_IN_BLACK;
                nextGameFlow = GF_TITLE;

                break;
            case GF_FADE_IN_BLACK:
            case GF_FADE_IN_WHITE:
            case GF_FADE_OUT_BLACK:
            case GF_FADE_OUT_WHITE:
                fadeCount = 0;
                break;
        }
    }

    /**
     * Routes a key to the overlay screen first, then to the child object, and only in GF_TITLE to
     * the menu handler. Keys arriving during fades or GF_EXIT are dropped. It always returns
     * false.
     */
    public boolean keyProc(int keyState, int pressKeyCode){
        if(injScr.getInjectOccur()){
            injScr.keyProc(keyState, pressKeyCode);
            if(!injScr.getInjectOccur()){
            }
        }else{
            if(G_obj != null){
                G_obj.keyProc(keyState, pressKeyCode);
            }else{
                switch(gameFlow){
                    case GF_TITLE:
                        keyProc_TitleMenu(keyState, pressKeyCode);
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Title-state key handling: directions are ignored, fire and the left soft key act like a menu
     * selection, and the right soft key starts a black fade-out that ends in the main exit flow.
     */
    private void keyProc_Title(int keyState, int pressKeyCode){
        if(G_obj != null){
            G_obj.keyProc(keyState, pressKeyCode);
        }else{
            if((keyState & GameCanvas.LEFT_PRESSED) != 0 ||
               (keyState & GameCanvas.RIGHT_PRESSED) != 0 ||
               (keyState & GameCanvas.UP_PRESSED) != 0 ||
               (keyState & GameCanvas.DOWN_PRESSED) != 0){
            }else if((keyState & GameCanvas.FIRE_PRESSED)!=0){
                fireKeyAction();
            }else if(pressKeyCode == GParam.RightSoftKey){
                fadeCount = 0;
                gameFlow = GF_FADE_OUT_BLACK;
                nextGameFlow = GF_EXIT;
                changeMainFlow = GMain.GF_EXIT;
                gGame.setClip(0,0,gD.realCanvasWidth,gD.realCanvasHeight);
            }else if(pressKeyCode == GParam.LeftSoftKey){
                fireKeyAction();
            }
        }
    }

    private void keyProc_TitleMenu(int keyState, int pressKeyCode){
        if(G_obj != null){
            G_obj.keyProc(keyState, pressKeyCode);
        }else{
            // The first key of any kind only dismisses the blinking prompt and is consumed, so it
            // never moves or selects the menu.
            if((keyState != 0 || pressKeyCode !=0) && !pAnyKey){
                pAnyKey = true;
                return;
            }else{
                if((keyState & GameCanvas.UP_PRESSED) != 0){
                    // UP sets a positive target of one row, for example 12+1 = 13 pixels, so the
                    // rows slide down and the item above moves into the centre row. UP is tested
                    // first, so it wins if UP and DOWN are both held.
                    menu_Y_tag = (short)(titleMenuWord_Spr.getHeight() + menuWord_Y_gap);
                    
                    // Limits drawing to the band around the centre row while the menu scrolls;
                    // gameProc_Title restores the full clip when the scroll finishes.
                    gGame.setClip(GParam.Menu_POS[0], menuBackground_Spr.getY()+menu_Y_start+titleMenuWord_Spr.getHeight()+menuWord_Y_gap, ((titleMenuWord_Spr.getX()-GParam.Menu_POS[0]) + titleMenuWord_Spr.getWidth()), titleMenuWord_Spr.getHeight()+menuWord_Y_gap);

                }else if((keyState & GameCanvas.DOWN_PRESSED) != 0){
                    // DOWN sets a negative target of one row, so the rows slide up and the item
                    // below moves into the centre.
                    menu_Y_tag = (short)-(titleMenuWord_Spr.getHeight() + menuWord_Y_gap);

                    gGame.setClip(GParam.Menu_POS[0], menuBackground_Spr.getY()+menu_Y_start+titleMenuWord_Spr.getHeight()+menuWord_Y_gap, ((titleMenuWord_Spr.getX()-GParam.Menu_POS[0]) + titleMenuWord_Spr.getWidth()), titleMenuWord_Spr.getHeight()+menuWord_Y_gap);
                }else if((keyState & GameCanvas.LEFT_PRESSED) != 0 ||
                   (keyState & GameCanvas.RIGHT_PRESSED) != 0){
                }else if((keyState & GameCanvas.FIRE_PRESSED)!=0){
                    fireKeyAction();
                }else if(pressKeyCode == GParam.RightSoftKey){
                    // The right soft key asks the main loop for GF_TITLE again and stops this
                    // object at once, with no fade.
                    changeMainFlow = GMain.GF_TITLE;
                    gGame.setClip(0,0,gD.realCanvasWidth,gD.realCanvasHeight);
                    stop();
                }else if(pressKeyCode == GParam.LeftSoftKey){
                    fireKeyAction();
                }
            }
        }
    }

    private void openCommConfirm(){
    }

    private void left_CommConfirm(){}

    private void right_CommConfirm(){}

    /**
     * Acts on the centre-row item, menuIndex[1], and only while in GF_TITLE. Items 0 (new game), 1
     * (continue) and 5 (exit) start a black fade-out whose next state is GF_EXIT. Items 2, 3 and 4
     * open an overlay screen over the menu background.
     */
    private void fireKeyAction(){
        if(gameFlow == GF_TITLE){
            selected = menuIndex[1];
            if(selected == 0){
                //New Game.
                fadeCount = 0;
                gameFlow = GF_FADE_OUT_BLACK;
                nextGameFlow = GF_EXIT;
                // A new game starts at stage 0 with no main role and level 1.
                gD.game_Stage = 0;
                gD.mainRole = null;
                gD.r_Level = 1;
                if(gD.game_Stage == 0){
                    gD.mainRole = null;
                    gD.r_Level = 1;
                }
                // The per-stage ForewordSwitch flag picks whether the main loop shows the foreword
                // first or goes straight to the game.
                if(GParam.ForewordSwitch[gD.game_Stage])
                    changeMainFlow = GMain.GF_FOREWORD;
                else
                    changeMainFlow = GMain.GF_GAME;
                // Resets the clip to the whole real canvas so the fade-out covers the full screen.
                gGame.setClip(0,0,gD.realCanvasWidth,gD.realCanvasHeight);
            }else if(selected == 1){
                //Continue.
                gD.readRMS();
                // Continue only leaves the title if readRMS found a saved record; otherwise the
                // key does nothing.
                if(gD.RMS_Exist){
                    fadeCount = 0;
                    gameFlow = GF_FADE_OUT_BLACK;
                    nextGameFlow = GF_EXIT;
                    if(GParam.ForewordSwitch[gD.game_Stage])
                        changeMainFlow = GMain.GF_FOREWORD;
                    else
                        changeMainFlow = GMain.GF_GAME;
                    gGame.setClip(0,0,gD.realCanvasWidth,gD.realCanvasHeight);
                }
            }else if(selected == 2){
                //Option
                injScr.setParamAndOccur(injScr.GF_OPTION, injScr.SOUND_SET, -1, -1, gD.X_Shift + menuBackground_Spr.getX(), gD.Y_Shift + menuBackground_Spr.getY(), menuBackground_Spr.getWidth(), menuBackground_Spr.getHeight());
            }else if(selected == 3){
                //Developer infomation.
                String[] devInfo = new String[GParam.DevInfo.length];
                // Only the first three entries are filled, so GParam.DevInfo must have at least
                // three. The third entry gets the MIDlet-Version application property appended.
                devInfo[0] = GParam.DevInfo[0];
                devInfo[1] = GParam.DevInfo[1];
                devInfo[2] = GParam.DevInfo[2]+GameMIDlet.instance.getAppProperty("MIDlet-Version");
                injScr.setMsg(devInfo,GParam.InjectMsg_AREA[0],GParam.InjectMsg_AREA[1]);
                injScr.setParamAndOccur(injScr.GF_SHOW_MSG, injScr.NOTIFY_MSG, -1, -1, gD.X_Shift + menuBackground_Spr.getX(), gD.Y_Shift + menuBackground_Spr.getY(), menuBackground_Spr.getWidth(), menuBackground_Spr.getHeight());
            }else if(selected == 4){
                //Help Info.
                injScr.setMsg(GParam.Readme,GParam.InjectMsg_AREA[0],GParam.InjectMsg_AREA[1]);
                injScr.setParamAndOccur(injScr.GF_SHOW_MSG, injScr.NOTIFY_MSG, -1, -1, gD.X_Shift + menuBackground_Spr.getX(), gD.Y_Shift + menuBackground_Spr.getY(), menuBackground_Spr.getWidth(), menuBackground_Spr.getHeight());
            }else if(selected == 5){
                //Exit.
                fadeCount = 0;
                gameFlow = GF_FADE_OUT_BLACK;
                nextGameFlow = GF_EXIT;
                changeMainFlow = GMain.GF_EXIT;
                gGame.setClip(0,0,gD.realCanvasWidth,gD.realCanvasHeight);
            }
        }
    }


    /**
     * Per-frame logic with the same priority as keyProc: overlay, then child, then state. When the
     * child stops, the title fades back in from black. GF_EXIT is reached after the exit fade-out,
     * and there it removes the background and stops. It always returns false.
     */
    public boolean gameProc(int switching){
        if(injScr.getInjectOccur()){
            injScr.gameProc(0);
            if(!injScr.getInjectOccur()){
            }
        }else{
            if(G_obj != null){
                G_obj.gameProc(0);
                if(G_obj.isStop()){
                    G_obj = null;
                    fadeCount = 0;
                    gameFlow = GF_FADE_IN_BLACK;
                    nextGameFlow = GF_TITLE;
                }
            }else{
                switch(gameFlow){
                    case GF_TITLE:
                        gameProc_Title();
                        break;
                    case GF_EXIT:
                        gameLayers.remove(menuBackground_Spr);
                        stop();
                        break;
                }
            }
        }
        
        return false;
    }

    /**
     * Once the menu is up, this moves the scroll offset one smoothMove step per frame toward its
     * target. When the target is reached it widens the clip back to the whole background. Until
     * then, it toggles the prompt's visibility every 21 frames.
     */
    public void gameProc_Title(){
        if(pAnyKey){
            if(menu_Y_offset != menu_Y_tag){
                menu_Y_offset += commUtil.smoothMove(menu_Y_offset, menu_Y_tag);
            }else{
                if(gGame.getClipX() != menuBackground_Spr.getX()){
                    gGame.setClip(gD.X_Shift, gD.Y_Shift, menuBackground_Spr.getWidth(), menuBackground_Spr.getHeight());
                }
            }
        }else{
            if((++pAnyKeyCount)>20){
                pAnyKey_Spr.setVisible(!pAnyKey_Spr.isVisible());
                pAnyKeyCount = 0;
            }
        }

    }

    /**
     * Paints the overlay, the child, or the current state. A fade-out paints the scene only on its
     * first frame and then stacks one more overlay each frame, so the screen darkens or whitens
     * step by step. The fade ends on the call where var_IncLimiter returns fadeCount to 0, and
     * gameFlow then becomes nextGameFlow.
     */
    public boolean gamePaint(Graphics g){
        if(injScr.getInjectOccur()){
            injScr.paintScrCenter(g);
        }else{
            if(G_obj != null){
                G_obj.gamePaint(g);
            }else{
                if(gameFlow == GF_FADE_OUT_WHITE){
                    if(fadeCount == 0){
                        gameLayers.paint(g,gD.X_Shift,gD.Y_Shift);
                    }
                    g.drawImage(alphaImg_w,0,0,Graphics.LEFT|Graphics.TOP);
                    GMain.flushGraphic();
                    fadeCount = commUtil.var_IncLimiter(fadeCount, 5);
                    if(fadeCount == 0){
                        gameFlow = nextGameFlow;
                        // Only the remove call depends on this test; the state switch above it
                        // always happens.
                        if(nextGameFlow == GF_TRAN)
                            gameLayers.remove(title_Spr);
                    }
                }else if(gameFlow == GF_FADE_OUT_BLACK){
                    if(fadeCount == 0){
                        gameLayers.paint(g,gD.X_Shift,gD.Y_Shift);
                    }
                    g.drawImage(alphaImg_b,0,0,Graphics.LEFT|Graphics.TOP);
                    GMain.flushGraphic();
                    fadeCount = commUtil.var_IncLimiter(fadeCount, 5);
                    if(fadeCount == 0){
                        gameFlow = nextGameFlow;
                        // When the black fade-out leads to GF_TRAN, initial() builds the menu
                        // screen and queues the fade-in.
                        if(nextGameFlow == GF_TRAN)
                        initial();
                    }
                }else if(gameFlow == GF_FADE_IN_WHITE){
                    // A fade-in redraws the whole scene each frame and covers it with 5-fadeCount
                    // overlays, counting down from 5 at fadeCount 0 to none at 5, so the scene
                    // emerges gradually. The early return skips the title painting until the fade
                    // is done.
                    g.setColor(0,0,0);
                    g.fillRect(0,0, GParam.GameCanvasWidth,GParam.GameCanvasHeight);
                    gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
                    for(int w=(6-fadeCount);w>1;w--)
                    g.drawImage(alphaImg_w,0,0,Graphics.LEFT|Graphics.TOP);
                    GMain.flushGraphic();
                    fadeCount = commUtil.var_IncLimiter(fadeCount, 6);
                    if(fadeCount == 0)
                        gameFlow = nextGameFlow;
                    return false;
                }else if(gameFlow == GF_FADE_IN_BLACK){
                    g.setColor(0,0,0);
                    g.fillRect(0,0, GParam.GameCanvasWidth,GParam.GameCanvasHeight);
                    gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
                    for(int w=(6-fadeCount);w>1;w--)
                    g.drawImage(alphaImg_b,0,0,Graphics.LEFT|Graphics.TOP);
                    GMain.flushGraphic();
                    fadeCount = commUtil.var_IncLimiter(fadeCount, 6);
                    if(fadeCount == 0)
                        gameFlow = nextGameFlow;
                    return false;
                }else if(gameFlow == GF_TRAN){
                    // GF_TRAN draws 5-fadeCount black overlays over whatever is already on screen
                    // and returns without painting the title.
                    for(int w=(5-fadeCount);w>0;w--)
                    g.drawImage(alphaImg_b,0,0,Graphics.LEFT|Graphics.TOP);
                    return false;
                }
                switch(gameFlow){
                    case GF_TITLE:
                        gamePaint_Title(g);
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Draws the background layers and then either the blinking prompt or the menu. The menu shows
     * only row 1 when idle, or rows 1 and 2 (scrolling up) or rows 1 and 0 (scrolling down)
     * shifted by menu_Y_offset. Arrows are drawn on both sides of the centre item.
     */
    private void gamePaint_Title(Graphics g){

        gameLayers.paint(g,gD.X_Shift,gD.Y_Shift);

        if(pAnyKey){
            if(menu_Y_tag == 0){
                for(int i=1;i<2;i++){
                    titleMenuWord_Spr.setPosition(titleMenuWord_Spr.getX(),menu_Y_start+(i*(titleMenuWord_Spr.getHeight()+menuWord_Y_gap)));
                    // With i at most 2 and the strip holding at least six frames, the frame always
                    // comes from menuIndex[i].
                    if(i >= titleMenuWord_Spr.getRawFrameCount())
                        titleMenuWord_Spr.setFrame(menuIndex[i-titleMenuWord_Spr.getRawFrameCount()-1]);
                    else
                        titleMenuWord_Spr.setFrame(menuIndex[i]);
                    titleMenuWord_Spr.paint(g);
                }
            }else if(menu_Y_tag<0){
                for(int i=1;i<3;i++){
                    titleMenuWord_Spr.setPosition(titleMenuWord_Spr.getX(),menu_Y_start+(i*(titleMenuWord_Spr.getHeight()+menuWord_Y_gap)+ menu_Y_offset));
                    if(i >= titleMenuWord_Spr.getRawFrameCount())
                        titleMenuWord_Spr.setFrame(menuIndex[i-titleMenuWord_Spr.getRawFrameCount()-1]);
                    else
                        titleMenuWord_Spr.setFrame(menuIndex[i]);
                    titleMenuWord_Spr.paint(g);
                }
                // At the end of an upward scroll, the offset and target reset and menuIndex
                // rotates left, so the item that was in row 2 becomes menuIndex[1], the new
                // selection.
                if(menu_Y_offset == menu_Y_tag){
                    menu_Y_offset = 0;
                    menu_Y_tag = 0;
                    menuIndex = commUtil.rotateLeftArray(menuIndex);
                }
            }else{
                for(int i=1;i>=0;i--){
                    titleMenuWord_Spr.setPosition(titleMenuWord_Spr.getX(),menu_Y_start+(i*(titleMenuWord_Spr.getHeight()+menuWord_Y_gap)+ menu_Y_offset));
                    if(i >= titleMenuWord_Spr.getRawFrameCount())
                        titleMenuWord_Spr.setFrame(menuIndex[i-titleMenuWord_Spr.getRawFrameCount()-1]);
                    else
                        titleMenuWord_Spr.setFrame(menuIndex[i]);
                    titleMenuWord_Spr.paint(g);
                }
                if(menu_Y_offset == menu_Y_tag){
                    menu_Y_offset = 0;
                    menu_Y_tag = 0;
                    // At the end of a downward scroll, menuIndex rotates right, so the former row
                    // 0 item becomes the selection.
                    menuIndex = commUtil.rotateRightArray(menuIndex);
                }
            }


            // The arrows keep the Y position set in preload; only X follows the menu word, 4
            // pixels outside each edge.
            cursor_Spr.setPosition(titleMenuWord_Spr.getX() - cursor_Spr.getWidth() - 4, cursor_Spr.getY());
            cursor_Spr.setFrame(1);
            cursor_Spr.paint(g);
            cursor_Spr.setPosition(titleMenuWord_Spr.getX() + titleMenuWord_Spr.getWidth() + 4, cursor_Spr.getY());
            cursor_Spr.setFrame(0);
            cursor_Spr.paint(g);

        }else{
            pAnyKey_Spr.paint(g);
        }
        GMain.flushGraphic();
    }

    /**
     * Marks this object finished for the host and closes the music player; the chosen main flow is
     * read through changeFlow.
     */
    public void stop(){
        stopping = true;
        bgmPlayer.close();
    }

    public boolean isStop(){
        return stopping;
    }

    public byte changeFlow(){
        return changeMainFlow;
    }

    /**
     * Host notification: both volume calls re-apply the shared gD.volume to the music player.
     */
    public void putIn(int data){
        switch(data){
            case GMain.CALL_SWITCH_VOL:
            case GMain.CALL_SET_VOL:
                bgmPlayer.setVolume(gD.volume);
                break;
        }
    }

    /**
     * Draws a number right-aligned at x, one digit frame per step, with each earlier digit placed
     * width+1 pixels to the left. Negative numbers are drawn as their absolute value, and zero is
     * drawn as a single 0 frame. For 305 it draws 5 at x, 0 at x-(w+1), and 3 at x-2(w+1).
     */
    public void paintNumber(Graphics g, Sprite numSpr, int data,int x,int y){
        if(data<0)
            data *= -1;
        if(data == 0){
            numSpr.setPosition(x,y);
            numSpr.setFrame(data);
            numSpr.paint(g);
        }else{
            do{
                numSpr.setPosition(x,y);
                numSpr.setFrame(data % 10);
                numSpr.paint(g);
                x -= (numSpr.getWidth()+1);
                data /= 10;
                // Once the last digit is drawn, the value is forced negative so the while test
                // ends the loop.
                if(data == 0)
                    data -= 10;
            }while(data>0);
        }
    }



}
