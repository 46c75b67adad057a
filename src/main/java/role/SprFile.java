/*
 * Loads a role image from the configured image and role folders and cuts it into a Sprite of x
 * columns by y rows. The first constructor reads the file directly. The second reads it through a
 * shared PalettedImage and swaps the listed colours before the frames are cut. Load errors are
 * printed and leave sprite unset.
 */
package role;

import game.GParam;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds a sprite loaded from a role image file
 */
public class SprFile {
	public String filename;
	public Sprite sprite;
	public byte useless = 0;

	/**
	 * SprFile
	 * 
	 * @param fname
	 *            filename
	 */
	public SprFile(String fname, int x, int y) {
		filename = fname;
		Image tempImg;
		try {
			tempImg = Image
					.createImage(GParam.ImagePath + GParam.RoleImagePath + filename);
			// Frame size is image size divided by the grid, with integer division, so a 120x64
			// image with x=4 and y=2 gives 30x32 frames.
			sprite = new Sprite(tempImg, tempImg.getWidth() / x, tempImg
					.getHeight()
					/ y);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the image through the palette and replaces the given colours
	 */
	public SprFile(PalettedImage pale, String fname, String paleFname,
			int[][] paleChg, int x, int y) {
		// The recorded filename is paleFname, not the file that is actually read.
		filename = paleFname;
		try {
			if (paleChg != null) {
				// The shared PalettedImage is reset before loading, and again after the sprite is
				// built.
				pale.resetImageData();
				pale.setImageSrc(GParam.ImagePath + GParam.RoleImagePath + fname);

				// Each row of paleChg passes its column 0 and column 1 to replaceColor, applied in
				// row order.
				if (paleChg != null)
					for (int i = 0; i < paleChg.length; i++)
						pale.replaceColor(paleChg[i][0], paleChg[i][1]);

				Image tempImg = pale.getImage();
				sprite = new Sprite(tempImg, tempImg.getWidth() / x, tempImg
						.getHeight()
						/ y);

				pale.resetImageData();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
