/*
 * Shows an in-game overlay box (a system menu, a yes/no prompt, a volume slider or a scrollable
 * message) on top of the game's shared Graphics. A caller first calls setMsg for messages, then
 * setParamAndOccur, which stores the mode and kind and calls initial to position sprites and set
 * the clip. Each frame, keyProc routes keys by gameFlow to one handler and paintScrCenter draws
 * the matching mode. fire_press closes the box by clearing inject_Occur and restoring the caller's
 * clip rectangle. Menu key sequences set cheat flags that getSecretCommand later applies to a
 * RoleObj.
 */
package game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import role.RoleObj;

public class GInjectScreen {
	
	private Graphics		g_Game	=	null;
	GGameData				gD;
	private	long			frameDelay;
	private	short			inputDelay;
	private	int				keyPressedCode;
	private	long			startTime	=	0;
	private long			stopTime	=	0;
	
	private boolean			keyWaiting	=	false;
	private	int				keyInput;
	
	private	boolean			stopping	=	false;
	
	//Asset Parameters
	private Sprite			screenFrame_Spr;
	private Sprite			menuWord_Spr;
	private Sprite			msg_Spr;
	private Sprite			YN_Spr;
	private Sprite			volFrame_Spr;
	private Sprite			vol_Spr;
	private Sprite			arrow_Spr;
	
	/**
	 * Clip rectangle as x, y, width, height, supplied by the caller in setParamAndOccur and
	 * restored by fire_press when the box closes.
	 */
	private	short[]			paintRecoverRange	=	new short[4];
	
	//設定按鈕位置
	private	short[][]		YN_POS	=	{	{20, 30},
			   								{48, 30}};
	private	short			selected	=	0;
	public	final short		SEL_N	=	0;
	public	final short		SEL_Y	=	1;
	
	private	short			vol_Index	=	0;
	
	//讓字串換行的變數
	private	Vector			stringTemp;
	private String[]		msgArray;
	private short			words_Of_Line		=	26;	//每行字數
	private short			start_Of_Line		=	0;
	private	short			line_Of_Screen		=	10;	//顯示行數
	private	short			line_Height			=	15;	//每行高度
	private	short			words_Width			=	0;		//字串寬度
	private	short			words_Height		=	0;		//字串高度
	private	byte			arrowBlinkLimit		=	3;
	private	byte			arrowBlink			=	0;
	/**
	 * RGB used for message text and for the message box border.
	 */
	private	short[]			text_color			=	{148,	97,		82};
	
	//設定對話框位置
	private short			x;
	private short			y;
	//是否有進入Cheat模式
	private boolean			addCredit					=	false;
	private boolean			addSkillCount				=	false;
	/**
	 * Each key code in the menu is matched against these sequences in order; a finished sequence
	 * sets addCredit or addSkillCount.
	 */
	private final byte[]	addCredit_Command			=	{	8,	8,	2,	2,	4,	6,	4,	6,	2,	8};
	private final byte[]	addSkill_Command			=	{	4,	6,	4,	6,	4,	4,	4,	2,	8};
	private	byte			addCreditIndex				=	0;
	private	byte			addSkillIndex				=	0;
	private	byte			commandCode					=	0;
	
	//對話框狀態控制變數
	private	boolean			inject_Occur				=	false;
	
	private short			gameFlow					=	0;
	public final	short	GF_MENU				=	1;
	public final	short	GF_SHOW_MSG			=	2;
	public final	short	GF_YN				=	3;
	public final	short	GF_OPTION			=	4;
	
	private	short			inject_Kinds				=	0;
	public final 	short	SOUND_ON		= 1;
	public final 	short	EXIT_GAME		= 2;
	public final 	short	CONTINUE_GAME		= 3;
	public final 	short	SOUND_SET		= 4;
	public final 	short	NOTIFY_MSG		= 5;
	
	//字型
	private Font thisFont;				
	
	
	/**
	 * Sets the small system font on the shared Graphics before preloading, so text drawn by this
	 * class uses that font.
	 */
	public GInjectScreen(Graphics g, GGameData gData) {
		g_Game = g;
		gD = gData;
		thisFont	=	Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g_Game.setFont(thisFont);
		stringTemp	=	new Vector();
		preload();
	}
	
