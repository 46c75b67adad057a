/*
 * Test screen that plays the continue music, prints three detectSkill trials on a fixed command
 * stream, and then lets the arrow keys move rectangle A against rectangle B, which sits fixed at
 * (20,20). Each paint colours A bright red when Rect.overlay_Datum returns true for the two offset
 * rectangles, and dark red otherwise. Volume callbacks reapply gD.volume to the player, and stop
 * closes it.
 */
package game;

import com.fenvinix.pLib.sound_util.SoundObj;

import comm.Rect;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class GTest extends GameObject {

	Image alphaImg_w, alphaImg_b;
	SoundObj bgmPlayer;
	
	private GameObject G_obj = null;
	private GGameData gD = null;
	private LayerManager gameLayers;
	private Sprite base_Spr;
	private short selected = 0;// 選項選擇
	private Display display;
	private boolean stopping;
	private int x0 = 0, y0 = 0, x1 = 0, y1 = 0;
	private Rect rectA, rectB;

	private byte gameFlow = 0, nextGameFlow = 0, changeMainFlow = 0;
	private final byte GF_CONTINUE = 1, GF_EXIT = 6;

	public GTest(Graphics g, GGameData gData) {
		gD = gData;

		gameFlow = GF_CONTINUE;
		gameLayers = new LayerManager();
		gameLayers.setViewWindow(0, 0, GParam.GameCanvasWidth, GParam.GameCanvasHeight);

		preload();
		initial();
	}

	private void preload() {

		rectA = new Rect(0, 0, 20, 20);
		rectB = new Rect(0, 0, 20, 20);
		try {
			bgmPlayer = new SoundObj(GParam.MusicPath + "continue.mid",
					SoundObj.MIDI);
			alphaImg_w = Image.createImage("/images/alpha_w.png");
			alphaImg_b = Image.createImage("/images/alpha_b.png");
			
		} catch (IOException e) {
			System.err.println("Failed loading images! 1");
		}

		x1 = 20;
		y1 = 20;
		
		bgmPlayer.set_IsRepeat(false);

		bgmPlayer.setVolume(gD.volume);
		bgmPlayer.playSound(1);
		
		// Trace, with stream 0,0,3,5,0,1,1,6,0,2: command 1 is found at index 6 after three
		// misses, so admitValue 2 fails there. With 3, command 6 then misses at indexes 5 down to
		// 2 and fails on the fourth miss. With 4, it fails at index 1. All three trials print
		// false.
		byte[] skillCmd ={ 0x6,0x1};
		byte[] commStream = new byte[10];
		commStream[2] = 3;
		commStream[3] = 5;
		commStream[5] = 1;
		commStream[6] = 1;
		commStream[7] = 6;
		commStream[9] = 2;
		System.out.println("result1 :" + detectSkill(skillCmd,commStream,2,true));
		System.out.println("");
		System.out.println("result2 :" + detectSkill(skillCmd,commStream,3,true));
		System.out.println("");
		System.out.println("result3 :" + detectSkill(skillCmd,commStream,4,true));
		
	}

	public void initial() {
	}

	public boolean keyProc(int keyState, int pressKeyCode) {
		// Only one direction applies per input tick, in the order up, down, left, right. x0 and y0
		// have no bounds.
		if ((keyState & GameCanvas.UP_PRESSED) != 0) {
			y0--;
		} else if ((keyState & GameCanvas.DOWN_PRESSED) != 0) {
			y0++;
		} else if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
			x0--;
		} else if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
			x0++;
		}
		return false;
	}

	public boolean gameProc(int switching) {
		if (gameFlow == GF_EXIT) {
			stop();
		}
		return false;
	}

	/******************** 環境與角色框 ********************/
	public boolean gamePaint(Graphics g) {
		if (G_obj != null) {
			G_obj.gamePaint(g);
		} else {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, gD.realCanvasWidth, gD.realCanvasHeight);

			// Each rectangle's offset is added to its origin, the same way drawRect places it
			// below.
			if(Rect.overlay_Datum(x0,y0,rectA,x1,y1,rectB)){
				g.setColor(255, 0, 0);
			}else{
				g.setColor(100, 0, 0);
			}
			g.drawRect(x0 + rectA.x,y0 + rectA.y,rectA.w,rectA.h);
			g.setColor(0, 255, 0);
			g.drawRect(x1 + rectB.x,y1 + rectB.y,rectB.w,rectB.h);
			
		}

		GMain.flushGraphic();
		return false;
	}

	/*
	 * skillCmd 招式指令(由尾部倒數)
	 * commStream 玩家所輸出的指令流(由尾部倒數)
	 * admitValue 允許幾字錯放
	 * display 執行畫面顯示(true,false)
	 */
	public static boolean detectSkill(byte[] skillCmd,byte[] commStream, int admitValue, boolean display){
		// Matches skillCmd against commStream, both read from the end backward. For each command
		// byte it scans the stream leftward. Once there are more than admitValue misses since the
		// last match, it fails. A match moves on to the previous command, and matching skillCmd[0]
		// succeeds. Running out of stream fails.
		byte admit = 0;								// 連續未對到的次數
		byte checkIndex = (byte)( commStream.length - 1);
				
		if(skillCmd == null){
			System.out.println("skillCmd null !");
			return false;
		}
		for(int i=skillCmd.length-1;i>=0;i--){
			if(display)System.out.print("skillCmd[" + i + "]:" + skillCmd[i] + " , ");
			while(!(checkIndex < 0)){ 
			if(display)System.out.print("commStream[" + checkIndex + "]:" + commStream[checkIndex] + " , ");
				if(skillCmd[i] != commStream[checkIndex]){
					if(display)System.out.println("false");
					admit++;
					if(admit > admitValue)return false;// false：超過admitValue次咩對到即不符合
					checkIndex--;
				}else{
					if(display)System.out.println("true");
					if(i == 0){
						return true;				// true：成功對到完整
					}
					admit = 0;
					checkIndex--;
					break;
				}
				
			}
			
		}
		
	return false;
	}

	public void stop() {
		stopping = true;
		bgmPlayer.close();
	}

	public boolean isStop() {
		return stopping;
	}

	public byte changeFlow() {
		return changeMainFlow;
	}

	// for GCallback
	public void putIn(int data) {
		switch (data) {
			case GMain.CALL_SWITCH_VOL:
			case GMain.CALL_SET_VOL:
			
				bgmPlayer.setVolume(gD.volume);
			break;
		}
	}

	private short animeIndexCHG(int data, int limit) {
		data++;
		if (data >= limit) {
			data = 0;
		}
		return (short) data;
	}
}
