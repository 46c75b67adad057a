/*
 * Cuts a sprite sheet into equal frames and lays out two non-negative numbers as right-aligned
 * digits in ten slots, with -1 marking unused leading slots. setNumberRot clears the arrays before
 * filling them, so each call describes one before/after pair.
 */
package com.fenvinix.pLib.image_util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class NumRot {

	private byte rotSPD = 1;
	private byte numHoriGap = 0;

	private byte maxNumCounter = 0;
	private byte[] numBefore = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private byte[] numAfter = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private boolean[] chgNum = new boolean[10];
	private boolean complete = true;

	private Sprite number_Spr;

	/**
	 * Frame size is the image size divided by the counts; on failure, such as a zero count, the
	 * error is printed and number_Spr stays null.
	 */
	public NumRot(Image sprImg, int xCount, int yCount) {
		try {
			number_Spr = new Sprite(sprImg, sprImg.getWidth() / xCount,
					sprImg.getHeight() / yCount);
		} catch (Exception e) {
			System.err.println("NumRot images fail !");
			e.printStackTrace();
		}
	}

	public void resetNumArr() {
		maxNumCounter = 0;
		for (int i = 0; i < numBefore.length; i++) {
			numBefore[i] = -1;
			numAfter[i] = -1;
			chgNum[i] = false;
		}

	}

	public void setNumberRot(int before, int after) {

		resetNumArr();

		if (before != 0)
			for (int i = numBefore.length - 1; i >= 0; i--) {
				numBefore[i] = (byte) (before % 10);
				before /= 10;
				if (before == 0)
					break;
			}
		else
			numBefore[numBefore.length - 1] = 0;

		if (after != 0)
			for (int i = numAfter.length - 1; i >= 0; i--) {
				numAfter[i] = (byte) (after % 10);
				after /= 10;
				if (after == 0)
					break;
			}
		else
			numAfter[numAfter.length - 1] = 0;

		// Counts slots used by either number and flags the ones that differ: 42 to 45 fills slots
		// 8 and 9, gives maxNumCounter 2 and flags slot 9 only.
		for (int i = numBefore.length - 1; i >= 0; i--) {
			if (numBefore[i] != -1 || numAfter[i] != -1) {
				maxNumCounter++;
				if (numBefore[i] != numAfter[i])
					chgNum[i] = true;
			}
		}

	}

	public void numberRot(Graphics g) {

	}

}