	//Sprite Loading
	private void preload() {
		try {
			Image		tempImg		=	Image.createImage("/images/injectFrame.png");
			screenFrame_Spr	=	new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
			tempImg		=	Image.createImage("/images/sysmenu_w.png");
			menuWord_Spr	=	new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight() / 6);
			tempImg		=	Image.createImage("/images/msg.png");
			msg_Spr			=	new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight() / 2);
			tempImg		=	Image.createImage("/images/yn2.png");
			YN_Spr			=	new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight() / 4);
			tempImg		=	Image.createImage("/images/volume.png");
			volFrame_Spr	=	new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
			tempImg		=	Image.createImage("/images/volume_mark.png");
			vol_Spr			=	new Sprite(tempImg, tempImg.getWidth() / 5, tempImg.getHeight());
			tempImg		=	Image.createImage("/images/arrow_small.png");
			arrow_Spr		=	new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight());
			
			
			
//			clear
			System.gc();
		} catch (IOException ex) {
			System.err.println("Failed loading images in InjectScreen");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/*==========
	 * 初始化各變數與物件
	 *=========*/
	private void initial() {
		// For NOTIFY_MSG the centred position comes from words_Width and words_Height, so setMsg
		// must run first; for example canvas width 240 and words_Width 200 give x = 20.
		if(x == -1 && y == -1){
			if(inject_Kinds == NOTIFY_MSG){
				x	=	(short)((gD.realCanvasWidth - words_Width) / 2);
				y					=	(short)((gD.realCanvasHeight - words_Height) / 2);
			}else
				screenFrame_Spr.setPosition((gD.realCanvasWidth - screenFrame_Spr.getWidth()) / 2,
							(gD.realCanvasHeight - screenFrame_Spr.getHeight()) / 2);
		}else
			screenFrame_Spr.setPosition(x, y);
			
		// Every mode sets the clip, so later painting is confined to the box until fire_press
		// restores the caller's range.
		switch(gameFlow){
			
			case GF_MENU:
				selected		=	0; 
				addCreditIndex	=	0;
				addSkillIndex	=	0;
				//獲得剪齊區間
				g_Game.setClip(screenFrame_Spr.getX(), screenFrame_Spr.getY(),
						screenFrame_Spr.getWidth(), screenFrame_Spr.getHeight());
				break;
				
			case GF_SHOW_MSG:
				g_Game.setClip(x, y, words_Width, words_Height);
				g_Game.setColor(250, 250, 250);
				// The fill uses the clip values just set, so it covers exactly the message
				// rectangle.
				g_Game.fillRect(g_Game.getClipX(), g_Game.getClipY(), g_Game.getClipWidth(), g_Game.getClipHeight());
				g_Game.setColor(text_color[0], text_color[1], text_color[2]);
				// Draws three nested rectangles inset by 5, 4 and 3 pixels, giving a three-pixel
				// border inside the white fill.
				for(int i=0; i < 3; i++)
					g_Game.drawRect(g_Game.getClipX() + 5 - i, g_Game.getClipY() + 5 - i,
							g_Game.getClipWidth() - 10 + i * 2, g_Game.getClipHeight() - 10 + i * 2);
				
				
				// Only the x of the arrow matters here; paint_Msg resets y for the up and down
				// arrows each time it draws them.
				arrow_Spr.setPosition(x + words_Width - 15, y + 10);
				break;
			case GF_YN:
				selected	=	0;
				msg_Spr.setPosition(screenFrame_Spr.getX() + 8, screenFrame_Spr.getY() + 15);
				if(inject_Kinds == SOUND_ON)
					msg_Spr.setFrame(0);
				else if(inject_Kinds == EXIT_GAME)
					msg_Spr.setFrame(1);
				
				//獲得剪齊區間
				g_Game.setClip(screenFrame_Spr.getX(), screenFrame_Spr.getY(),
						screenFrame_Spr.getWidth(), screenFrame_Spr.getHeight());
				break;
			case GF_OPTION:
				if(inject_Kinds == SOUND_SET){
					volFrame_Spr.setPosition(screenFrame_Spr.getX() + 9, screenFrame_Spr.getY() + 12);
					// Maps the stored volume to a 0..5 bar count, for example volume 40 gives
					// index 2; integer division drops any remainder.
					vol_Index	=	(short)(gD.volume / 20);
				}
				//獲得剪齊區間
				g_Game.setClip(screenFrame_Spr.getX(), screenFrame_Spr.getY(),
						screenFrame_Spr.getWidth(), screenFrame_Spr.getHeight());
				break;
		}
	}

	/*==========
	 * keyProcess
	 *=========*/
	public boolean keyProc(int keyState, int pressKeyCode){
		switch(gameFlow){
			case GF_MENU:
				keyProc_Menu(keyState, pressKeyCode);
				break;
			case GF_SHOW_MSG:
				keyProc_ShowMsg(keyState, pressKeyCode);
				break;
			case GF_YN:
				keyProc_YN(keyState, pressKeyCode);
				break;
			case GF_OPTION:
				keyProc_Option(keyState, pressKeyCode);
				break;
		}
		return false;
	}
	
	/*==========
	 * keyProcess給GF_MENU用的，
	 * 返回四方向鍵還有ok
	 *=========*/
	private void keyProc_Menu(int keyState, int pressKeyCode){
		// Reset each call so only a direction pressed in this call counts toward a cheat sequence;
		// fire leaves it at zero and skips the check.
		commandCode	=	0;
		if((keyState & GameCanvas.UP_PRESSED) != 0){
			// Selection wraps over the three menu entries: up from 0 goes to 2, down from 2 goes
			// to 0.
			if(--selected < 0)
				selected	=	2;
			//cheat mode
			commandCode	=	GParam.comm_up;
		}else if((keyState & GameCanvas.DOWN_PRESSED) != 0){
			if(++selected > 2)
				selected				=	0;
			commandCode	=	GParam.comm_dw;
		}else if((keyState & GameCanvas.LEFT_PRESSED) != 0){
			commandCode	=	GParam.comm_lf;
		}else if((keyState & GameCanvas.RIGHT_PRESSED) != 0){
			commandCode	=	GParam.comm_rh;
		}else if((keyState & GameCanvas.FIRE_PRESSED) != 0){
			// Entry 0 closes the box, entry 1 switches to the volume option, entry 2 switches to
			// the exit yes/no prompt; the last two call initial again to reposition and reclip.
			if(selected == 0)
				fire_press();
			else if(selected == 1){
				gameFlow			=	this.GF_OPTION;
				inject_Kinds		=	this.SOUND_SET;
				initial();
			}else if(selected == 2){
				gameFlow			=	this.GF_YN;
				inject_Kinds		=	this.EXIT_GAME;
				initial();
			}
		}
		
		//Check cheat
		if(commandCode > 0){
			// Matching advances the index; a mismatch resets it to 0 without testing the current
			// key against the first entry, so a sequence must be entered in one run.
			if(addCredit_Command[addCreditIndex] == commandCode)
				addCreditIndex++;
			else
				addCreditIndex	=	0;
				
			if(addSkill_Command[addSkillIndex] == commandCode)
				addSkillIndex++;
			else
				addSkillIndex	=	0;
			
			// When the whole sequence has matched the flag is raised and the index restarts, so
			// the sequence can be entered again.
			if(addCreditIndex == addCredit_Command.length){
				addCredit		=	true;
				addCreditIndex	=	0;
			}
			
			if(addSkillIndex == addSkill_Command.length){
				addSkillCount	=	true;
				addSkillIndex	=	0;
			}
		}
	}

	/*==========
	 * keyProcess給GF_SHOW_MSG用的，
	 * 返回四方向鍵還有ok
	 *=========*/
	private void keyProc_ShowMsg(int keyState, int pressKeyCode){
		//up
		if((keyState & GameCanvas.UP_PRESSED) != 0){
			// Scrolling keeps start_Of_Line between 0 and msgArray.length minus line_Of_Screen;
			// for 12 lines with 8 visible the top line stops at 4.
			if(--start_Of_Line < 0)
				start_Of_Line		=	0;
		//down
		}else if((keyState & GameCanvas.DOWN_PRESSED) != 0){
			if(++start_Of_Line + line_Of_Screen > msgArray.length)
				start_Of_Line--;
		//left
		}else if((keyState & GameCanvas.LEFT_PRESSED) != 0){
		//right
		}else if((keyState & GameCanvas.RIGHT_PRESSED) != 0){
		//OK
		}else if((keyState & GameCanvas.FIRE_PRESSED) != 0){
			fire_press();
		}else if(pressKeyCode == GParam.RightSoftKey){
			fire_press();
		}
	}
	
	
	/*==========
	 * keyProcess給GF_YN用的，
	 * 返回四方向鍵還有ok
	 *=========*/
	private void keyProc_YN(int keyState, int pressKeyCode){
		//up
		if((keyState & GameCanvas.UP_PRESSED) != 0){
		//down
		}else if((keyState & GameCanvas.DOWN_PRESSED) != 0){
		//left
		}else if((keyState & GameCanvas.LEFT_PRESSED) != 0){
			// Left and right both cycle selected between 0 and 1, only in opposite directions.
			selected++;
			if(selected > 1)
				selected		=	0;
		//right
		}else if((keyState & GameCanvas.RIGHT_PRESSED) != 0){
			selected--;
			if(selected < 0)
				selected			=	1;			
		
		}else if((keyState & GameCanvas.FIRE_PRESSED) != 0){
			// For the sound prompt, selection 0 mutes (volume 0) and any other selection sets
			// volume 40, then GMain applies the volume before the box closes.
			if(inject_Kinds == this.SOUND_ON){
				if(selected == 0)
					gD.volume	=	0;
				else
					gD.volume	=	40;
				
				 GMain.callback(GMain.CALL_SET_VOL);
			}
			fire_press();
		}else if(pressKeyCode == GParam.RightSoftKey){
			// Soft keys pick an answer and reuse the fire path by calling this method again with
			// FIRE_PRESSED.
			selected = SEL_N;
			keyProc_YN(GameCanvas.FIRE_PRESSED, 0);
		}else if(pressKeyCode == GParam.LeftSoftKey){
			selected = SEL_Y;
			keyProc_YN(GameCanvas.FIRE_PRESSED, 0);
		}
	}
	
	
	/*==========
	 * keyProcess給GF_OPTION用的，
	 * 返回四方向鍵還有ok
	 *=========*/
	private void keyProc_Option(int keyState, int pressKeyCode){
		//up
		if((keyState & GameCanvas.UP_PRESSED) != 0){
		//down
		}else if((keyState & GameCanvas.DOWN_PRESSED) != 0){
		//left
		}else if((keyState & GameCanvas.LEFT_PRESSED) != 0){
			// Each step changes the bar count by one within 0..5 and sets volume to index times
			// 20, so volume stays within 0..100 and is applied at once.
			vol_Index--;
			if(vol_Index < 0)
				vol_Index			=	0;
			gD.volume = (short)(vol_Index * 20);
			GMain.callback(GMain.CALL_SET_VOL);
		//right
		}else if((keyState & GameCanvas.RIGHT_PRESSED) != 0){
			vol_Index++;
			if(vol_Index > 5)
				vol_Index			=	5;	
			gD.volume = (short)(vol_Index * 20);
			GMain.callback(GMain.CALL_SET_VOL);
			
		}else if((keyState & GameCanvas.FIRE_PRESSED) != 0){
			gD.volume = (short)(vol_Index * 20);
			if(inject_Kinds == SOUND_SET)
				GMain.callback(GMain.CALL_SET_VOL);
			fire_press();
		}else if(pressKeyCode == GParam.RightSoftKey){
			fire_press();
		}
	}
	
	/**
	 * Closes the overlay; callers poll getInjectOccur to see this, and restoring the saved clip
	 * lets the game paint its full area again.
	 */
	private void fire_press(){
		inject_Occur = false;
		g_Game.setClip(paintRecoverRange[0], paintRecoverRange[1], paintRecoverRange[2], paintRecoverRange[3]);
	}

	/*==========
	 * gameProcess,main use this function to update model
	 * run every turn
	 *=========*/
	public boolean gameProc(int switching){
			
			switch(gameFlow){
				case GF_MENU:
					break;
			}
			return false;
	}
	
	/**
	 * Draws only the frame and, in yes/no mode, the prompt and buttons; other modes draw just the
	 * frame here.
	 */
	public boolean paintScr(Graphics g){
		screenFrame_Spr.paint(g);
		switch(gameFlow){
			case GF_YN:
				msg_Spr.paint(g);
				paintYN_Button(g);
				break;
		}
		GMain.flushGraphic();
		return false;
	}
	
	/**
	 * Dispatches painting by gameFlow and flushes once at the end so the whole box appears
	 * together.
	 */
	public boolean paintScrCenter(Graphics g){
		switch(gameFlow){
			case GF_MENU:
				screenFrame_Spr.paint(g);
				paint_Menu(g);
				break;
			case GF_SHOW_MSG:
					paint_Msg(g);
				break;
			case GF_YN:
				screenFrame_Spr.paint(g);
				msg_Spr.paint(g);
				paintYN_Button(g);
				break;
			case GF_OPTION:
				screenFrame_Spr.paint(g);
				volFrame_Spr.paint(g);
				if(vol_Index > 0){
					// Draws one mark per bar count using frame i, each mark shifted by its width
					// plus 3 pixels, starting 24 pixels right of the volume frame.
					for(int i=0; i < vol_Index; i++){
						vol_Spr.setPosition(volFrame_Spr.getX() + (vol_Spr.getWidth() + 3) * i + 24,
									volFrame_Spr.getY() + 19);
						vol_Spr.setFrame(i);
						vol_Spr.paint(g);
					}
				}
				break;
		}
		GMain.flushGraphic();
		return false;
	}
	
	private	void paintYN_Button(Graphics g){
		YN_Spr.setPosition(screenFrame_Spr.getX() + YN_POS[0][0], screenFrame_Spr.getY() + YN_POS[0][1]);
		// The two buttons use frames 0 and 3 when no is selected, and frames 2 and 1 when yes is
		// selected.
		if(selected == SEL_N)
			YN_Spr.setFrame(0);
		else
			YN_Spr.setFrame(2);
		
		YN_Spr.paint(g);
		YN_Spr.setPosition(screenFrame_Spr.getX() + YN_POS[1][0], screenFrame_Spr.getY() + YN_POS[1][1]);
		if(selected == SEL_N)
			YN_Spr.setFrame(3);
		else
			YN_Spr.setFrame(1);
		YN_Spr.paint(g);
	}
	
	private void paint_Menu(Graphics g) {
		for(int i=0; i < 3; i++){
			menuWord_Spr.setPosition(screenFrame_Spr.getX() + 15, screenFrame_Spr.getY() + 12
					+ i * menuWord_Spr.getHeight());
			// Frames 0..2 are the plain entries and frames 3..5 the highlighted ones, so the
			// selected row i uses frame i + 3.
			if(selected == i)
				menuWord_Spr.setFrame(i + 3);
			else
				menuWord_Spr.setFrame(i);
			menuWord_Spr.paint(g);
		}
	}
	
	private	void paint_Msg(Graphics g){
		// The fill and colour use g_Game and its clip set by initial, while text and arrows go to
		// the passed g; the fill stays inside the border drawn there.
		g_Game.setColor(250, 250, 250);
		g_Game.fillRect(g_Game.getClipX() + 5, g_Game.getClipY() + 5, g_Game.getClipWidth() - 10,
				g_Game.getClipHeight() - 10);
		g_Game.setColor(text_color[0], text_color[1], text_color[2]);
		for(int i=0; i < line_Of_Screen; i++){
			// The bounds check skips empty rows when the message has fewer lines than the screen
			// holds.
			if(start_Of_Line + i >= 0 && start_Of_Line + i < msgArray.length)
				g.drawString(msgArray[start_Of_Line + i], g_Game.getClipX() + 7, g_Game.getClipY() + 10 + i * line_Height,
						Graphics.TOP | Graphics.LEFT);
		}
		
		// With limit 3 the counter values 0..2 hide the arrows and 3..5 show them; after the value
		// 5 the post-increment reaches 6 and the counter resets, giving a six-frame blink.
		if(arrowBlink++ >= arrowBlinkLimit){
			// The up arrow shows only when lines are hidden above, and the down arrow only when at
			// least one line lies past the visible window.
			if(start_Of_Line > 0){
				arrow_Spr.setPosition(arrow_Spr.getX(), g_Game.getClipY() + 10);
				arrow_Spr.setFrame(0);
				arrow_Spr.paint(g);
			}
			if(start_Of_Line + line_Of_Screen <= msgArray.length - 1){
				arrow_Spr.setPosition(arrow_Spr.getX(), g_Game.getClipY() + g_Game.getClipHeight() - 15);
				arrow_Spr.setFrame(1);
				arrow_Spr.paint(g);				
			}
			if(arrowBlink >= arrowBlinkLimit * 2)
				arrowBlink	=	0;
		
		}
	}
	
	public void stop(){
		
	}
	
	/*==========
	 * 主要用來讓外部設定對話框參數來觸發
	 * 
	 *=========*/
	public void setParamAndOccur(short flow, short code, int x, int y, int rx, int ry, int rw, int rh){
		gameFlow				=	flow;
		inject_Kinds		=	code;
		this.x				= (short)x;
		this.y				=	(short)y;
		paintRecoverRange[0]	=	(short)rx;
		paintRecoverRange[1]	=	(short)ry;
		paintRecoverRange[2]	=	(short)rw;
		paintRecoverRange[3]	=	(short)rh;
		inject_Occur		=	true;
		initial();
	}
	
	/*==========
	 * 設定訊息內容
	 * @parameter: msg, message;
	 * 						width, x的最大寬度
	 * 						height, 顯示訊息的最大高度
	 *=========*/
	public void setMsg(String msg, int width, int height){
		if(msg == null)
			return;
		
		String strCopy = new String(msg);
		words_Width	=	(short)width;
		words_Height	=	(short)height;
		start_Of_Line		=	0;
		line_Height			=	(short)Font.getDefaultFont().getHeight();
		// Two lines are kept back for the margins; for example height 150 with a 15-pixel font
		// gives 10 - 2 = 8 visible lines.
		line_Of_Screen		=	(short)(words_Height / line_Height);
		line_Of_Screen	-=	2;
		
		stringTemp.removeAllElements();
		int	stringWidth		=	0;
		// Wraps greedily by summed character widths: when the total reaches width minus the
		// current character's width, the text before that character becomes a line and scanning
		// restarts at index 0 of the rest. With width 100 and 8-pixel characters the break comes
		// at index 11, giving 11 characters (88 pixels) per line.
		for(int i=0; i < strCopy.length(); i++){
			stringWidth += Font.getDefaultFont().charWidth(strCopy.charAt(i));
			if(stringWidth >= width - Font.getDefaultFont().charWidth(strCopy.charAt(i))){
				stringTemp.addElement(strCopy.substring(0, i));
				strCopy	=	strCopy.substring(i);
				stringWidth	=	0;
				i					=	-1;
			}

		}
		// The text left after the last break becomes the final line.
		if(strCopy.length() > 0)
			stringTemp.addElement(strCopy);
		String[] newStr	=	new String[stringTemp.size()];
		for(int i=0; i < stringTemp.size(); i++)
			newStr[i]	=	(String)stringTemp.elementAt(i);
		stringTemp.removeAllElements();
		strCopy					=	null;
		msgArray					=	newStr;

	}
	
	/*==========
	 * 設定訊息內容
	 * @parameter: msg, message;
	 * 						width, x的最大寬度
	 * 						height, 顯示訊息的最大高度
	 *=========*/
	public void setMsg(String[] msg, int width, int height){
		// Each entry is wrapped on its own, so every entry starts a new line; the break rule is
		// the same as the single-string version but allows 30 more pixels.
		if(msg == null)
			return;
		
		String[] strCopy = new String[msg.length];
		for(int i=0; i < msg.length; i++){
			// Empty entries are given the literal "" so the test at the end of the loop keeps them
			// as blank lines in the output.
			if("".equals(msg[i])){
				strCopy[i]	=	"";
			}else{
				strCopy[i] = new String(msg[i]);
			}
		}

		words_Width	=	(short)width;
		words_Height	=	(short)height;
		start_Of_Line		=	0;
		line_Height			=	(short)Font.getDefaultFont().getHeight();
		line_Of_Screen		=	(short)(words_Height / line_Height);
		line_Of_Screen	-=	2;
		
		stringTemp.removeAllElements();
		int	stringWidth		=	0;
		for(int i=0; i < strCopy.length; i++){
			stringWidth	=	0;
			for(int j=0; j < strCopy[i].length(); j++){
				stringWidth += Font.getDefaultFont().charWidth(strCopy[i].charAt(j));
				if(stringWidth >= width + 30 - Font.getDefaultFont().charWidth(strCopy[i].charAt(j))){
					stringTemp.addElement(strCopy[i].substring(0, j));
					strCopy[i]	=	strCopy[i].substring(j);
					stringWidth	=	0;
					j					=	-1;
				}
	
			}
			if(strCopy[i].length() > 0 || strCopy[i] == "")
				stringTemp.addElement(strCopy[i]);
		}
		String[] newStr	=	new String[stringTemp.size()];
		for(int i=0; i < stringTemp.size(); i++)
			newStr[i]	=	(String)stringTemp.elementAt(i);
		stringTemp.removeAllElements();
		strCopy					=	null;
		msgArray					=	newStr;

	}
	
	public int getInjectKinds(){
		return inject_Kinds;
	}
	
	public int getSelect(){
		return selected;
	}
	
	public boolean getInjectOccur(){
		return inject_Occur;
	}

	/**
	 * Applies and clears any pending cheat flags, adding 2 to the role's credit or skill count
	 * once per completed sequence.
	 */
	public void getSecretCommand(RoleObj role){
		if(addCredit){
			role.r_Credit	+=	2;
			addCredit			=	false;
		}
		if(addSkillCount){
			role.r_SkillCount += 2;
			addSkillCount = false;
		}
	}
}
