/*
 * Shows a yes/no continue prompt over a vertically centered backdrop and reports the player's
 * choice to the caller. The constructor loads the assets, plays the music once and starts a
 * fade-in from black that ends on the prompt. keyProc moves the selection with left and right. On
 * Fire, keyProc records continueFlag and the next main flow, then starts a fade-out to black.
 * gamePaint runs every fade step and sets gameFlow to nextGameFlow when a fade ends. In the exit
 * state, gameProc closes the music and isStop turns true, and changeFlow then tells the caller
 * which main flow to enter.
 */
package game;

import com.fenvinix.pLib.sound_util.SoundObj;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class GContinue extends GameObject {

	Image alphaImg_w, alphaImg_b;
	
	SoundObj bgmPlayer;
	private GameObject G_obj = null; // 子場景
	private GGameData gD = null; // 遊戲資料

	// 遊戲圖形繪製類的默認物件
	// ========================
	private LayerManager gameLayers; // 遊戲用層演算法
	private Sprite base_Spr;
	private Sprite continueWord_Spr;
	private Sprite yn_Spr;
	
	/**
	 * Index of the selected choice, kept at 0 or 1 by keyProc; 1 means continue the game and 0
	 * means return to the title.
	 */
	private short selected = 0;

	// ========================
	private Display display; // Display
	private boolean stopping = false;
	private int fadeCount; // 淡化計數器

	private byte gameFlow = 0; // 遊戲流程控制
	/**
	 * State that gamePaint applies when the current fade ends, which happens when fadeCount wraps
	 * back to 0.
	 */
	private byte nextGameFlow = 0; // 遊戲流程控制
	/**
	 * Stays 0 until Fire is pressed on the prompt; it is read through changeFlow.
	 */
	private byte changeMainFlow = 0; // 主流程控制
	private final byte GF_CONTINUE = 1; // 是否繼續選單
	private final byte GF_EXIT = 6; // 遊戲結束
	private final byte GF_FADE_IN_WHITE = 20; // 由白色淡入
	private final byte GF_FADE_IN_BLACK = 21; // 由黑色淡入
	private final byte GF_FADE_OUT_WHITE = 22; // 往白色淡出
	private final byte GF_FADE_OUT_BLACK = 23; // 往黑色淡出

	public GContinue(Graphics g, GGameData gData) {

		// 取得各資源
		gD = gData;
		fadeCount = 0;
		// The scene opens with a fade-in from black and then switches to the prompt.
		gameFlow = GF_FADE_IN_BLACK;
		this.nextGameFlow = GF_CONTINUE;

		// 遊戲用層演算法
		gameLayers = new LayerManager();
		gameLayers.setViewWindow(0, 0, GParam.GameCanvasWidth, GParam.GameCanvasHeight);

		preload();
		initial();
	}

	// 圖片、影格取得....等除值初始化動作
	private void preload() {

		try {
			bgmPlayer = new SoundObj("/sounds/continue.mid", SoundObj.MIDI);
			alphaImg_w = Image.createImage("/images/alpha_w.png");
			alphaImg_b = Image.createImage("/images/alpha_b.png");
			Image tempImg = Image.createImage("/images/again.png");
			base_Spr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
			tempImg = Image.createImage("/images/continue_w.png");
			continueWord_Spr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
			tempImg = Image.createImage("/images/yn.png");
			yn_Spr = new Sprite(tempImg, tempImg.getWidth()/2, tempImg.getHeight()/2);
		} catch (IOException e) {
			// A load failure is only printed to standard error.
			System.err.println("Failed loading images! 1");
		}

		// ===== 底圖 ======================
		gameLayers.append(base_Spr);
		// Only base_Spr is added to the layer manager; its y is (canvas height - image height) /
		// 2, e.g. a canvas of 320 and an image of 200 give 60.
		base_Spr.setPosition(0,
				(GParam.GameCanvasHeight - base_Spr.getHeight()) / 2);
		
		// ===== Continue_words ======================
		continueWord_Spr.setPosition(GParam.Continue_POS[0], GParam.Continue_POS[1]);
		
		// 音樂
		bgmPlayer.set_IsRepeat(false);
		// The music plays once without looping, at the stored volume; putIn updates the volume
		// later.
		bgmPlayer.setVolume(gD.volume);
		bgmPlayer.playSound(1);

	}

	// 初始化動作
	public void initial() {
		// No state needs extra setup, so every gameFlow value falls to the default branch.
		switch (gameFlow) {

		default:
			break;

		}
	}

	/**
	 * 取得鍵盤指令
	 * 
	 * @param keyState
	 *            int 目前鍵盤狀態
	 * @param pressKeyCode
	 *            int 按下的鍵碼
	 * @return boolean 按鍵處理成功與否
	 */
	public boolean keyProc(int keyState, int pressKeyCode) {

		// 按住上鍵或下鍵時不處理
		if ((keyState & GameCanvas.UP_PRESSED) == 0 && (keyState & GameCanvas.DOWN_PRESSED) == 0) {

			// 按左鍵
			if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
				// The selection only changes while the prompt is shown, not during fades.
				if (gameFlow == GF_CONTINUE) {
					selected --;
					// Wraps below 0 back to 1, so left from 0 selects 1.
					if(selected < 0 ) selected = 1; 
				}

			// 按右鍵
			} else if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
				if (gameFlow == GF_CONTINUE) {
					selected ++;
					if(selected > 1 ) selected = 0; 
				}

			// 按Fire鍵
			} else if ((keyState & GameCanvas.FIRE_PRESSED) != 0 && gameFlow == GF_CONTINUE) {
				// Resetting fadeCount makes the fade-out start at its first frame, and queuing
				// GF_EXIT makes gameProc stop the scene when the fade ends.
				fadeCount = 0;
				gameFlow = GF_FADE_OUT_BLACK;
				nextGameFlow = GF_EXIT;
				// Choice 1 sets continueFlag and asks for the game flow; choice 0 clears it and
				// asks for the title.
				if(selected == 1){
					gD.continueFlag = true;
					changeMainFlow = GMain.GF_GAME;
				}else{
					gD.continueFlag = false;
					changeMainFlow = GMain.GF_TITLE;
				}
			}
		}

		// Returns false for every key.
		return false;
	}

	/**
	 * 遊戲資料處理
	 * 
	 * @param switching
	 *            int 切換場景要使用的彈性標籤
	 * @return boolean 場景切換成功與否
	 */
	public boolean gameProc(int switching) {

		// 遊戲結束
		if (gameFlow == GF_EXIT) {
			// stop runs on every gameProc call while the state is GF_EXIT.
			stop();
		}
		return false;
	}

	// 貼圖動作
	public boolean gamePaint(Graphics g) {
		
		// 執行子場景貼圖動作
		if (G_obj != null) {
			G_obj.gamePaint(g);

		} else {

			// ===================
			// 往白色淡出
			if (gameFlow == GF_FADE_OUT_WHITE) {
				// Layers are painted only on the first frame; each later frame draws the overlay
				// again on top of the existing picture without repainting, over eight frames.
				if (fadeCount == 0) {
					gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				}
				g.drawImage(alphaImg_w, 0, 0, Graphics.TOP | Graphics.LEFT);

				GMain.flushGraphic();

				fadeCount = animeIndexCHG(fadeCount, 8);
				if (fadeCount == 0){
					gameFlow = nextGameFlow;
				}

				// ===================
				// 往黑色淡出
			} else if (gameFlow == GF_FADE_OUT_BLACK) {

				// Five frames: fadeCount goes from 0 to 4, and the call at 4 wraps it to 0, which
				// applies nextGameFlow.
				if (fadeCount == 0) {
					gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				}
				g.drawImage(alphaImg_b, 0, 0, Graphics.TOP | Graphics.LEFT);

				GMain.flushGraphic();
				fadeCount = animeIndexCHG(fadeCount, 5);
				if (fadeCount == 0){
					gameFlow = nextGameFlow;
				}

				// ===================
				// 由白色淡入
			} else if (gameFlow == GF_FADE_IN_WHITE) {
				gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);

				// The overlay is drawn 5 - fadeCount times over freshly painted layers: five times
				// at 0 (i from 6 down to 2), once at 4, never at 5; the update at 5 wraps to 0 and
				// ends the fade after six frames.
				for (int i = 6 - fadeCount; i > 1; i--)
					g.drawImage(alphaImg_w, 0, 0, Graphics.TOP | Graphics.LEFT);

				fadeCount = animeIndexCHG(fadeCount, 6);

				GMain.flushGraphic();
				if (fadeCount == 0){
					gameFlow = nextGameFlow;
				}
				// ===================
				// 由黑色淡入
			} else if (gameFlow == GF_FADE_IN_BLACK) {
				// Same six-frame schedule as the white fade-in, using the black overlay.
				gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				for (int i = 6 - fadeCount; i > 1; i--) {
					g.drawImage(alphaImg_b, 0, 0, Graphics.TOP | Graphics.LEFT);
				}
				fadeCount = animeIndexCHG(fadeCount, 6);
				GMain.flushGraphic();

				if (fadeCount == 0){
					gameFlow = nextGameFlow;
				}
				return false;
				// ===================
				// 遊戲繼續，繪製背景層
			} else if (gameFlow == GF_CONTINUE) {
				
				// The prompt word sprite is not in the layer manager, so it is painted on its own
				// after the layers.
				gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);

				// 繪製題字圖
				continueWord_Spr.paint(g);
				
				// 繪製文字選項
				yn_Spr.setPosition(continueWord_Spr.getX()+15, continueWord_Spr.getY()+continueWord_Spr.getHeight()+5);
				// One sprite is drawn twice. The left option at x+15 uses frame 2 when selected is
				// 1 and frame 0 otherwise. The right option at x+50 uses frame 3 when selected is
				// 0 and frame 1 otherwise, so the frame pair reflects the current choice.
				if(selected == 1) yn_Spr.setFrame(2);
				else yn_Spr.setFrame(0);
				yn_Spr.paint(g);
				yn_Spr.setPosition(continueWord_Spr.getX()+50, continueWord_Spr.getY()+continueWord_Spr.getHeight()+5);
				if(selected == 0) yn_Spr.setFrame(3);
				else yn_Spr.setFrame(1);
				yn_Spr.paint(g);
				
				// 畫面強制更新
				GMain.flushGraphic();

			}
		}

		return false;
	}

	/**
	 * 物件釋放
	 */
	public void stop() {
		stopping = true;
		bgmPlayer.close();
	}

	/**
	 * 場景是否結束
	 * 
	 * @return boolean 場景是否結束
	 */
	public boolean isStop() {
		return stopping;
	}

	public byte changeFlow() {
		return changeMainFlow;
	}

	// ========================================================
	// 接收指令
	// ========================================================
	public void putIn(int data) {

		switch (data) {

		// ==========================
		// 音量更新設定
		case GMain.CALL_SWITCH_VOL:
		// Both volume commands reread gD.volume; any other command is ignored.
		case GMain.CALL_SET_VOL:
			bgmPlayer.setVolume(gD.volume);
			break;

		}
	}

	/**
	 * Increments a frame counter and wraps it to 0 on reaching limit, e.g. (4, 5) returns 0 and
	 * (2, 5) returns 3; the fades treat a 0 result as their end.
	 */
	private short animeIndexCHG(int data, int limit) {

		// ===============
		// 數字遞增
		data++;

		// ===============
		// 影格數歸零
		if (data >= limit) {
			data = 0;
		}
		return (short) data;
	}

}
