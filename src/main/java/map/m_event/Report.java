/*
 * Shows a text message from the event data one character per paint call, drawn over a captured
 * screen image, and wraps lines at word boundaries so a word that would overflow the content area
 * starts a new line. run must come before painting, because it supplies the background image and
 * font that gamePaint uses and moves the flow into typing mode. When a line fills or the text
 * ends, the flow waits for the fire key while an arrow bobs. Fire then clears the line and resumes
 * typing, or sets stopping once all content has been shown.
 */
package map.m_event;

import game.GGameData;
import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class Report extends MapEvent {

	private GGameData gD;
	private Image gameScreen;
	public byte type;
	public Sprite arrowSpr;

	/**
	 * Per-tick vertical offsets for the arrow: three steps down, then three up, so it returns to
	 * its start every six ticks.
	 */
	public byte[] arrowAnimeArray;
	public byte arrowAnimeIndex;

	/**
	 * Position of the next character of content to type; content.length() means all text has been
	 * shown.
	 */
	public short contentIndex;
	public StringBuffer content;
	public StringBuffer output_Content;
	/**
	 * Mirrors output_Content as a String; null means nothing has been typed yet, which selects the
	 * first-character branch in gamePaint.
	 */
	public String strTemp;

	private Font thisFont;
	private byte gameflow;

	private final byte F_MOVE_IN = 1;
	private final byte F_MOVE_IN2 = 2;
	private final byte F_SHAKE = 3;
	private final byte F_TALK = 4;
	private final byte F_WAIT_KEY = 5;
	private final byte F_MOVE_OUT = 6;

	/**
	 * nextSpace forces a line break when the coming word will not fit; spaceIndex and
	 * nextWordBuffer scan ahead through content to collect that word.
	 */
	public boolean nextSpace;
	public String nextWord;
	public short spaceIndex;
	public StringBuffer nextWordBuffer;

	/**
	 * This class is for the report session.<br>
	 * data mode : UTF_content
	 * 
	 * @param dis
	 *            DataInputStream
	 */
	public Report(DataInputStream dis) {
		type = 0;
		arrowAnimeArray = new byte[] { 1, 1, 1, -1, -1, -1 };
		arrowAnimeIndex = 0;
		gameflow = 0;
		contentIndex = 0;

		spaceIndex = 0;
		nextWordBuffer = new StringBuffer();

		content = new StringBuffer();
		output_Content = new StringBuffer();

		dataRead(dis);
	}

	public void dataRead(DataInputStream dis) {
		try {
			content.append(dis.readUTF());
			// A failed readUTF skips this load as well, leaving arrowSpr null.
			arrowSpr = new Sprite(Image.createImage("/images/arrow_2.png"));
			arrowSpr.setVisible(false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void keyProc(int keyState, int pressKeyCode) {
		if (((keyState & GameCanvas.LEFT_PRESSED) != 0) || ((keyState & GameCanvas.UP_PRESSED) != 0)
				|| ((keyState & GameCanvas.RIGHT_PRESSED) != 0) || ((keyState & GameCanvas.DOWN_PRESSED) != 0)) { // Move
		} else {
			if ((keyState & GameCanvas.FIRE_PRESSED) != 0) { // Action
				if (gameflow == F_WAIT_KEY) {
					// Fire acts only while waiting: with all content shown it stops the event,
					// otherwise it clears the finished line and types the next one.
					if (contentIndex == content.length()) {
						stopping = true;
					} else {
						output_Content.delete(0, output_Content.length());
						gameflow = F_TALK;
						arrowSpr.setVisible(false);
					}
				}
			} else if (pressKeyCode != GParam.RightSoftKey) {
			}
		}
	}

	public void gameProc() {
		switch (gameflow) {
		case F_WAIT_KEY:
			// Only the waiting state animates: each tick moves the arrow by the next offset and
			// wraps the index after six.
			arrowSpr.setPosition(arrowSpr.getX(), arrowSpr.getY() + arrowAnimeArray[arrowAnimeIndex]);
			if (++arrowAnimeIndex == arrowAnimeArray.length) {
				arrowAnimeIndex = 0;
			}
			break;
		default:
			break;
		}
	}

	public void gamePaint(Graphics g, int x, int y) {
		// paint back
		g.drawImage(gameScreen, x, y, Graphics.TOP | Graphics.LEFT);

		if (gameflow == F_TALK) { // add the next character, wrapping at word boundaries
			try {
				if (strTemp != null) {
					// After a typed space, look ahead to measure the whole next word before typing
					// any more.
					if (strTemp.substring(strTemp.length() - 1).equals(" ")) {
						if (spaceIndex < content.length() - 1)
							spaceIndex++;
						nextWordBuffer.append(content.charAt(spaceIndex));
						nextWord = nextWordBuffer.toString();

						// Collect characters until the word ends in a space or content runs out;
						// the break ends the loop at the last character, where spaceIndex can no
						// longer advance.
						while (!nextWord.substring(nextWord.length() - 1).equals(" ")) {
							if (spaceIndex < content.length() - 1)
								spaceIndex++;
							nextWordBuffer.append(content.charAt(spaceIndex));
							nextWord = nextWordBuffer.toString();
							if (spaceIndex == content.length() - 1)
								break;
						}

						// Typed text plus the next word plus three spaces of margin is compared
						// with the area width rounded down to whole space widths, e.g. width 100
						// with 6-pixel spaces gives 96.
						if (thisFont.stringWidth(strTemp)
								+ thisFont.stringWidth(nextWord)
								+ thisFont.stringWidth("   ") > (GParam.Content_Area[2] / thisFont.stringWidth(" ") * thisFont
								.stringWidth(" "))) {
							// Nothing is appended here, so contentIndex still points at the word
							// that will start the next line.
							nextSpace = true;
						} else {
							output_Content.append(content.charAt(contentIndex));
							strTemp = output_Content.toString();
						}

						if (spaceIndex < content.length() - 1)
							spaceIndex = (short) (contentIndex + 1);
						nextWord = null;
						nextWordBuffer.delete(0, nextWordBuffer.length());
					} else {
						output_Content.append(content.charAt(contentIndex));
						strTemp = output_Content.toString();
					}
				} else {
					output_Content.append(content.charAt(contentIndex));
					strTemp = output_Content.toString();
					if (spaceIndex < content.length() - 1)
						spaceIndex = (short) (contentIndex + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A line ends when the text is wider than the area or a break was requested. The last
			// character is removed (the overflowing one, or the trailing space) and contentIndex
			// is not advanced, so an overflowing character is typed again on the next line.
			if ((thisFont.stringWidth(strTemp) > (GParam.Content_Area[2] / thisFont.stringWidth(" ") * thisFont
					.stringWidth(" "))) | nextSpace) {
				// line is full, wait for key
				output_Content.deleteCharAt(output_Content.length() - 1);
				gameflow = F_WAIT_KEY;
				// The arrow sits 5 pixels right of the content area and 25 pixels below its top.
				arrowSpr.setPosition(x + GParam.Content_Area[0] + GParam.Content_Area[2] + 5, y
						+ GParam.Content_Area[1] + 25);
				arrowSpr.setVisible(true);
				nextSpace = false;
			} else {
				contentIndex++;
				// spaceIndex restarts here so the next look-ahead scans from the new position.
				spaceIndex = contentIndex;

				if (contentIndex >= content.length()) { // end of content
					gameflow = F_WAIT_KEY;
					arrowSpr.setPosition(x + GParam.Content_Area[0] + GParam.Content_Area[2] + 5, y
							+ GParam.Content_Area[1] + 25);
					arrowSpr.setVisible(true);
				}
			}
			// Refreshed after a possible deletion so the drawn text matches output_Content.
			strTemp = output_Content.toString();
		}

		if (strTemp != null) {
			g.setColor(255, 255, 255);
			// Text is drawn 95 pixels below the map Y offset at index 2, not at the content area's
			// top.
			g.drawString(strTemp, x + GParam.Content_Area[0], y + 95 + GParam.Map_Y_POS[2], Graphics.TOP
					| Graphics.LEFT);
		}

		arrowSpr.paint(g);
	}

	public void run(Image gameScr, Font nowFont, GGameData gData) {
		gD = gData;
		gameScreen = gameScr;
		thisFont = nowFont;

		// Typing begins on the next paint; deleteEvent is set at once, while stopping waits for
		// the fire key.
		gameflow = F_TALK;

		deleteEvent = true;
	}
}
