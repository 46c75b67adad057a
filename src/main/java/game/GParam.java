/*
 * Constants shared by the game: soft key codes picked from a per-handset table, the input loop
 * delay, touch rectangles, and the sizes and positions of the screen and map. It also holds
 * resource folder paths, the record store name and version, help and story text, per-stage file
 * names, and the battle command codes. Any class that implements or references this interface
 * reads these values directly, and none of them can change at run time.
 */
package game;

public interface GParam {

	// *******************手機系統******************
	/*
	 * 不同機型的Keycode對應
	 */
	public static final short[][] SoftKey ={
												{ -6, -7},
												{ -6, -7},
												{ -21, -22},
												{ -21, -22},
												{ -21, -22},
												{ -21, -22},
												{ -7, -6},
												{ -6, -7}
											};
	
	/**
	 * Each of these bytes is a row index into SoftKey, and each row holds the left code and then
	 * the right code, so SHARP1_KEY = 2 selects {-21, -22}.
	 */
	public static final byte NORMAL1_KEY 	= 0;
	public static final byte NORMAL2_KEY 	= 1;
	public static final byte SHARP1_KEY 	= 2;
	public static final byte SHARP2_KEY 	= 3;
	public static final byte MOTO1_KEY 		= 4;
	public static final byte MOTO2_KEY 		= 5;
	public static final byte WINII1_KEY 	= 6;
	public static final byte WINII2_KEY 	= 7;
	
	/**
	 * To target another handset, change the row index used in these two lines; for example,
	 * WINII1_KEY reverses the order and gives left -7 and right -6.
	 */
	public static final short LeftSoftKey 	= SoftKey[NORMAL1_KEY][0];		//設定要運用的手機型態
	public static final short RightSoftKey 	= SoftKey[NORMAL1_KEY][1];		//設定要運用的手機型態
	/**
	 * The second soft key pair is fixed at -8 and -9 and is not looked up in the SoftKey table.
	 */
	public static final short LeftSoftKey2 	= -8;
	public static final short RightSoftKey2 = -9;

	/*
	 * 不同機型的迴圈速度
	 */
	public static final short[] inputDelayLimit = { 3,6,12};
	/**
	 * These bytes are indexes into inputDelayLimit, so S40_DELAY = 2 selects 12 and NORMAL1_DELAY
	 * selects 3.
	 */
	public static final byte NORMAL1_DELAY = 0;
	public static final byte NORMAL2_DELAY = 1;
	public static final byte S40_DELAY     = 2;
	/**
	 * Fields declared in an interface are implicitly static and final, so inputDelay stays at 3
	 * even though it is not marked final.
	 */
	public static short inputDelay 			= inputDelayLimit[NORMAL1_DELAY];
	
	/* 
	 * 不同機型的Touch位置取得
	 */
	public static final short[][] SoftKeyTouchArea ={ 
													{ 0,300,33,320 },								// LeftSoftKey
													{ 216 ,309,240 ,320 }, 							// RightSoftKey
													{ 0,0,33,20 }, 									// LeftSoftKey2											
													{ 216,0,240,11 }								// RightSoftKey2
												};
	
	// *******************遊戲系統******************
	/*
	 * 遊戲主Bg圖片大小
	 */
	public static final short GameCanvasWidth 	= 240;
	/**
	 * GameMainScreen reuses GameCanvasWidth as its third entry, so a change to the canvas width
	 * also changes that rectangle.
	 */
	public static final short GameCanvasHeight 	= 274;			// 實際 320
	public static final short[] GameMainScreen ={ 0, 50 ,GameCanvasWidth,160};
	
	/*
	 * 是否為作弊模式
	 */
	public static final boolean GoldenFinger = false;			// 是否為作弊模式

	/*
	 * 檔案存放位置
	 */
	public static final String MusicPath 	= "/sounds/";
	public static final String ImagePath 	= "/images/";
	/**
	 * Unlike the other paths, MapImagePath and RoleImagePath have no leading slash.
	 */
	public static final String MapImagePath = "mapimg/";
	public static final String RoleImagePath= "roleimg/";
	public static final String FilePath 	= "/file/";
	
	/*
	 * 遊戲特效開關
	 */
	public static final boolean SpecialEffect_SW = true;			// 效果開關
	public static final boolean CursorSmoothMove_SW = true;

	/*
	 * 地圖的活動參數設定
	 */
	public static final byte MapLength 		= 6;
	/**
	 * MapActArea_Y takes Map_Y_POS[2], which is 145, and the last entry works out to 145 + 32 =
	 * 177.
	 */
	public static final short[] Map_Y_POS 	= { 65,65, 145 ,145+32};	// 地圖背景參數
	public static final short MapActArea_X 	= 0;					// 地圖人物上下層顯示精靈判斷
	public static final short MapActArea_Y 	= Map_Y_POS[2];			// 地圖人物上下層顯示精靈判斷
	public static final short MapActArea_W 	= 240;					// 地圖人物上下層顯示精靈判斷
	public static final short MapActArea_H 	= 80;					// 地圖人物上下層顯示精靈判斷
	
	// 地圖內遊戲事件畫面的區域
	public static final short[] Content_Area= { 30, 220, 160 ,20};

