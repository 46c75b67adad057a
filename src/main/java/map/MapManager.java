/*
 * Scrolls and paints four tile layers (far, two middle, front) loaded from a Stage, driven by a
 * camera x in virtual-map pixels. goRoll limits how far the camera moves per call, then moveCamera
 * turns it into a start tile index and a sub-tile pixel shift. The front layer follows at 1.5
 * times that position, and the far layer rotates its own tile array a few pixels per index change.
 * Call initial, then preload, then setLayers_Y_POS, which needs the arrow sprite that preload
 * creates; after that call goRoll and the paint methods each frame. Forward and backward locks
 * hold the index still; after an unlock the camera catches up gradually while a blinking arrow is
 * shown.
 */
package map;

import game.GParam;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 该类封装了背景层的绘制, 并提供由游戏对像调用的方法，用来实现不同的背景控制
 * 
 */
public class MapManager {
	// <------------------- 本对象的静态资源 -------------------->
	private Stage stageMapObj;
	private Sprite forwardArrow;
	private short forwardHintCount = 0;
	private boolean forwardHint = false;
	/**
	 * Number of tiles each paint method draws, and the margin kept at the map's end when clamping
	 * indexes.
	 */
	private byte lengthInScreen = GParam.MapLength;

	/**
	 * Screen x origin added to every layer position.
	 */
	private short X_POS = 0;

	private boolean nextBlock_Lock = false;
	/**
	 * A last flag stays true after unlock until goRoll's catch-up finishes, so lock true with
	 * unlock pending is read as last true, current false.
	 */
	private boolean lastNB_Lock = nextBlock_Lock;
	private boolean backBlock_Lock = false;
	private boolean lastBB_Lock = backBlock_Lock;

	// <------------------- 远景层 --------------------->
	private Sprite bg_Spr[];
	private byte[] bg_MapData;
	private boolean bg_Visible = true;
	private short bg_Y_POS = 0;
	private byte bg_X_Shift = 0;

	// <------------------- 中景层1静态 -------------------->
	private Sprite mg1_MainSpr[];
	private byte mg1_MainMapData[];
	private boolean mg1_Visible = true;
	private short mg1_Y_POS = 0;
	private byte mg1_Y_Shift = 0;

	// <------------------- 中景层2动态 -------------------->
	private Sprite mg2_MainSpr[];
	private byte mg2_MainMapData[];
	private boolean mg2_Visible = true;
	private short mg2_Y_POS = 0;
	private byte mg2_Y_Shift = 0;

	// 中景层动/静通用
	private byte mg_LastPixelLimit = 5;
	private byte mg_X_Shift = 0;
	/**
	 * Last shift seen by moveCamera; the front layer is recomputed only when the shift differs
	 * from this.
	 */
	private byte mg_X_LastShift = -1;

	private short mg_LastCameraX = 0;
	/**
	 * Catch-up target position; 0 means not yet set.
	 */
	private short mg_LockAbs = 0;

	private short mg_StartIndex = 0;
	private short mg_LastIndex = 0;
	private short mg_TileWidth = 0;

	// <------------------- 中景层2的触发点 -------------------->
	private short mg_EventIndex = 0;
	private Vector mg_EventVct[]; // [行][惟一编号][类型][参数][参数][参数]...

	// <------------------- Action区域 -------------------->
	private short mg_ActArea_X = 0;
	private short mg_ActArea_Z = 0;
	private short mg_ActArea_W = 0;
	private short mg_ActArea_H = 0;

	// <------------------- 前景层 -------------------->
	private Sprite fg_MainSpr[];
	private byte fg_MapData[];
	private boolean fg_Visible = true;
	private short fg_Y_POS = 0;
	private byte fg_X_Shift = 0;

	private short fg_StartIndex = 0;
	private short fg_TileWidth = 0;

	// <------------------- 功能临时变量 -------------------->
	private short loopTemp = 0;

