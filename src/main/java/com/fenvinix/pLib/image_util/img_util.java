/*
 * Builds an image of the given size where every pixel holds the same 0xAARRGGBB value, and
 * processAlpha true keeps the top byte as transparency, so 0x80000000 gives half-transparent
 * black.
 */
package com.fenvinix.pLib.image_util;

import javax.microedition.lcdui.Image;

public class img_util {

	public img_util() {
	}

	public int[] genAlphaArray(int x_Resolution, int y_Resolution, int alpha) {
		int[] rgb = new int[x_Resolution * y_Resolution];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = alpha;
		}
		return rgb;
	}

	public Image genAlphaPIC(int x_Resolution, int y_Resolution, int alpha) {
		return Image.createRGBImage(
				genAlphaArray(x_Resolution, y_Resolution, alpha), x_Resolution,
				y_Resolution, true);
	}

}
