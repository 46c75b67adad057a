/*
 * Types out the story text for the current stage one character per gameProc call, wrapping lines
 * by measured pixel width and starting a new page when the lines no longer fit. When the text is
 * done, stages 0, 2 and 4 show a chapter title, other stages go straight to the game, and stages
 * past the last swap in an ending picture and then return to the title. gameProc advances the text
 * and the state machine, while gamePaint draws the current state and runs the fades that move
 * gameFlow to nextGameFlow. Several states are drawn once by gamePaint and then held by a
 * Thread.sleep in the next gameProc call.
 */
package game;

import com.fenvinix.pLib.sound_util.SoundObj;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class GForeword extends GameObject {

	Image alphaImg_w, alphaImg_b;
	
	SoundObj bgmPlayer;
	private GameObject G_obj = null; // 子場景
	private GGameData gD = null; // 遊戲資料

	// 遊戲圖形繪製類的默認物件
	// ========================
	private LayerManager gameLayers; // 遊戲用層演算法
	private Sprite base_Spr;
	private Sprite chapter_Spr;
	/**
	 * Finished lines of the current page, oldest first; gamePaint draws them one row each.
	 */
	private Vector articleVct;
	/**
	 * Characters of the line being typed; its last character is removed again if it made the line
	 * too wide.
	 */
	private StringBuffer strBufferTemp;
	private Font usingFont;
	/**
	 * Index in the stage text of the next character to append; it does not advance when a line
	 * breaks, so that character starts the next line.
	 */
	private short strIndex=0;
	/**
	 * Set at each page change to strIndex minus its previous value.
	 */
	private short lastPageCharCount=0;

	// ========================
	private Display display; // Display
	private boolean stopping = false;
	private int fadeCount; // 淡化計數器

	private byte gameFlow = 0; // 遊戲流程控制
	private byte nextGameFlow = 0; // 遊戲流程控制
	private byte changeMainFlow = 0; // 主流程控制
	private final byte GF_FOREWORD = 1; // 文章輸出
	private final byte GF_CHAPTER = 2; // 章節標題
	private final byte GF_DELAY = 3; // 章節標題遲滯
	private final byte GF_ENDING = 4; // 結尾畫面
	private final byte GF_ENDING_DELAY = 5; // 結尾畫面遲滯
	private final byte GF_EXIT = 6; // 遊戲結束
	private final byte GF_FADE_IN_WHITE = 20; // 由白色淡入
	private final byte GF_FADE_IN_BLACK = 21; // 由黑色淡入
	private final byte GF_FADE_OUT_WHITE = 22; // 往白色淡出
	private final byte GF_FADE_OUT_BLACK = 23; // 往黑色淡出
	private final byte GF_TRAN = 24; // 過場

	public GForeword(Graphics g, GGameData gData) {

		// 取得各資源
		gD = gData;
		fadeCount = 0;
		gameFlow = GF_FADE_IN_BLACK;
		// Opens with a fade-in from black into the text state.
		this.nextGameFlow = GF_FOREWORD;

		// 遊戲用層演算法
		gameLayers = new LayerManager();
		gameLayers.setViewWindow(0, 0, GParam.GameCanvasWidth, GParam.GameCanvasHeight);
		
		// Wrap widths are measured with usingFont, so they match the drawn text only while the
		// Graphics used in gamePaint carries this same font.
		usingFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(usingFont);

		preload();
		initial();
	}

	// 圖片、影格取得....等除值初始化動作
	private void preload() {

		try {
			bgmPlayer = new SoundObj("/sounds/middle.mid", SoundObj.MIDI);
			alphaImg_w = Image.createImage("/images/alpha_w.png");
			alphaImg_b = Image.createImage("/images/alpha_b.png");
			Image tempImg = Image.createImage("/images/menu_bes.png");
			base_Spr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
			tempImg = Image.createImage("/images/stage.png");
			// stage.png is split into three frames stacked vertically; gameProc picks one by
			// stage.
			chapter_Spr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight()/3);
			
			articleVct = new Vector();
			strBufferTemp = new StringBuffer();
			
		} catch (IOException e) {
			System.err.println("Failed loading images! 1");
		}

		// ===== 底圖 ======================
		gameLayers.append(base_Spr);
		base_Spr.setPosition(0, 0);

		// 音樂
		bgmPlayer.set_IsRepeat(true);
		bgmPlayer.setVolume(gD.volume);
		bgmPlayer.playSound(1);

	}

	// 初始化動作
	public void initial() {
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

		// Keys are ignored in every state.
		return false;
	}

	/**
	 * Word-wrap state kept between gameProc calls: nextSpace forces a line break before the next
	 * word, and strTemp mirrors strBufferTemp and is null at the start of a line. spaceIndex scans
	 * ahead in the text, and nextWordBuffer collects the look-ahead word.
	 */
	public boolean nextSpace;
	public String nextWord,strTemp;
	public short spaceIndex = 0;
	public StringBuffer nextWordBuffer = new StringBuffer(); 
	
	/**
	 * 遊戲資料處理
	 * 
	 * @param switching
	 *            int 切換場景要使用的彈性標籤
	 * @return boolean 場景切換成功與否
	 */
	public boolean gameProc(int switching) {
		
		// ===================
		// 文章處理
		if (gameFlow == GF_FOREWORD) {
			try {
				// At the start of a line the character is taken without any width check.
				if(strTemp == null){
					strBufferTemp.append(GParam.Foreword[gD.game_Stage].charAt(strIndex));
					strTemp = strBufferTemp.toString();
					if(spaceIndex < GParam.Foreword[gD.game_Stage].length()-1){
						spaceIndex = (short) (strIndex+1);
					}
				}else{
					
					// ===================
					// 目前最後一個字是空白字，檢查下一個單字是否放得下
					if(strTemp.substring(strTemp.length()-1).equals(" ")){
						if(spaceIndex<GParam.Foreword[gD.game_Stage].length()-1){
							spaceIndex++;
						}
						nextWordBuffer.append(GParam.Foreword[gD.game_Stage].charAt(spaceIndex));
						nextWord = nextWordBuffer.toString();
						// Collects characters until one is a space or the end of the text is
						// reached; spaceIndex stops growing at the last index, so reads stay
						// inside the text.
						while(true){
							if(nextWord.substring(nextWord.length()-1).equals(" ")) break;
							else{
								if(spaceIndex<GParam.Foreword[gD.game_Stage].length()-1){
									spaceIndex++;
								}
								nextWordBuffer.append(GParam.Foreword[gD.game_Stage].charAt(spaceIndex));
								nextWord = nextWordBuffer.toString();
							}
							if(spaceIndex == GParam.Foreword[gD.game_Stage].length()-1) break;
						}
																		
						// The limit is Foreword_LineLength rounded down to whole space widths,
						// e.g. 200 with a space width of 3 gives 66 * 3 = 198. The line, the next
						// word and two spaces must fit within it; otherwise nextSpace is set and
						// the character is not appended.
						if((usingFont.stringWidth(strTemp)+usingFont.stringWidth(nextWord) + usingFont.stringWidth("  ")) > (GParam.Foreword_LineLength/usingFont.stringWidth(" "))*usingFont.stringWidth(" ")){
							nextSpace = true;
						}else{
							strBufferTemp.append(GParam.Foreword[gD.game_Stage].charAt(strIndex));
							strTemp = strBufferTemp.toString();
						}
						
						// ===================
						// 記錄下一個單字的第0個字
						if(spaceIndex<GParam.Foreword[gD.game_Stage].length()-1){
							// Moves the look-ahead back to just after the current character.
							spaceIndex = (short) (strIndex+1);
						}
						nextWord = null;
						nextWordBuffer.delete(0, nextWordBuffer.length());
					}else{
						strBufferTemp.append(GParam.Foreword[gD.game_Stage].charAt(strIndex));
						strTemp = strBufferTemp.toString();
					}
				}
			} catch (Exception e) {
				// Any exception while reading the text is printed, and the step goes on to the
				// width check.
				e.printStackTrace();
			}
			// ===================
			// 是否換行或是該頁結束
			if (usingFont.stringWidth(strTemp) > ((GParam.Foreword_LineLength/usingFont.stringWidth(" "))*usingFont.stringWidth(" ")) | nextSpace){
				// On overflow the last appended character is dropped, and because strIndex is not
				// advanced, that character starts the next line.
				if(!nextSpace){
					strBufferTemp.deleteCharAt(strBufferTemp.length()-1);	
				}
				
				articleVct.addElement(strBufferTemp.toString());
				
				// ===================
				// 重新計算當前文章字長
				strBufferTemp.delete(0, strBufferTemp.length());
				strTemp = null;
				nextSpace = false;
				// ===================
				// 若該頁文字總高度大於200，表示換頁
				if(articleVct.size() * (usingFont.getHeight()+GParam.Foreword_LineGap) > GParam.Foreword_PageHeight){
					String lastStr = (String) articleVct.lastElement();
					articleVct.removeAllElements();
					articleVct.addElement(lastStr);
					lastPageCharCount = (short) (strIndex - lastPageCharCount);
					// ===================
					// 文章輸出遲滯畫面
					try {
						// Blocks the thread that called gameProc for three seconds before typing
						// continues.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
					}
				}
				
			}else{
				// ===================
				// 下一個字
				strIndex++;
				// Realigns the look-ahead with the new position.
				spaceIndex = strIndex;
				// The whole text is typed. Stages 0, 2 and 4 show chapter frames 0, 1 and 2. A
				// stage past GParam.LastStage fades out to the ending transition. Any other stage
				// skips the title and fades out straight to the game.
				if(strIndex == GParam.Foreword[gD.game_Stage].length()){
					gameFlow = GF_CHAPTER;
					// ===================
					// 根據關卡選擇標號，顯示該標號的圖片
					if(gD.game_Stage == 0) chapter_Spr.setFrame(0);
					else if(gD.game_Stage == 2) chapter_Spr.setFrame(1);
					else if(gD.game_Stage == 4) chapter_Spr.setFrame(2);
					else if(gD.game_Stage > GParam.LastStage) {
						fadeCount = 0;
						gameFlow = GF_FADE_OUT_BLACK;
						nextGameFlow = GF_TRAN;
					}else {
						fadeCount = 0;
						gameFlow = GF_FADE_OUT_BLACK;
						nextGameFlow = GF_EXIT;
						changeMainFlow = GMain.GF_GAME;
					}
					
					// Centers the title over the backdrop; the shift is added here because this
					// sprite is painted directly, not through the layer manager.
					chapter_Spr.setPosition(gD.X_Shift + base_Spr.getX() + (base_Spr.getWidth() - chapter_Spr.getWidth())/ 2, 
							gD.Y_Shift + base_Spr.getY() + (base_Spr.getHeight() - chapter_Spr.getHeight())/2);
					
					// ===================
					// 文章輸出遲滯畫面
					try {
						// Holds the finished text for three seconds before gamePaint shows the
						// next state.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
					}
				}
			}
			
		} 
		// 過場：換成結尾底圖
		else if (gameFlow == GF_TRAN){
			
			// Replaces the backdrop with the ending picture, then fades in from black to the
			// ending state.
			gameLayers.remove(base_Spr);
			
			try {
				Image tempImg = Image.createImage("/images/ending.png");
				base_Spr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
			} catch (IOException e) {
				System.err.println("Failed loading images! 1");
			}
			

			// ===== 底圖 ======================
			gameLayers.append(base_Spr);
			base_Spr.setPosition(0, 0);
			
			fadeCount = 0;
			gameFlow = GF_FADE_IN_BLACK;
			nextGameFlow = GF_ENDING;
		}
		
		// ===================
		// 章節標題遲滯畫面
		else if (gameFlow == GF_DELAY) {
			// Reached after gamePaint has drawn the chapter title once; queues a fade-out to the
			// game, then holds the screen for two seconds.
			fadeCount = 0;
			gameFlow = GF_FADE_OUT_BLACK;
			nextGameFlow = GF_EXIT;
			changeMainFlow = GMain.GF_GAME;
			// ===================
			// 遲滯畫面
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			
		}
		// ===================
		// 結尾遲滯畫面
		else if (gameFlow == GF_ENDING_DELAY) {
			// Reached after the ending picture is drawn; queues a fade-out to the title, then
			// holds the screen for four seconds.
			fadeCount = 0;
			gameFlow = GF_FADE_OUT_BLACK;
			nextGameFlow = GF_EXIT;
			changeMainFlow = GMain.GF_TITLE;
			// ===================
			// 遲滯畫面
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			
		} 
		// 遊戲結束
		else if (gameFlow == GF_EXIT) {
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
				if (fadeCount == 0) {
					// Layers are painted only on the first frame; later frames keep drawing the
					// overlay over the previous picture, for eight frames.
					gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				}
				// Overlays here are drawn at the screen shift, the same offset the layers use.
				g.drawImage(alphaImg_w, gD.X_Shift, gD.Y_Shift, Graphics.TOP | Graphics.LEFT);

				GMain.flushGraphic();

				fadeCount = animeIndexCHG(fadeCount, 8);
				if (fadeCount == 0){
					gameFlow = nextGameFlow;
				}

				// ===================
				// 往黑色淡出
			} else if (gameFlow == GF_FADE_OUT_BLACK) {

				if (fadeCount == 0) {
					gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				}
				g.drawImage(alphaImg_b, gD.X_Shift, gD.Y_Shift, Graphics.TOP | Graphics.LEFT);

				GMain.flushGraphic();
				// Five frames: fadeCount goes from 0 to 4, then the wrap to 0 applies
				// nextGameFlow.
				fadeCount = animeIndexCHG(fadeCount, 5);
				if (fadeCount == 0){
					gameFlow = nextGameFlow;
				}

				// ===================
				// 由白色淡入
			} else if (gameFlow == GF_FADE_IN_WHITE) {
				gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);

				// Fade-in draws the overlay 5 - fadeCount times over freshly painted layers: five
				// times at 0, once at 4, never at 5.
				for (int i = 6 - fadeCount; i > 1; i--)
					g.drawImage(alphaImg_w, gD.X_Shift, gD.Y_Shift, Graphics.TOP | Graphics.LEFT);

				fadeCount = animeIndexCHG(fadeCount, 6);

				GMain.flushGraphic();
				if (fadeCount == 0){
					gameFlow = nextGameFlow;
				}
				// ===================
				// 由黑色淡入
			} else if (gameFlow == GF_FADE_IN_BLACK) {
				gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				for (int i = 6 - fadeCount; i > 1; i--) {
					g.drawImage(alphaImg_b, gD.X_Shift, gD.Y_Shift, Graphics.TOP | Graphics.LEFT);
				}
				fadeCount = animeIndexCHG(fadeCount, 6);
				GMain.flushGraphic();

				if (fadeCount == 0){
					gameFlow = nextGameFlow;
				}
				return false;
			} 
			// ===================
			// 結尾畫面
			else if (gameFlow == GF_ENDING) {
				// The ending picture is drawn once, and the next gameProc call holds it.
				gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				GMain.flushGraphic();
				
				gameFlow = GF_ENDING_DELAY;
			}
			// ===================
			// 文章輸出畫面
			else if (gameFlow == GF_FOREWORD) {
				
				// 繪製文章底圖
				gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				// Text is drawn in white over the backdrop.
				g.setColor(255, 255, 255);
				
				// ===================
				// 文字輸出
				// ===================
				// 輸出換行後的文字組合
				if(articleVct.size() != 0){
					// Row i sits at Foreword_Y_POS + i * (line gap + font height). After the last
					// stored line, the line in progress is drawn one row lower. With no stored
					// lines, it goes on the first row.
					for(int i = 0; i< articleVct.size(); i++){
						g.drawString((String) articleVct.elementAt(i), gD.X_Shift + GParam.Foreword_X_POS, gD.Y_Shift + GParam.Foreword_Y_POS + i*(GParam.Foreword_LineGap + usingFont.getHeight()), Graphics.TOP | Graphics.LEFT);
						if(i == articleVct.size()-1) g.drawString(strBufferTemp.toString(), gD.X_Shift + GParam.Foreword_X_POS, gD.Y_Shift + GParam.Foreword_Y_POS + (i+1)*(GParam.Foreword_LineGap + usingFont.getHeight()), Graphics.TOP | Graphics.LEFT);
					}
				}else{
					// ===================
					// 輸出尚未換行的文字組合
					g.drawString(strBufferTemp.toString(), gD.X_Shift + GParam.Foreword_X_POS, gD.Y_Shift + GParam.Foreword_Y_POS, Graphics.TOP | Graphics.LEFT);
				}
				
				GMain.flushGraphic();
				
				
			} 
			// ===================
			// 章節標題畫面
			else if (gameFlow == GF_CHAPTER) {
				// The title is drawn once, and GF_DELAY then lets gameProc hold it.
				gameLayers.paint(g, gD.X_Shift, gD.Y_Shift);
				
				// 繪製題字圖
				chapter_Spr.paint(g);
				
				gameFlow = GF_DELAY;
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

	/**
	 * Stays 0 until an end-of-text or delay branch picks the game or the title.
	 */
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
		case GMain.CALL_SET_VOL:
			// Volume commands reread gD.volume; any other command is ignored.
			bgmPlayer.setVolume(gD.volume);
			break;

		}
	}

	/**
	 * Same counter the fades use: increments and wraps to 0 at limit, e.g. (5, 6) returns 0.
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
