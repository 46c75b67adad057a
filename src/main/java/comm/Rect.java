/*
 * Holds a rectangle as four 16-bit fields and provides static helpers to copy, compare and test
 * whether two rectangles overlap or touch. Every overlap test follows the same steps: compute the
 * offset of the source corner from the other corner, then compare it with the width or height of
 * whichever rectangle starts further left or higher. The three overlay families differ only in how
 * that offset is built.
 */
package comm;

public class Rect {
	// ===============<Value>===============
	public short x = 0;
	public short y = 0;
	public short w = 0;
	public short h = 0;

	// ===============<Temporary>===============
	private static short dx = 0;
	private static short dy = 0;

	// ===============<Constructor>===============
	public Rect() {
	}

	public Rect(int x, int y, int w, int h) {
		setRect(x, y, w, h);
	}

	/**
	 * Each argument is cast to short, so values outside the 16-bit range wrap; for example, 70000
	 * is stored as 4464.
	 */
	public void setRect(int x, int y, int w, int h) {
		this.x = (short) x;
		this.y = (short) y;
		this.w = (short) w;
		this.h = (short) h;

	}

	// ===============<Copy>===============
	public static void copyRect(Rect src_rect, Rect dest_rect) {
		// Copies field by field into an existing object, so dest_rect keeps its identity.
		dest_rect.x = src_rect.x;
		dest_rect.y = src_rect.y;
		dest_rect.w = src_rect.w;
		dest_rect.h = src_rect.h;

	}

	// ===============<=>===============
	public static boolean equals(Rect src_rect, Rect dest_rect) {
		if (src_rect.x == dest_rect.x && src_rect.y == dest_rect.y
				&& src_rect.w == dest_rect.w && src_rect.h == dest_rect.h)
			return true;
		else
			return false;

	}

	// ===============<Overlay>===============

	public static boolean overlay(Rect src_rect, Rect dest_rect) {
		return overlay(src_rect, dest_rect.x, dest_rect.y, dest_rect.w,
				dest_rect.h);
	}

	/**
	 * The comparisons use <=, so rectangles that only share an edge count as overlapping; for
	 * example, src at x=10 against x=0, w=10 gives dx=10, and 10<=10 returns true.
	 */
	public static boolean overlay(Rect src_rect, int x, int y, int w, int h) {
		dx = (short) (src_rect.x - x);
		dy = (short) (src_rect.y - y);
		if (dx >= 0) {
			if (dy >= 0)
				if (dx <= w && dy <= h)
					return true;
				else
					return false;
			else if (dx <= w && -dy <= src_rect.h)
				return true;
			else
				return false;
		} else {
			if (dy >= 0)
				if (-dx <= src_rect.w && dy <= h)
					return true;
				else
					return false;
			else if (-dx <= src_rect.w && -dy <= src_rect.h)
				return true;
			else
				return false;
		}
	}

	// ===============<Overlay (Instead)>===============

	public static boolean overlay_Instead(int x0, int y0, Rect src_rect,
			int x1, int y1, Rect dest_rect) {
		return overlay_Instead(x0, y0, src_rect, x1, y1, dest_rect.w,
				dest_rect.h);
	}

	public static boolean overlay_Instead(int x0, int y0, Rect src_rect,
			int x1, int y1, int w, int h) {
		// The offset comes from the separate points x0,y0 and x1,y1, not from the fields of either
		// rectangle; src_rect supplies only its w and h when it lies to the left or above.
		dx = (short) (x0 - x1);
		dy = (short) (y0 - y1);
		if (dx >= 0) {
			if (dy >= 0)
				if (dx <= w && dy <= h)
					return true;
				else
					return false;
			else if (dx <= w && -dy <= src_rect.h)
				return true;
			else
				return false;
		} else {
			if (dy >= 0)
				if (-dx <= src_rect.w && dy <= h)
					return true;
				else
					return false;
			else if (-dx <= src_rect.w && -dy <= src_rect.h)
				return true;
			else
				return false;
		}
	}

	// ===============<Overlay (Datum)>===============

	public static boolean overlay_Datum(int x0, int y0, Rect src_rect, int x1,
			int y1, Rect dest_rect) {
		return overlay_Datum(x0, y0, src_rect, x1, y1, dest_rect.x,
				dest_rect.y, dest_rect.w, dest_rect.h);
	}

	public static boolean overlay_Datum(int x0, int y0, Rect src_rect, int x1,
			int y1, int x, int y, int w, int h) {
		// Each rectangle is shifted by its own origin before the comparison; for example, src.x=5
		// with x0=10 against x=3 with x1=2 gives dx=5-3-2+10=10.
		dx = (short) (src_rect.x - x - x1 + x0);
		dy = (short) (src_rect.y - y - y1 + y0);
		if (dx >= 0) {
			if (dy >= 0)
				if (dx <= w && dy <= h)
					return true;
				else
					return false;
			else if (dx <= w && -dy <= src_rect.h)
				return true;
			else
				return false;
		} else {
			if (dy >= 0)
				if (-dx <= src_rect.w && dy <= h)
					return true;
				else
					return false;
			else if (-dx <= src_rect.w && -dy <= src_rect.h)
				return true;
			else
				return false;
		}
	}

}
