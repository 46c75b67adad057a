/*
 * Buffers a whole stream in a byte array and reads values by advancing index; two-byte reads are
 * big-endian and unsigned, so bytes 0x01, 0x02 give 258.
 */
package role;

import java.io.DataInputStream;

public class ByteStream {
	public int index = 0;

	public byte[] data;

	public ByteStream() {

	}

	public ByteStream(DataInputStream dis) {
		try {
			data = new byte[dis.available()];
			dis.read(data);
			index = 0;

		} catch (Exception e) {
e.printStackTrace();
		}
	}

	public boolean readBoolean() {
		return data[index++] != 0;
	}

	public byte readByte() {
		return data[index++];
	}

	public char readChar() {
		return (char) (((data[index++] & 0xff) << 8) | (data[index++] & 0xff));
	}

	public char readShort() {
		return (char) (((data[index++] & 0xff) << 8) | (data[index++] & 0xff));
	}
}
