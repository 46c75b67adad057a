/*
 * Draws full-screen black or white fade overlays for stage transitions, one step per call. Each
 * draw method fills a 640-entry column buffer with one colour from a table, stamps it across the
 * screen through the Graphics given to the constructor, then moves its own index by count. Callers
 * repeat a method each frame until it returns true; by then that method's index has been reset for
 * the next transition.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * 转场的控制类
 * 
 * 
 */
public class changeStage {

	Graphics g;

	public changeStage(Graphics g) {

		this.g = g;

		// Entries differ only in their top byte, which drawRGB reads as alpha because processAlpha
		// is true, so the table index sets how opaque the overlay is.
		whiteNum = new int[] { 0x00ffffff, 0x08ffffff, 0x10ffffff, 0x18ffffff,
				0x20ffffff, 0x28ffffff, 0x30ffffff, 0x38ffffff, 0x40ffffff,
				0x48ffffff, 0x50ffffff, 0x58ffffff, 0x60ffffff, 0x68ffffff,
				0x70ffffff, 0x78ffffff, 0x80ffffff, 0x88ffffff, 0x90ffffff,
				0x98ffffff, 0xa0ffffff, 0xa8ffffff, 0xb0ffffff, 0xb8ffffff,
				0xc0ffffff, 0xc8ffffff, 0xd0ffffff, 0xd8ffffff, 0xe0ffffff,
				0xe8ffffff, 0xf0ffffff, 0xf8ffffff, 0xffffffff };

		// whiteCountTotal also serves as drawAllWhite's running index and starts at the last
		// entry; whiteCount is drawDisWhite's index.
		whiteCountTotal = whiteNum.length - 1;
		whiteCount = 0;

		blackNum = new int[] { 0, 0x08000000, 0x10000000, 0x18000000,
				0x20000000, 0x28000000, 0x30000000, 0x38000000, 0x40000000,
				0x48000000, 0x50000000, 0x58000000, 0x60000000, 0x68000000,
				0x70000000, 0x78000000, 0x80000000, 0x88000000, 0x90000000,
				0x98000000, 0xa0000000, 0xa8000000, 0xb0000000, 0xb8000000,
				0xc0000000, 0xc8000000, 0xd0000000, 0xd8000000, 0xe0000000,
				0xe8000000, 0xf0000000, 0xf8000000, 0xff000000 };

		blackCountTotal = blackNum.length - 1;
		blackCount = 0;
	}

	private int whiteCount;
	private int whiteCountTotal;
	private int blackCount;
	private int blackCountTotal;
	private int[] whiteNum;
	private int[] blackNum;

	/**
	 * Steps down from the last entry while the index is above 1; with count 4 it draws entries 32,
	 * 28, ..., 4, then sees 0, returns true and restores 32. A count of 0 never finishes.
	 */
	public boolean drawAllBlack(int count) {
		boolean end = false;
		if (blackCountTotal > 1) {
			fillRGBColorB(rgb_B, blackNum[blackCountTotal]);
			drawAllScreenB(0, 0, g, rgb_B);
			blackCountTotal -= count;
		} else {
			end = true;
			blackCountTotal = blackNum.length - 1;
		}

		return end;
	}

	/**
	 * Steps up from entry 0; with count 5 it draws 0, 5, ..., 30, then sees 35 and ends. The check
	 * runs before indexing, so overshoot never reads past the table.
	 */
	public boolean drawDisBlack(int count) {
		boolean end = false;
		if (blackCount < blackNum.length - 1) {
			fillRGBColorB(rgb_B, blackNum[blackCount]);

			drawAllScreenB(0, 0, g, rgb_B);
			blackCount += count;
		} else {
			end = true;
			blackCount = 0;
		}

		return end;
	}

	public boolean drawAllWhite(int count) {
		boolean end = false;
		if (whiteCountTotal > 1) {
			fillRGBColorW(rgb_W, whiteNum[whiteCountTotal]);
			drawAllScreenW(0, 0, g, rgb_W);
			whiteCountTotal -= count;
		} else {
			end = true;
			whiteCountTotal = whiteNum.length - 1;
		}

		return end;
	}

	public boolean drawDisWhite(int count) {
		boolean end = false;
		if (whiteCount < whiteNum.length - 1) {
			fillRGBColorW(rgb_W, whiteNum[whiteCount]);
			drawAllScreenW(0, 0, g, rgb_W);
			whiteCount += count;

		} else {
			end = true;
			whiteCount = 0;
		}

		return end;
	}

	/**
	 * With offset 0 and scanlength 1, drawRGB reads the 640 entries as a column 1 pixel wide and
	 * 640 tall; the loop repeats it at 360 consecutive x positions.
	 */
	public void drawAllScreenB(int x, int y, Graphics g, int[] img) {

		 {
			for (int i = 0; i < 360; i++)
				g.drawRGB(img, 0, 1, x + i, y, 1, 640, true);
		}
	}

	int[] rgb_B = new int[640];

	public void drawAllScreenW(int x, int y, Graphics g, int[] img) {
		 {
			for (int i = 0; i < 360; i++)
				g.drawRGB(img, 0, 1, x + i, y, 1, 640, true);

		}
	}

	int[] rgb_W = new int[640];

	/**
	 * A fill writes one colour to every entry, so a matching rgb[0] means the buffer already holds
	 * it and the loop is skipped.
	 */
	public void fillRGBColorB(int[] rgb, int color) {
		if (rgb[0] == color) {
			return;
		}
		for (int i = rgb.length - 1; i >= 0; i--) {
			rgb[i] = color;
		}
	}

	public void fillRGBColorW(int[] rgb, int color) {
		if (rgb[0] == color) {
			return;
		}
		for (int i = rgb.length - 1; i >= 0; i--) {
			rgb[i] = color;
		}
	}
}