	// *******************RMS******************
	/*
	 * RMS存放位置
	 * RMS存放版本
	 */
	public static final String RmsName 		= "sango2_RMS";
	public static final short RMS_Version 	= 10000;

	// *******************按鍵******************
	public static final short[] menuIndex ={ 5, 0, 1 ,2, 3, 4 };
	public static final byte menuLength = 1;						// 選單選項

	/*
	 * 遊戲中提示訊息位置，文字輸出座標
	 */
	public static final short[] InjectSet_POS = { 40, 74 };
	public static final short[] InjectMsg_POS = { 3, 20 };
	public static final short[] InjectMsg_AREA = { 170, 160 };
	public static final short[] Menu_POS = { 99, 215 };

	/*
	 * 遊戲說明
	 */
	public static final String[] Readme = {
			 
			"Controls：",
			"CENTURAL KEY: ",
			"Attack",
			"DIRECTION KEYS:",
			"Move",
			"RIGHT SOFTKEY:",
			"Skill",
			"LEFT SOFTKEY:",
			"Menu",
			"    ",
			
			"You can enable chain",
			"attack if you press",
			"press buttons in turn.",
			
			"COMBO 1:",
			"Attack+Attack+Down",
			"COMBO 2: ",
			"Attack+Down+Front",
			"COMBO 3: ",
			"Attack+Back+Front",
			"COMBO 4: ",
			"Attack+Back+Up",
			"COMBO 5: ",
			"Attack*7",
			"" };
	/*
	 * 不同機型的提示訊息，不要用中文
	 */
	public static final String ConnError = "Network unavailable, please check your phone setting.";
	public static final String[] DevInfo = {"Sango Fighting Girls 2","Taishi Ci Chapter","Vecsion：" };
	
	// *******************遊戲難度資料******************	
	/*
	 * Foreword文字排版
	 */
	public static final short Foreword_X_POS = 30;
	public static final short Foreword_Y_POS = 45;
	public static final short Foreword_LineLength = 180;
	public static final short Foreword_PageHeight = 200;
	public static final short Foreword_LineGap = 3;// 行隔,主意應該依照圖的大小而異
	
	/*	
	 * 最後一關
	 */
	public static final short LastStage = 5;// 遊戲內實際戰鬥關卡數，從0算起，0代表只有一關
	
	public static final byte EffLimit = 10;			// 最大特效數
	public static final byte FishLimit = 5;			// 最大隻數
	public static final byte BossLimit = 2;			// 最大隻數
	public static final String[] StageFiles = {"s1","s2","s3","s4","s5","s6", ""};				// 關卡架構檔
	/**
	 * StageFiles, ForewordSwitch and Foreword each have seven entries that line up by index. The
	 * switch is true at indexes 0, 2, 4 and 6, which are exactly the Foreword entries that hold
	 * story text, and the entries at odd indexes are empty strings. StageFiles ends with an empty
	 * name after "s6".
	 */
	public static final boolean[] ForewordSwitch = { true,false,true ,false, true ,false, true };
	public static final String[] Foreword = {
			"After the Red Cliff campaign, Liu Bei borrow Jingzhou from Sun Quan and won't return. Besides, Guan Yu guard it. Sun Quan was upset and want it back so badly. When Guan Yu was out fighting, Sun Quan sent Lu Xun to sneak attack Jingzhou through waterway..",
			"",
			"While Sun Quan get back 2 towns, Zhao Yun returned to guard Jiangling. The war reached a deadlock. Guan Yu received news and are coming back to help defense Jingzhou..",
			"",
			"Although Sun Quan succeeded in occupying Jiangling before Guan Yu come back to defense Maicheng. A fight with Guan Yu is inevitable. Lu Xun decided to attack first..",
			"",
			"With Lu Xun and Taishi Ci's cooperation, Sun Quan got Jingzhou back. But they must face Liu Bei, who's mad to revenge for Guan Yu, and Cao Cao, who's hiding behind. The war is not over yet.."
	};

	
	// *******************戰鬥標準******************
	// 操作指令
	public static final byte comm_up 	= 8;				// 僅指方向
	/**
	 * The direction and fire codes follow the numeric keypad layout: 8 is up, 2 is down, 4 is
	 * left, 6 is right and 5 is the centre key. The skill code 11 lies outside that layout.
	 */
	public static final byte comm_dw 	= 2;
	public static final byte comm_lf 	= 4;
	public static final byte comm_rh 	= 6;
	public static final byte comm_fire 	= 5;
	public static final byte comm_rsk 	= 11;
	
	/*
	 * 角色/BOSS狀態列
	 */
	public static final short[] RoleStatus_POS = { 2, 10 +4};// 狀態列位置
	/**
	 * The role and boss status bars share the y value 10 + 4 = 14 and differ only in x (2 and
	 * 170).
	 */
	public static final short[] BossStatus_POS = { 170, 10 +4};// 狀態列位置
	public static final short[] ForwardMark_POS = { 175, 20};// 中間前進指標

	// *******************JAVA小工具******************
	/*
	 * JAVA小工具：角色必殺技不放成門閥
	 */
	public static final short SkillThreshold = 10;
	public static final short[] Continue_POS = { 125, 215};//繼續遊戲回初始點值
}