	// 游戏框架调用！
	public void initial() {
		X_POS = 0;

		nextBlock_Lock = false;
		lastNB_Lock = nextBlock_Lock;
		backBlock_Lock = false;
		lastBB_Lock = backBlock_Lock;

		bg_Spr = null;
		bg_MapData = null;
		bg_Visible = true;
		bg_Y_POS = 0;
		bg_X_Shift = 0;

		mg1_MainSpr = null;
		mg1_MainMapData = null;
		mg1_Visible = true;
		mg1_Y_POS = 0;
		mg1_Y_Shift = 0;

		mg2_MainSpr = null;
		mg2_MainMapData = null;
		mg2_Visible = true;
		mg2_Y_POS = 0;
		mg2_Y_Shift = 0;

		mg_X_Shift = 0;
		mg_X_LastShift = -1;

		mg_LastCameraX = 0;
		mg_LockAbs = 0;

		mg_StartIndex = 0;
		mg_LastIndex = 0;
		mg_TileWidth = 0;

		mg_EventIndex = 0;
		mg_EventVct = null;

		mg_ActArea_X = 0;
		mg_ActArea_Z = 0;
		mg_ActArea_W = 0;
		mg_ActArea_H = 0;

		fg_MainSpr = null;
		fg_MapData = null;
		fg_Visible = true;
		fg_Y_POS = 0;
		fg_X_Shift = 0;

		fg_StartIndex = 0;
		fg_TileWidth = 0;

		loopTemp = 0;
	}

