/*
 * Runs the startup logo screen. An injected prompt screen is raised in preload and takes every
 * key, update and paint call until it closes. After that, keyProc starts a white fade-in, gameProc
 * shows the logo and then starts a white fade-out, and the fade-out ends in GF_EXIT, where
 * gameProc sets the stop flag. gameProc and gamePaint share gameFlow: each fade frame is painted
 * in gamePaint, and gameFlow takes nextGameFlow's value when fadeCount wraps to zero. The main
 * loop reads changeFlow once isStop is true.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class GLogo extends GameObject {

	GInjectScreen injScr;
	private GameObject G_obj = null;
	private GGameData gameData = null;

	private LayerManager gameLayers, gameLayers2;
	private Sprite base_Spr, logo_Spr;
	private long startTime = 0;
	private long stopTime = 0;

	private Display display;

	private boolean stopping, musicEnable, soundEnable;
	private boolean effect_Fade = true;
	/**
	 * Step counter of the running fade, advanced once per painted fade frame through
	 * animeIndexCHG. A fade ends when the counter wraps back to 0.
	 */
	private int fadeCount;

	Image alphaImg_w, alphaImg_b;

	/**
	 * nextGameFlow is where a fade lands when it ends. changeMainFlow stays 0 until the logo
	 * finishes, then holds the main-loop flow to open next.
	 */
	private byte gameFlow = 0, nextGameFlow = 0, changeMainFlow = 0;
	private static final byte GF_START = 1, GF_NORMAL = 2, GF_FADE_IN_WHITE = 20, GF_FADE_IN_BLACK = 21,
			GF_FADE_OUT_WHITE = 22, GF_FADE_OUT_BLACK = 23, GF_EXIT = 6;

	public GLogo(Graphics g, GGameData gData) {
		stopping = false;
		musicEnable = false;

		gameData = gData;

		injScr = new GInjectScreen(g, gData);
		gameLayers = new LayerManager();
		gameLayers.setViewWindow(0, 0, GParam.GameCanvasWidth, GParam.GameCanvasHeight);

		fadeCount = 0;

		preload();
		initial();
	}

	private void preload() {

		try {
			alphaImg_w = Image.createImage("/images/alpha_w.png");
			alphaImg_b = Image.createImage("/images/alpha_b.png");
			Image tempImg = Image.createImage("/images/e7play.png");
			logo_Spr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
		} catch (IOException e) {
			System.err.println("Failed loading images! 1");
		}
		gameLayers.append(logo_Spr);
		logo_Spr.setPosition((240 - logo_Spr.getWidth()) / 2, (320 - logo_Spr.getHeight()) / 2);
		logo_Spr.setFrame(0);

		// Raises the injected screen at once, so nothing of the logo runs until it is dismissed.
		// gameFlow is still 0 here.
		injScr.setParamAndOccur(injScr.GF_YN, injScr.SOUND_ON, -1, -1, 0, 0, gameData.realCanvasWidth,
				gameData.realCanvasHeight);
	}

	public void initial() {
		switch (gameFlow) {
		case GF_START:
			break;
		}
	}

	public boolean keyProc(int keyState, int pressKeyCode) {
		// Keys go only to the injected screen. As soon as that screen stops occurring, the logo
		// fades in from white and then goes to GF_NORMAL.
		if (injScr.getInjectOccur()) {
			injScr.keyProc(keyState, pressKeyCode);
			if (!injScr.getInjectOccur()) {
				gameFlow = GF_FADE_IN_WHITE;
				nextGameFlow = GF_NORMAL;
			}
			return false;
		}
		return false;
	}

	public boolean gameProc(int switching) {
		if (injScr.getInjectOccur()) {
			injScr.gameProc(0);
			return false;
		}

		if (gameFlow == GF_NORMAL) {
			// The frame size equals the whole image, so the sprite has one frame and this test
			// holds on the first normal step. The sleep blocks the main loop thread for two
			// seconds before the white fade-out toward GF_EXIT and the title flow.
			if (logo_Spr.getFrame() == logo_Spr.getFrameSequenceLength() - 1) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				fadeCount = 0;
				gameFlow = GF_FADE_OUT_WHITE;
				nextGameFlow = GF_EXIT;
				changeMainFlow = GMain.GF_TITLE;
			} else if (gapTime(20)) {
				logo_Spr.nextFrame();
			}
		} else if (gameFlow == GF_EXIT) {
			stop();
		}
		return false;
	}

	public boolean gamePaint(Graphics g) {
		if (injScr.getInjectOccur()) {
			injScr.paintScrCenter(g);
			return false;
		}

		if (G_obj != null) {
			G_obj.gamePaint(g);
		} else {
			int i;
			g.setColor(250, 250, 250);
			g.fillRect(0, 0, 240, 320);
			g.setColor(0, 0x6C, 0xB7);

			// On a fade-out, the logo is painted only at fadeCount 0, and later steps draw just
			// the overlay on the fill. With limit 8, fadeCount runs 0 to 7 and wraps on the eighth
			// frame.
			if (gameFlow == GF_FADE_OUT_WHITE) {
				if (fadeCount == 0) {
					gameLayers.paint(g, 0, 0);
				}
				g.drawImage(alphaImg_w, 0, 0, Graphics.TOP | Graphics.LEFT);

				GMain.flushGraphic();
				fadeCount = animeIndexCHG(fadeCount, 8);
				if (fadeCount == 0) {
					gameFlow = nextGameFlow;
					if (nextGameFlow == GF_EXIT) {
						gameLayers.remove(logo_Spr);
					}
				}
			} else if (gameFlow == GF_FADE_OUT_BLACK) {
				if (fadeCount == 0) {
					gameLayers.paint(g, 0, 0);
				}
				g.drawImage(alphaImg_b, 0, 0, Graphics.TOP | Graphics.LEFT);

				GMain.flushGraphic();
				fadeCount = animeIndexCHG(fadeCount, 5);
				if (fadeCount == 0) {
					gameFlow = nextGameFlow;
				}
			} else {
				if (gameFlow == GF_FADE_IN_WHITE) {
					// The overlay is drawn 5 - fadeCount times: 5 at fadeCount 0, down to none at
					// 5. The logo therefore clears over six frames.
					gameLayers.paint(g, 0, 0);

					// 疊畫多次半透明圖，次數隨 fadeCount 遞減
					for (i = 6 - fadeCount; i > 1; i--) {
						g.drawImage(alphaImg_w, 0, 0, Graphics.TOP | Graphics.LEFT);
					}
					fadeCount = animeIndexCHG(fadeCount, 6);
					GMain.flushGraphic();

					if (fadeCount == 0) {
						gameFlow = nextGameFlow;
					}
					if (nextGameFlow == GF_NORMAL) {
						logo_Spr.nextFrame();
					}
				} else if (gameFlow == GF_FADE_IN_BLACK) {
					gameLayers.paint(g, 0, 0);

					// 疊畫多次半透明圖，次數隨 fadeCount 遞減
					for (i = 6 - fadeCount; i > 1; i--) {
						g.drawImage(alphaImg_b, 0, 0, Graphics.TOP | Graphics.LEFT);
					}
					fadeCount = animeIndexCHG(fadeCount, 6);
					GMain.flushGraphic();

					if (fadeCount == 0) {
						gameFlow = nextGameFlow;
					}
				} else if (gameFlow == GF_NORMAL) {
					gameLayers.paint(g, 0, 0);
					GMain.flushGraphic();
				}
			}
		}
		return false;
	}

	public void stop() {
		stopping = true;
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
		case 3:
			break;
		}
	}

	/**
	 * The first call stamps startTime and returns false. A later call returns true once more than
	 * timeGap ms have passed, then clears both stamps so the next call opens a new window.
	 */
	public boolean gapTime(long timeGap) {
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		} else {
			stopTime = System.currentTimeMillis();
			if (stopTime - startTime > timeGap) {
				startTime = 0;
				stopTime = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns data + 1, wrapped to 0 on reaching limit; for example, limit 6 gives 0,1,2,3,4,5,0.
	 */
	private short animeIndexCHG(int data, int limit) {
		data++;
		if (data >= limit) {
			data = 0;
		}
		return (short) data;
	}
}
