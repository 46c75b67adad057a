/*
 * Holds an image file in memory as bytes so its palette can be read and edited in place before
 * decoding. setImageData runs analyze, which finds the PLTE chunk and records where its colour
 * entries and its CRC sit. The colour getters and setters then index into imgData from
 * paletteOffset. getImage recomputes that chunk's CRC before calling Image.createImage, so edits
 * from any setter are carried into the image.
 */
package role;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class PalettedImage {
	private byte[] imgData;
	private int[] orgPalette;
	private int paletteOffset;
	private int CRCOffset;
	private int paletteColors;
	
	public byte[] crc = { 0, 0, 0, 0, 73, 69, 78, 68, (byte) 0xAE,
			0x42, 0x60, (byte) 0x82};
	private int[] crc_table;
	
	
	public PalettedImage(){}
	
	public void setImageData(byte[] data) {
		imgData = data;
		analyze();
	}
	
	public void setImageSrc(String filename){
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = filename.getClass().getResourceAsStream(filename);
			if(is==null) {
				System.out.println(new StringBuffer().append(filename).append("no find"));
				return;
			}
			baos = new ByteArrayOutputStream();
			int ch = 0;
			while ((ch = is.read()) != -1) {
				baos.write(ch);
			}
			
			this.setImageData(baos.toByteArray());
			
			is.close();
			baos.close();
		} catch (IOException e) {
e.printStackTrace();
		}
	}
	
	/**
	 * Writes insert just before the source byte at position index, so index 0 puts it first. If
	 * index is at or past the stream length, insert is never written. crc is appended after the
	 * last byte either way.
	 */
	public void setImageSrc(String filename, int index, byte[] insert){
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = filename.getClass().getResourceAsStream(filename);
			if(is==null) {
				System.out.println(new StringBuffer().append(filename).append("no find"));
				return;
			}
			baos = new ByteArrayOutputStream();
			int ch = 0, i = 0;
			while ((ch = is.read()) != -1){
				if(i==index){
					baos.write(insert);
				}
				baos.write(ch);
				i++;
			}
			baos.write(crc);
			this.setImageData(baos.toByteArray());
			
			baos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setPalette(int[] palette) {
		if (palette == null) {
			throw new NullPointerException();
		}
		// The count must match the PLTE chunk exactly. Each int keeps only its low 24 bits, so
		// 0x12345678 is stored as 0x34, 0x56, 0x78.
		if (palette.length != paletteColors) {
			throw new IllegalArgumentException();
		}
		for (int i = 0, offset = paletteOffset; i < palette.length; i++, offset += 3) {
			imgData[offset] = (byte) ((palette[i] >> 16) & 0xFF); // red
			imgData[offset + 1] = (byte) ((palette[i] >> 8) & 0xFF); // green
			imgData[offset + 2] = (byte) (palette[i] & 0xFF); // blue
		}

	}

	public int[] getPalette() {
		int[] palette = new int[paletteColors];
		for (int i = 0; i < paletteColors; i++) {
			palette[i] = getColor(i);
		}
		return palette;
	}

	private void analyze() {
//		offset 起始点表示数据块起始点
		int offset = 8, chunkLen = 0;
		// Starts at 8 to skip the file signature. Each chunk is a 4-byte length, a 4-byte type,
		// the data and a 4-byte CRC, so the next chunk begins 8 + length + 4 bytes on. Data with
		// no PLTE chunk runs off the array and throws ArrayIndexOutOfBoundsException.
		while (!(imgData[offset + 4] == (byte) 'P' && imgData[offset + 5] == (byte) 'L'
				&& imgData[offset + 6] == (byte) 'T' && imgData[offset + 7] == (byte) 'E')) {
			chunkLen = readInt(offset);
			offset += 8 + chunkLen + 4;
		}
		chunkLen = readInt(offset);
		paletteColors = chunkLen / 3;
		paletteOffset = offset + 8;
		CRCOffset = offset + 8 + chunkLen;
	}

//	从4个字节的高位到底位 每8位为一单位， 他们分别与 0xFF做与运算
//	最后各自左移的到最后结果 注意的是这里把 byte转为了为int类型一读一面强制类型转换
	private int readInt(int offset) {
	  // Big-endian: bytes 00 00 01 0C give 268. The first byte needs no mask because the shift by
	  // 24 pushes its sign-extended bits out.
	  return  ((imgData[offset+0] << 24) |
             ((imgData[offset+1] & 0xFF) << 16) |
             ((imgData[offset+2] & 0xFF) << 8) |
              (imgData[offset+3] & 0xFF)) ;
			  
	}

	public int getColorCount() {
		return paletteColors;
	}

	public int getColor(int index) {
		if (index < 0 || index >= paletteColors) {
			throw new IllegalArgumentException();
		}
		int offset = paletteOffset + index * 3;
		return ((imgData[offset] & 0xFF) << 16)
				| ((imgData[offset + 1] & 0xFF) << 8)
				| (imgData[offset + 2] & 0xFF);
	}

	public void setColor(int index, int color) {
		if (index < 0 || index >= paletteColors) {
			throw new IllegalArgumentException();
		}
		int offset = paletteOffset + index * 3;
		imgData[offset] = (byte) ((color >> 16) & 0xFF); // red
		imgData[offset + 1] = (byte) ((color >> 8) & 0xFF); // green
		imgData[offset + 2] = (byte) (color & 0xFF); // blue
	}
	
	/**
	 * Unlike the other setColor, index here is a raw offset into imgData, not a palette slot, and
	 * it is not range-checked.
	 */
	public void setColor(int index, byte[] color) {
		for (int i = 0; i < color.length; i++)
			imgData[index + i] = color[i];
	}
	
	public void replaceColor(int orgColor, int newColor){
		byte[] orgColor_byte = {(byte) ((orgColor >> 16) & 0xFF), (byte) ((orgColor >> 8) & 0xFF), (byte) (orgColor & 0xFF)},
					  newColor_byte = {(byte) ((newColor >> 16) & 0xFF), (byte) ((newColor >> 8) & 0xFF), (byte) (newColor & 0xFF)};
		// Because of the break, only the first entry equal to orgColor is replaced; later
		// duplicates keep the old colour.
		for(int i=0, offset=paletteOffset; i<paletteColors; i++, offset += 3){
			if(	orgColor_byte[0] == imgData[offset] &&
				orgColor_byte[1] == imgData[offset+1] &&
				orgColor_byte[2] == imgData[offset+2]	){
				imgData[offset] 	= newColor_byte[0];
				imgData[offset+1] = newColor_byte[1];
				imgData[offset+2] = newColor_byte[2];
				break;
			}
		}
	}

	public Image getImage() {
		CRCChecksum();

		Image img= Image.createImage(imgData, 0, imgData.length);
	
		return img;
	}
	
	public void resetImageData(){
		imgData = null;
		orgPalette = null;
		paletteOffset = 0;
		CRCOffset = 0;
		paletteColors = 0;
		crc_table = null;
	}
	
	private void CRCChecksum() {
		// Starts 4 bytes before the palette data so the chunk type is covered along with the
		// paletteColors * 3 data bytes.
		int checksum = checksum(imgData, paletteOffset - 4, 4 + paletteColors * 3);
		// copy into imgData:

		imgData[CRCOffset] = (byte) ((checksum >> 24) & 0xFF);
		imgData[CRCOffset + 1] = (byte) ((checksum >> 16) & 0xFF);
		imgData[CRCOffset + 2] = (byte) ((checksum >> 8) & 0xFF);
		imgData[CRCOffset + 3] = (byte) (checksum & 0xFF);
	}

	//CRC
	private void make_crc_table() {
		int c;
		int n, k;
		crc_table = new int[256];
		// This is table-driven CRC-32 with the reflected polynomial; update_crc starts from all
		// ones and checksum inverts the result.
		for (n = 0; n < 256; n++) {
			c = n;
			for (k = 0; k < 8; k++)
				c = ((c & 1) != 0) ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
			crc_table[n] = c;
		}
	}

	private int update_crc(byte[] buf, int off, int len) {
		int c = 0xffffffff;
		int n;

		// The table is built on first use and reused until resetImageData clears it.
		if (crc_table == null)
			make_crc_table();
		for (n = off; n < len + off; n++) {
			c = crc_table[(c ^ buf[n]) & 0xff] ^ (c >>> 8);
		}
		return c;
	}

	private int checksum(byte[] buf, int off, int len) {
		return update_crc(buf, off, len) ^ 0xffffffff;
	}
}