	/** 预载图件与地图索引信息 */
	public void preload(Stage mapObj) {
		try {
			stageMapObj = mapObj;
			bg_Spr = stageMapObj.getBG_Sprs();
			if (bg_Spr != null) {
				bg_MapData = stageMapObj.getBG_MapData();
				bg_Visible = true;
			} else
				bg_Visible = false;
			// ------------------
			mg1_MainSpr = stageMapObj.getMG1_Sprs();
			if (mg1_MainSpr != null) {
				mg1_MainMapData = stageMapObj.getMG1_MapData();
				mg1_Visible = true;
			} else
				mg1_Visible = false;
			// ------------------
			mg2_MainSpr = stageMapObj.getMG2_Sprs();
			if (mg2_MainSpr != null) {
				mg2_MainMapData = stageMapObj.getMG2_MapData();
				// The tile width of the first mg2 sprite drives the index and shift maths for both
				// middle layers.
				mg_TileWidth = (short) mg2_MainSpr[0].getWidth();
				mg2_Visible = true;
			} else
				mg2_Visible = false;
			// ------------------
			fg_MainSpr = stageMapObj.getFG_Sprs();
			if (fg_MainSpr != null) {
				fg_MapData = stageMapObj.getFG_MapData();
				fg_TileWidth = (short) fg_MainSpr[0].getWidth();
				fg_Visible = true;
			} else
				fg_Visible = false;
			// ------------------
			mg_EventVct = stageMapObj.getEvents();
			Image img1 = Image.createImage("/images/arrow_r.png");
			forwardArrow = new Sprite(img1);
		} catch (IOException iex) {
			System.err.println("Failed loading images!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 游戏框架！
	public void setLayers_Y_POS(int bgy, int mg1y, int mg2y, int fgy) {
		bg_Y_POS = (short) bgy;
		mg1_Y_POS = (short) mg1y;
		mg2_Y_POS = (short) mg2y;
		fg_Y_POS = (short) fgy;
		// The arrow is placed relative to mg1's row, so it uses the y just assigned.
		forwardArrow.setPosition(X_POS + GParam.ForwardMark_POS[0], mg1_Y_POS
				+ GParam.ForwardMark_POS[1]);
	}

	public void setActArea(int area_x, int area_z, int area_w, int area_h) {
		this.mg_ActArea_X = (short) area_x;
		this.mg_ActArea_Z = (short) area_z;
		this.mg_ActArea_W = (short) area_w;
		this.mg_ActArea_H = (short) area_h;
		// Negative sizes become 1, so the right and bottom edges never fall left of or above the
		// origin.
		if (area_w < 0)
			mg_ActArea_W = 1;
		if (area_h < 0)
			mg_ActArea_H = 1;
	}

	public short getActArea_L() {
		return this.mg_ActArea_X;
	}

	public short getActArea_U() {
		return this.mg_ActArea_Z;
	}

	public short getActArea_R() {
		return (short) (this.mg_ActArea_X + this.mg_ActArea_W);
	}

	public short getActArea_D() {
		return (short) (this.mg_ActArea_Z + this.mg_ActArea_H);
	}

	/** 窗口向右滚动被锁住 */
	public void forward_Lock() {
		nextBlock_Lock = true; // 向右锁
		lastNB_Lock = nextBlock_Lock;
	}

	/**
	 * Only the current flag is cleared; goRoll sees the stale last flag and runs the catch-up.
	 */
	public void forward_unLock() // 前进锁被打开之后，Last的那个记录在锁结束后就作废了！
	{
		nextBlock_Lock = false;
	}

	public void backward_Lock() {
		backBlock_Lock = true; // 向左锁
		lastBB_Lock = backBlock_Lock;
	}

	public void backward_unLock() {
		backBlock_Lock = false;
	}

	/** 传入虚拟地图中的像素,获得中景图索引 */
	public int mapToMGIndex(int pixel) {
		// E.g. tile width 40, pixel 250: 250/40 = 6, minus 2 gives 4, then clamped to [0, length -
		// lengthInScreen].
		int index = pixel / mg_TileWidth;
		index -= 2; // 前面提前两个！
		if (index < 0)
			index = 0;
		else if (index > mg2_MainMapData.length - lengthInScreen)
			index = mg2_MainMapData.length - lengthInScreen; // 这个值不能是负数
		return index;
	}

	/** 传入相对屏幕的中心像素，获得偏移量 */
	public int getMGShift(int pixel) {
		// Shift is clamped to [-tileWidth, 0]; e.g. a 240 canvas, tile 40, start 4, pixel 270: 100
		// - 270 + 160 = -10.
		int shift = (GParam.GameCanvasWidth - mg_TileWidth) / 2 - pixel; // 获得前半个空格像素值
		shift += mg_StartIndex * mg_TileWidth; // 图索引初值大于零的时候
		shift = Math.max(Math.min(shift, 0), -mg_TileWidth); // 边界控制
		return shift;
	}

	/** 地图滚动并检测左锁、右锁 */
	public void goRoll(int pixel) {
		// Forward catch-up: mg_LockAbs starts half a tile right of screen centre at the current
		// index and moves 5 pixels per call until it reaches the requested pixel; then the camera
		// jumps there and the last flag and target reset. The arrow hint is rearmed on every call
		// in this branch.
		if (lastNB_Lock && !nextBlock_Lock) // 下一格被锁,才可以进去这里
		{
			if (mg_LockAbs == 0) // 只赋值一次
			{
				mg_LockAbs = (short) ((GParam.GameCanvasWidth + mg_TileWidth) / 2 + mg_StartIndex
						* mg_TileWidth);
			}

			if (mg_LockAbs >= pixel) {
				mg_LockAbs = (short) pixel;
				lastNB_Lock = nextBlock_Lock;
				mg_LockAbs = 0;

				moveCamera(pixel);
				mg_LastCameraX = (short) pixel;
			} else {
				moveCamera(mg_LockAbs);
				mg_LockAbs += mg_LastPixelLimit;
				mg_LastCameraX = mg_LockAbs;
			}

			forwardHint = true;
			forwardArrow.setVisible(true);
		} else if (lastBB_Lock && !backBlock_Lock) {
			if (mg_LockAbs == 0) // 只赋值一次
				mg_LockAbs = (short) ((GParam.GameCanvasWidth - mg_TileWidth) / 2 + mg_StartIndex
						* mg_TileWidth);

			if (mg_LockAbs <= pixel) {
				mg_LockAbs = (short) pixel;
				lastBB_Lock = backBlock_Lock;
				mg_LockAbs = 0;
				moveCamera(pixel);
				mg_LastCameraX = (short) pixel;
			} else {
				moveCamera(mg_LockAbs);
				mg_LockAbs -= mg_LastPixelLimit;
				mg_LastCameraX = mg_LockAbs;
			}
		} else {
			// Normal scrolling clamps each step to mg_LastPixelLimit, e.g. last 100 and request
			// 120 moves to 105; when the last position is 0 the camera jumps straight to the
			// request.
			if (pixel != mg_LastCameraX) {
				if (Math.abs(pixel - mg_LastCameraX) > mg_LastPixelLimit
						&& mg_LastCameraX != 0) {
					if ((pixel - mg_LastCameraX) >= 0)
						pixel = mg_LastCameraX + mg_LastPixelLimit;
					else
						pixel = mg_LastCameraX - mg_LastPixelLimit;
				}

				moveCamera(pixel);
				mg_LastCameraX = (short) pixel;
			}
		}
	}

	public void moveCamera(int pixel) {
		// 中景层
		mg_StartIndex = (short) mapToMGIndex(pixel); // 整格位置
		// A forward lock stops the index from growing past its previous value and a backward lock
		// stops it from shrinking, while the pixel shift below still follows the camera.
		if (nextBlock_Lock && mg_StartIndex > mg_LastIndex) // 前进锁作整
			mg_StartIndex = mg_LastIndex; // 不能作统一判断
		if (backBlock_Lock && mg_StartIndex < mg_LastIndex)
			mg_StartIndex = mg_LastIndex;

		// 远景层
		if (mg_StartIndex > mg_LastIndex)
			BG_Roll_Proc(-3); // 向后滚
		else if (mg_StartIndex < mg_LastIndex)
			BG_Roll_Proc(3); // 向前
		mg_LastIndex = mg_StartIndex;

		// 滚一点，不仅仅是中景层的，还有前景层的
		mg_X_Shift = (byte) getMGShift(pixel);
		if (mg_X_LastShift != mg_X_Shift) {
			FG_Roll_Proc(pixel); // 前景层
			mg_X_LastShift = mg_X_Shift;
		}
	}

	/** 将虚拟地图上的坐标转换为屏幕坐标 */
	public int virt2Scr_x(int x_virt) {
		// Inverse of scr_x2Virt; e.g. start 4, tile 40, shift -10: virtual 200 maps to 30, and 30
		// maps back to 200.
		return x_virt + mg_X_Shift - (mg_StartIndex * mg_TileWidth); // 中景层虚X坐标
	}

	/** 将屏幕坐标转换为虚拟地图上的坐标 */
	public int scr_x2Virt(int x_scr) {
		return x_scr + mg_StartIndex * mg_TileWidth - mg_X_Shift;
	}

	public short getStartIndex() {
		return mg_StartIndex;
	}

	public byte getX_Shift() {
		return mg_X_Shift;
	}

	public short getTileWidth() {
		return mg_TileWidth;
	}

	// ============================ 前景层 ==========================
	/** 传入相对屏幕的中心像素，获得索引 */
	public int mapToFGIndex(int pixel) {
		int index = pixel / fg_TileWidth;
		index -= 2; // 前面提前两个！
		if (index < 0)
			index = 0;
		else if (index > fg_MapData.length - lengthInScreen)
			index = fg_MapData.length - lengthInScreen; // 这个值不能是负数
		return index;
	}

	/** 前景层相当于中景层的偏移量要大 */
	public int getFGShift(int pixel) {
		int shift = (GParam.GameCanvasWidth - fg_TileWidth) / 2 - pixel; // 获得前半个空格像素值
		shift += fg_StartIndex * fg_TileWidth; // 图索引初值大于零的时候
		shift = Math.max(Math.min(shift, 0), -fg_TileWidth);
		return shift;
	}

	public void FG_Roll_Proc(int pixel) {
		if (fg_Visible) {
			// 1.5 times the camera position, so the front layer scrolls faster than the middle
			// layers; e.g. 250 becomes 375.
			short xTemp = (short) (pixel + (pixel / 2));
			fg_StartIndex = (short) mapToFGIndex(xTemp);
			fg_X_Shift = (byte) getFGShift(xTemp);
		}
	}

	// ============================ 远景层 ==========================
	public void BG_Roll_Proc(int new_x_Shift) {
		if (bg_Visible) // Actuallly add <---!!!
		{
			// Only one rotation happens per call, so the shift is brought back into range by one
			// tile width at most. E.g. width 40, shift -2, plus 3 gives 1, so the array rotates
			// right and the shift becomes -39.
			bg_X_Shift += (byte) new_x_Shift;
			if (bg_X_Shift >= 0) // +
			{
				rotateRightArray(bg_MapData);
				bg_X_Shift -= bg_Spr[0].getWidth();
			} else if (bg_X_Shift < -bg_Spr[0].getWidth())// 自动加几次就好了，不用作一的处理。但是要注意Shift溢出的问题
			{
				rotateLeftArray(bg_MapData);
				bg_X_Shift += bg_Spr[0]
						.getWidth();
			}
		}
	}

	public void paintBG(Graphics g) {
		if (bg_Visible) {
			for (int i = 0; i < lengthInScreen; i++) { // 6个
				// Far tiles always start at array index 0, since rotation supplies the scroll;
				// negative entries are empty cells and are skipped.
				if ((i < bg_MapData.length) && (bg_MapData[i] >= 0)) {
					bg_Spr[bg_MapData[i]].setPosition(X_POS
							+ bg_X_Shift + i
							* bg_Spr[bg_MapData[i]].getWidth(),
							bg_Y_POS);
					bg_Spr[bg_MapData[i]].paint(g);
				}
			}
		}
	}

	// <------------------- 中景层1的显示 ------------------>
	/** 对地图进行拨动，达到虚幻移动的效果 */
	public void paintMG1(Graphics g) {
		if (mg1_Visible) {
			for (int i = 0; i < lengthInScreen; i++) // 6个
			{
				// loopTemp is shared scratch for every paint loop.
				loopTemp = (short) (i + mg_StartIndex);
				if ((loopTemp < mg1_MainMapData.length)
						&& (mg1_MainMapData[loopTemp] >= 0)) {
					mg1_MainSpr[mg1_MainMapData[loopTemp]]
							.setPosition(X_POS
									+ mg_X_Shift
									+ (i * mg1_MainSpr[mg1_MainMapData[loopTemp]]
											.getWidth()), mg1_Y_POS
									+ mg1_Y_Shift);
					mg1_MainSpr[mg1_MainMapData[loopTemp]].paint(g);
				}
			}
		}

		if (forwardHint) {
			forwardArrow.paint(g);

			// The arrow blinks by toggling visibility every 10 frames and stops after 80 frames; a
			// hidden Sprite paints nothing.
			if ((++forwardHintCount % 10) == 0) {
				forwardArrow.setVisible(!forwardArrow.isVisible());

				if (forwardHintCount >= 80) {
					forwardHint = false;
					forwardHintCount = 0;
				}
			}
		}

	}

	// <------------------- 中景层2 ------------------>
	public void paintMG2(Graphics g) {
		if (mg2_Visible) {
			for (int i = 0; i < lengthInScreen; i++) // 6个
			{
				loopTemp = (short) (mg_StartIndex + i);
				if ((loopTemp < mg2_MainMapData.length)
						&& (mg2_MainMapData[loopTemp] >= 0)) {
					mg2_MainSpr[mg2_MainMapData[loopTemp]]
							.setPosition(X_POS
									+ mg_X_Shift
									+ (i * mg2_MainSpr[mg2_MainMapData[loopTemp]]
											.getWidth()), mg2_Y_POS
									+ mg2_Y_Shift);
					mg2_MainSpr[mg2_MainMapData[loopTemp]].paint(g);
				}
			}
		}
	}

	// <------------------- 前景层的显示 ------------------>
	public void paintFG(Graphics g) {
		if (fg_Visible) {
			for (int i = 0; i < lengthInScreen; i++) {
				loopTemp = (short) (i + fg_StartIndex);
				if ((loopTemp < fg_MapData.length)
						&& (fg_MapData[loopTemp] >= 0)) {
					fg_MainSpr[fg_MapData[loopTemp]].setPosition(X_POS
							+ fg_X_Shift
							+ (i * fg_MainSpr[fg_MapData[loopTemp]]
									.getWidth()), fg_Y_POS);
					fg_MainSpr[fg_MapData[loopTemp]].paint(g);
				}
			}
		}
	}

	// <------------------- 事件触发检测 ------------------>
	public Vector getEvent(int screen_Index) {
		// Events are indexed by map tile column, so screen_Index counts tiles from the current
		// start tile.
		if ((mg_StartIndex + screen_Index) >= mg_EventVct.length)
			return null;
		else
			return mg_EventVct[mg_StartIndex + screen_Index];
	}

	// <----------------- 一些算法上的简单实现 ----------------->
	public void rotateLeftArray(byte[] array) {
		// Exchanges array[0] with each element from the end down, using add and subtract; byte
		// wraparound keeps the exchange exact. [a,b,c] becomes [b,c,a], so the first element moves
		// to the end.
		for (int i = array.length - 1; i > 0; i--) {
			array[0] += array[i];
			array[i] = (byte) (array[0] - array[i]);
			array[0] -= array[i];
		}
	}

	public void rotateRightArray(byte[] array) {
		// Exchanges each element with the last; [a,b,c] becomes [c,a,b], so the last element moves
		// to the front.
		for (int i = 0; i < array.length - 1; i++) {
			array[i] += array[array.length - 1];
			array[array.length - 1] = (byte) (array[i] - array[array.length - 1]);
			array[i] -= array[array.length - 1];
		}
	}
}
