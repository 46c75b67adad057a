/*
 * Shows a stage start or end banner over a captured screen image, with the banner frame and
 * follow-up chosen by a type byte from the event data. run loads the images, positions the banner
 * and sets the flow to START, and the next gameProc branches on the type. Type 0 blocks for two
 * seconds and stops the event. Type 1 blocks for five seconds and then hands over to gamePaint,
 * which darkens the screen in growing overlay layers until the event stops. run must come before
 * painting because it creates the sprites that gamePaint draws.
 */
package map.m_event;

import game.GGameData;
import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class StageSwitch extends MapEvent {

	private GGameData gD;
	private Image gameScreen;

	private Sprite alphaBlackSpr;
	private Sprite markSpr;
	public byte type;
	private byte fadeOut_Counter;
	private byte gameflow;

	private final byte START = 1;
	private final byte START_WAR = 2;
	private final byte END_WAR = 3;
	private final byte FADE_OUT = 4;

	/**
	 * This class is for stage switch in this scene . <br>
	 * data mode : BYTE_type
	 * 
	 * @param dis DataInputStream
	 */
	public StageSwitch(DataInputStream dis) {
		type = 0;
		fadeOut_Counter = 0;
		gameflow = 0;

		dataRead(dis);
	}

	public void dataRead(DataInputStream dis) {
		try {
			type = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void keyProc(int keyState, int pressKeyCode) {
		if (((keyState & GameCanvas.LEFT_PRESSED) != 0) || ((keyState & GameCanvas.UP_PRESSED) != 0)
				|| ((keyState & GameCanvas.RIGHT_PRESSED) != 0) || ((keyState & GameCanvas.DOWN_PRESSED) != 0) || // Move
				((keyState & GameCanvas.FIRE_PRESSED) != 0) || // Action
				pressKeyCode == GParam.RightSoftKey) { // Menu
		}
	}

	public void gameProc() {
		switch (gameflow) {
		case START:
			if (type == 0) {
				gameflow = START_WAR;
			} else if (type == 1) {
				gameflow = END_WAR;
			}
			break;
		case START_WAR: // sleep
			try {
				// Thread.sleep blocks the calling thread for the whole pause, so nothing else on
				// that thread runs during it.
				Thread.sleep(2000);
			} catch (InterruptedException ie) {
			}
			alphaBlackSpr = null;
			markSpr = null;
			stopping = true;
			break;
		case END_WAR: // sleep
			try {
				Thread.sleep(5000);
			} catch (InterruptedException ie) {
			}
			gameflow = FADE_OUT;
			break;
		default:
			break;
		}
	}

	public void gamePaint(Graphics g, int x, int y) {
		// PaintCharacter & Map
		g.drawImage(gameScreen, x, y, Graphics.TOP | Graphics.LEFT);
		markSpr.paint(g);

		if (gameflow == FADE_OUT) { // fade out
			// Each paint stacks fadeOut_Counter copies of the overlay, one more per frame, 0
			// through 5. After the sixth paint the counter passes 5 and the event stops.
			for (int i = 0; i < fadeOut_Counter; i++) {
				alphaBlackSpr.setPosition(x, y);
				alphaBlackSpr.paint(g);
			}
			fadeOut_Counter++;
			if (fadeOut_Counter > 5) {
				alphaBlackSpr = null;
				markSpr = null;
				stopping = true;
			}

			return;
		}
	}

	public void run(Image gameScr, GGameData gData) {
		gD = gData;
		gameScreen = gameScr;

		gameflow = START;
		try { // blackscreen
			Image tempImg = Image.createImage("/images/alpha_b.png");
			alphaBlackSpr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
			tempImg = Image.createImage("/images/start_win.png");
			// The banner image holds two frames side by side, so half its width is the frame size,
			// and the type byte picks the frame.
			markSpr = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight());
			markSpr.setFrame(type);
			// Centred horizontally across the screen image and vertically within a 160-pixel band
			// below the map Y offset at index 1, both shifted by the game data offsets.
			markSpr.setPosition(gD.X_Shift + ((gameScr.getWidth() - markSpr.getWidth()) >> 1), gD.Y_Shift
					+ GParam.Map_Y_POS[1] + ((160 - markSpr.getHeight()) >> 1));
		} catch (IOException e) {
			e.printStackTrace();
		}
		deleteEvent = true;
	}
}
