/*
 * Collects small game helpers: table sine and cosine, fast arctangent approximations, integer
 * math, wrap-around counters, array rotation, movement steps, bounded random numbers, a delay
 * timer, a key-press waiter and resource loading. Instance state is shared only by gapTime and
 * resetGapTimer through the timestamps, by the three key methods through keyInput and keyWaiting,
 * and by rangeRAND through its Random.
 */
package com.fenvinix.pLib.common_util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Comm_util {
	/**
	 * Sine of 0..90 degrees in 10-degree steps, times 256; sinTimes256 mirrors it into the other
	 * three quadrants.
	 */
	private final short SINES [] = { 0, 44, 88, 128, 165, 196, 222, 241, 252, 256 };

	private long startTime = 0;
	private long stopTime  = 0;

	private boolean keyWaiting = false;
	private int keyInput;

	private Random rnd = new Random();
	
	public Comm_util(){
		
	}

	// Angles are given in units of 10 degrees; results are sine/cosine scaled by 256.
	public short sinTimes256(int degrees) {
		// Normalizes any int, negatives included, to 0..35: -5 gives 31, which the last branch
		// turns into -SINES[5] = -196.
		degrees = (degrees % 36 + 36) % 36;
		if (degrees <= 9) {
			return SINES[degrees];
		}

		if (degrees <= 18) {
			return SINES[18 - degrees];
		}

		if (degrees <= 27) {
			return (short) -SINES[degrees - 18];
		} 

		return (short) -SINES[36 - degrees];
	}

	public short cosTimes256(int degrees) {
		// Adding 9 steps shifts by 90 degrees, so cosTimes256(0) = sinTimes256(9) = 256.
		return sinTimes256(degrees + 9);
	}

	//常演算函式作運算
	public float fast_atanf(float val) {
		if (Math.abs(val) <= 1.0f) {
			return val / (1.0f + (0.28f * val * val));
		}

		if (val < -1.0f) {
			return -((val/(val * val + 0.28f)) + 1.570796327f);
		}

		return 1.570796327f - (val / (val * val + 0.28f));
	}

	/**
	 * Four-quadrant arctangent in radians, with x == 0 handled first to avoid dividing by zero; y
	 * = 1, x = -1 gives 1.5708 + 1/1.28 = 2.352 (exact 2.356).
	 */
	public float fast_atan2f(float y, float x) {
		if (x == 0.0f) {
			if (y > 0.0f) return 1.570796327f;
			if (y == 0.0f) return 0.0f;
			return -1.570796327f;
		}

		float z = y / x;
		if (Math.abs( z ) < 1.0f) {
			if (x < 0.0f) {
				if (y < 0.0f) {
					return z / (1.0f + 0.28f * z * z) - 3.14159265f;
				}
				return z / (1.0f + 0.28f * z * z) + 3.14159265f;
			}
			return z / (1.0f + 0.28f* z * z);
		}

		if ( y < 0.0f) {
			return -1.570796327f - z / (z * z + 0.28f);
		}
		return 1.570796327f - z / (z * z + 0.28f);
	}

	public float arcSin(float val){
		return fast_atan2f(val, (float)Math.sqrt(1-val*val));
	}

	public float arcCos(float val){
		return fast_atan2f((float)Math.sqrt(1-val*val), val);
	}

	/**
	 * Counts decimal digits by dividing by 10 until zero; division truncates toward zero, so -123
	 * gives 3, and 0 counts as one digit.
	 */
	public int getDigits(int value) {
		int digits = 0;

		if (value == 0) {
			return 1;
		}

		if (value != 0) {
			for(; value != 0; digits++){
				value = value/10;
			}

			return digits;
		}

		return digits;
	}

	public int getDigits(long value) {
		int digits = 0;

		if (value == 0) {
			return 1;
		}

		if (value != 0) {
			for(; value != 0; digits++){
				value = value/10;
			}

			return digits;
		}

		return digits;
	}

	public int pow(int base, int exponent) {
		int result = 1;

		if (exponent == 0) {
			return result;
		} else {
			for (int i = 0; i < exponent; i++) {
				result = result * base;
			}

			return result;
		}
	}

	/**
	 * Bit-by-bit floor square root: for 10, k = 4 leaves value 6 and sqrt 4, then k = 1 fits tmp
	 * 5, ending at 3. Negative input returns 0.
	 */
	public int sqrt_Int(int value) {
		int sqrt = 0;
		int k    = 1 << 30;
		int tmp  = 0;

		while (k != 0) {
			tmp = sqrt + k;
			sqrt >>= 1;
			if (tmp <= value) {
				value -= tmp;
				sqrt  += k;
			}
			k >>= 2;
		}

		return sqrt;
	}

	public short var_IncLimiter(int data, int max){
		return var_IncLimiter(data, 0, max);
	}

	/**
	 * Wrap-around increment: with min 0 and max 5, 5 becomes 0; the Dec version does the reverse,
	 * 0 becoming 5.
	 */
	public short var_IncLimiter(int data, int min, int max){
		data++;

		if (data > max) {
			data = min;
		}

		return (short)data;
	}

	public short var_DecLimiter(int data, int max){
		return var_DecLimiter(data, 0, max);
	}

	public short var_DecLimiter(int data, int min, int max){
		data--;

		if (data < min) {
			data = max;
		}

		return (short)data;
	}

	/**
	 * Swaps element 0 with each later one from the end: [a,b,c] becomes [c,b,a], then [b,c,a];
	 * byte wrapping keeps the add/subtract swap exact.
	 */
	public void rotateLeftArray(byte data[]) {
		//variable data is changed
		for(int i = (data.length-1); i > 0; i--) {
			data[0] += data[i];
			data[i] = (byte)(data[0] - data[i]);
			data[0] -= data[i];
		}
	}

	/**
	 * Swaps the last element with each earlier one from the front: [a,b,c] becomes [c,b,a], then
	 * [c,a,b].
	 */
	public void rotateRightArray(byte data[]) {
		//variable data is changed
		for (int i = 0; i < (data.length - 1); i++) {
			data[i] += data[data.length - 1];
			data[data.length - 1] = (byte)(data[i] - data[data.length - 1]);
			data[i] -= data[data.length - 1];
		}
	}

	public short[] rotateLeftArray(short data[]) {
		//variable data is changed
		for (int i = (data.length - 1); i > 0; i--) {
			data[0] += data[i];
			data[i] = (short)(data[0] - data[i]);
			data[0] -= data[i];
		}

		return data;
	}

	public short[] rotateRightArray(short data[]) {
		// variable data is changed
		for (int i = 0; i < (data.length - 1); i++) {
			data[i] += data[data.length - 1];
			data[data.length - 1] = (short)(data[i] - data[data.length - 1]);
			data[i] -= data[data.length - 1];
		}

		return data;
	}

	/**
	 * Half the remaining distance, at least 1 in magnitude: 0 to 10 gives 5, 0 to 2 gives 1, so
	 * repeated steps reach end exactly.
	 */
	public short smoothMove(int start, int end) {

		start = end - start;

		if (start == 0) {
			return 0;
		}

		if((start <= 2) && (start >= -2)) {
			if (start > 0) {
				return 1;
			}
			return -1;
		}

		return (short)(start / 2);
	}

	/**
	 * Distance clamped to |inc|: 0 to 10 with inc 3 gives 3, 0 to 2 gives 2; with inc 0 a nonzero
	 * distance gives 0.
	 */
	public short quickMove(int start, int end, int inc) {
		start = end - start;

		if (inc < 0) {
			inc = (inc * (-1));
		} else if (inc == 0) {
			inc = (inc * 1);
		}

		if(start == 0) {
			return 0;
		}

		if((start <= inc) && (start >= -inc)) {
			return (short)start;
		}

		if (start > 0) {
			return (short)inc;
		}

		return (short)(-inc);
	}

	//random function: returns a value in [min, max]
	public int rangeRAND(int min, int max) {
		int value;
		// Redraws from 0..max until the value reaches min; nextInt throws if max + 1 is not
		// positive.
		do {
			value = rnd.nextInt(max + 1);
		} while(value < min);

		return value;
	}

	//KeyDown Delay function
	// The first call starts the timer; returns true once more than timeGap ms have passed, then resets.
	public boolean gapTime(long timeGap) {
		// startTime 0 marks the timer idle, so the call that starts it never returns true.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		} else {
			stopTime = System.currentTimeMillis();

			if ((stopTime - startTime) > timeGap) {
				startTime = 0;
				stopTime  = 0;

				return true;
			}
		}

		return false;
	}

	public void resetGapTimer() {
		startTime = 0;
		stopTime  = 0;
	}

	public boolean keyPressWaiting() {
		// The first call arms the waiter; a later call returns true if a key
		// was reported since the previous call. keyInput is cleared on every call.
		if (!keyWaiting) {
			keyWaiting = true;
		} else if (keyInput != 0) {
			keyWaiting = false;
			keyInput   = 0;

			return true;
		}

		keyInput = 0;
		return false;
	}

	public void keyPressDetector(int keyCode) {
		keyInput = keyCode;
	}

	public void resetKeyPressWaiter() {
		keyWaiting = false;
		keyInput   = 0;
	}

	/**
	 * Loads a classpath resource, prints each byte to standard output and returns the bytes; any
	 * failure, a missing resource included, returns null.
	 */
	public byte[] getByteArray(String fileStr) {
		try {
			InputStream is       = this.getClass().getResourceAsStream(fileStr);
			byte        data[] = InputStreamToByte(is);

			is.close();

			for(int i = 0; i < data.length; i++) {
				System.out.println(Byte.toString(data[i]));
			}
			return data;
		} catch(IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			System.err.println(e.getMessage());
		}

		return null;
	}

	/**
	 * Reads one byte at a time until -1; the stream stays open for the caller.
	 */
	public byte[] InputStreamToByte(InputStream iStrm) throws IOException{
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = iStrm.read()) != -1) {
			bytestream.write(ch);
		}

		byte data[] = bytestream.toByteArray();
		bytestream.close();

		return data;
	}
}
