/*
 * Runs one stage of play: builds the stage's map layers, the role manager with the lead role and
 * the looping music, then on each frame takes keys, advances roles and map, fires the map events
 * in view and paints. Keys pass in order through the in-game menu (injScr), the fade state in
 * gameFlow, a running screen event and the lead's lock. Only then do they become walking, combo
 * attacks or a skill, and those presses are logged in commStream for combo matching. A screen
 * event (talk, report, stage switch, finish) takes over keys, updates and painting until it stops.
 * Leaving always goes through leave(), which fades to black, stops the game and leaves the next
 * main flow in changeFlow().
 */
package game;

import com.fenvinix.pLib.common_util.Comm_util;
import com.fenvinix.pLib.sound_util.SoundObj;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import map.MapManager;
import map.Stage;
import map.m_event.ChgRoleLimit;
import map.m_event.EventUnlock_EClear;
import map.m_event.Finish;
import map.m_event.GameOver;
import map.m_event.MapBackwardLock;
import map.m_event.MapEvent;
import map.m_event.MapFUnLock_EClear;
import map.m_event.MapForwardLock;
import map.m_event.MapForwardUnLock;
import map.m_event.NewBoss;
import map.m_event.NewEff;
import map.m_event.NewRole;
import map.m_event.PlayMusic;
import map.m_event.ReleasePic;
import map.m_event.Report;
import map.m_event.StageSwitch;
import map.m_event.Talk;

import role.RoleManager;
import role.RoleObj;

public class GGame extends GameObject {

	/**
	 * Painted over the stage once per fade-out frame and up to five times per fade-in frame.
	 */
	Image alphaImg_b;

	/**
	 * Replaced by whatever a PlayMusic event returns, closed in stop() and given the new volume in
	 * putIn.
	 */
	SoundObj bgmPlayer;
	private GGameData gD = null; // 遊戲資料
	/**
	 * The canvas Graphics, passed on to the roles' per-frame update.
	 */
	private Graphics gGame = null;
	private Comm_util commUtil;
	/**
	 * While getInjectOccur() is true it receives all keys, updates and painting, and the stage is
	 * frozen.
	 */
	private GInjectScreen injScr; // 遊戲中選單
	private Font thisFont;

	// 關卡、地圖與角色
	// ========================
	private Stage stage;
	private MapManager mapManager;
	private RoleManager roleManager;

	// 畫面事件
	// ========================
	private Image gameScreen; // 畫面事件所用的關卡畫面
	/**
	 * Draws into gameScreen; preload shifts it by the canvas offsets so paintStage can use the
	 * same coordinates as on screen.
	 */
	private Graphics gameScreenG;
	private Sprite nameTitle_Spr; // 名字頭，每個名字一格
	/**
	 * While non-null, it blocks keys to the lead, role updates and map events until it reports
	 * stopping.
	 */
	private MapEvent screenEvent = null; // 執行中的畫面事件

	// 指令流
	private byte[] commStream = new byte[10];

	// ========================
	private boolean stopping = false;
	/**
	 * Counts the frames of a fade; the fade ends when var_IncLimiter brings it back to 0.
	 */
	private int fadeCount; // 淡化計數器

	/**
	 * Holds one of the GF_ values below; a fade switches it to nextGameFlow when it ends.
	 */
	private byte gameFlow = 0; // 遊戲流程控制
	private byte nextGameFlow = 0; // 遊戲流程控制
	/**
	 * Holds the main flow given to leave(), such as GMain.GF_TITLE or GF_CONTINUE; changeFlow()
	 * returns it after the game stops.
	 */
	private byte changeMainFlow = 0; // 主流程控制
	private final byte GF_GAME = 1; // 關卡進行
	private final byte GF_EXIT = 6; // 離開關卡
	private final byte GF_FADE_IN_BLACK = 21; // 由黑色淡入
	private final byte GF_FADE_OUT_BLACK = 23; // 往黑色淡出

	public static final String LeadRoleFile = "taishici"; // 主角角色檔
	public static final byte LeadRoleCredit = 3; // 新主角的接關數
	/**
	 * Each frame of nameTitle_Spr is the image height divided by this.
	 */
	public static final byte NameTitleCount = 8; // 名字頭格數
	public static final byte ComboAdmit = 2; // 連技指令允許錯放字數

	public GGame(Graphics g, GGameData gData) {

		// 取得各資源
		gD = gData;
		gGame = g;
		thisFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		injScr = new GInjectScreen(g, gData);
		commUtil = new Comm_util();
		fadeCount = 0;
		// Every stage opens with a fade-in from black, and play starts after it.
		gameFlow = GF_FADE_IN_BLACK;
		nextGameFlow = GF_GAME;

		preload();
	}

	// 圖片、關卡、角色與音樂的載入
	private void preload() {

		try {
			alphaImg_b = Image.createImage("/images/alpha_b.png");
			Image tempImg = Image.createImage("/images/name_title.png");
			// Example: a 160-pixel-high name_title.png gives eight 20-pixel frames.
			nameTitle_Spr = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight() / NameTitleCount);
		} catch (IOException e) {
			System.err.println("Failed loading images! 1");
		}
		// An offscreen copy of the canvas, used as the backdrop that screen events draw over.
		gameScreen = Image.createImage(GParam.GameCanvasWidth, GParam.GameCanvasHeight);
		gameScreenG = gameScreen.getGraphics();
		gameScreenG.translate(-gD.X_Shift, -gD.Y_Shift);

		// ===== 地圖 ======================
		stage = new Stage(GParam.FilePath + GParam.StageFiles[gD.game_Stage]);
		mapManager = new MapManager();
		mapManager.initial();
		mapManager.preload(stage);
		// The layer heights and the action area are canvas positions plus the canvas shift.
		mapManager.setLayers_Y_POS(gD.Y_Shift + GParam.Map_Y_POS[0], gD.Y_Shift + GParam.Map_Y_POS[1],
				gD.Y_Shift + GParam.Map_Y_POS[2], gD.Y_Shift + GParam.Map_Y_POS[3]);
		mapManager.setActArea(gD.X_Shift + GParam.MapActArea_X, gD.Y_Shift + GParam.MapActArea_Y,
				GParam.MapActArea_W, GParam.MapActArea_H);

		// ===== 角色 ======================
		roleManager = new RoleManager();
		roleManager.initial();
		// The roles' action area is copied from the map's, so the map's must be set first.
		roleManager.setActArea(mapManager.getActArea_L(), mapManager.getActArea_U(), mapManager.getActArea_R(),
				mapManager.getActArea_D());
		// Runs after both managers are set up, because it converts a screen x through mapManager
		// and reads the lead's action area.
		loadLeadRole();

		// 音樂
		bgmPlayer = new SoundObj(GParam.MusicPath + stage.getBGM_FileName(), SoundObj.MIDI);
		// The music loops until PlayMusic replaces the player or stop() closes it.
		bgmPlayer.set_IsRepeat(true);
		bgmPlayer.setVolume(gD.volume);
		bgmPlayer.playSound(1);
	}

	// 主角：上一關的數值延續，否則由等級開始
	private void loadLeadRole() {
		// A continue keeps only the old lead's level: mainRole is dropped, so the else branch
		// below rebuilds the lead with full life and magic and LeadRoleCredit credits. Otherwise a
		// kept mainRole is copied whole into the new lead.
		if (gD.continueFlag && gD.mainRole != null) {
			gD.r_Level = gD.mainRole.r_Level;
			gD.mainRole = null;
		}
		// Reset here so that only the load right after a continue drops the old lead.
		gD.continueFlag = false;

		roleManager.load_LeadRole(GParam.FilePath + LeadRoleFile);
		RoleObj lead = roleManager.mainRole;
		if (gD.mainRole != null) {
			roleManager.set_LeadRoleData(gD.mainRole, 0);
		} else {
			lead.r_Level = gD.r_Level;
			lead.setLevel(lead.r_Level);
			lead.r_Life = lead.r_MaxLife;
			lead.r_Magic = lead.r_MaxMagic;
			lead.r_Credit = LeadRoleCredit;
		}
		// The lead starts 40 screen pixels in, at the middle of its depth range; for example,
		// actArea_U 168 and actArea_D 248 give z 208.
		lead.set_VX(mapManager.scr_x2Virt(40));
		lead.set_VZ((lead.actArea_U + lead.actArea_D) / 2);
		// gD holds the live lead, so the next stage or a continue reads its values.
		gD.mainRole = lead;
	}

	/**
	 * 取得鍵盤指令
	 * 
	 * @param keyState
	 *            int 目前鍵盤狀態
	 * @param pressKeyCode
	 *            int 按下的鍵碼
	 * @return boolean 按鍵處理成功與否
	 */
	public boolean keyProc(int keyState, int pressKeyCode) {
		// While the menu is up it takes every key; when a key closes it, closeMenu applies the
		// result.
		if (injScr.getInjectOccur()) {
			injScr.keyProc(keyState, pressKeyCode);
			if (!injScr.getInjectOccur())
				closeMenu();
			return false;
		}
		// No input is taken during fades or the exit.
		if (gameFlow != GF_GAME)
			return false;
		if (screenEvent != null) {
			screenEvent.keyProc(keyState, pressKeyCode);
			return false;
		}

		RoleObj lead = roleManager.mainRole;
		// A locked lead ignores keys, and those keys are not logged.
		if (lead.r_OperLock)
			return false;
		// Walking starts only from standing or walking; during other acts the keys are still
		// logged for combos.
		boolean free = lead.isActContains(lead.standBy_Act, lead.roleAct)
				|| lead.isActContains(lead.walk_Act, lead.roleAct);

		// Only one key is handled per call, in this order, so UP wins when several are held. UP
		// and DOWN keep the current facing; LEFT and RIGHT turn the lead.
		if ((keyState & GameCanvas.UP_PRESSED) != 0) {
			addComm(GParam.comm_up);
			if (free)
				walk(lead, 27, lead.r_right);
		} else if ((keyState & GameCanvas.DOWN_PRESSED) != 0) {
			addComm(GParam.comm_dw);
			if (free)
				walk(lead, 9, lead.r_right);
		} else if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
			// 指令流記錄前後：面向左時左為前
			addComm(lead.r_right ? GParam.comm_lf : GParam.comm_rh);
			if (free)
				walk(lead, 18, false);
		} else if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
			// For example, facing left, RIGHT records comm_lf and LEFT records comm_rh.
			addComm(lead.r_right ? GParam.comm_rh : GParam.comm_lf);
			if (free)
				walk(lead, 0, true);
		} else if ((keyState & GameCanvas.FIRE_PRESSED) != 0) {
			addComm(GParam.comm_fire);
			attack(lead);
		} else if (pressKeyCode == GParam.RightSoftKey) {
			addComm(GParam.comm_rsk);
			// Skill 0 is used only while r_SkillCount is above zero, and each use spends one.
			if (lead.r_SkillCount > 0) {
				lead.r_SkillCount--;
				lead.chgAct2Skill(0);
			}
		} else if (pressKeyCode == GParam.LeftSoftKey) {
			// The menu opens over the whole real canvas, and from then on keys go to injScr.
			injScr.setParamAndOccur(injScr.GF_MENU, (short) 0, -1, -1, 0, 0, gD.realCanvasWidth,
					gD.realCanvasHeight);
		}
		// Returns false on every path.
		return false;
	}

	/**
	 * The newest command always lands in the last of commStream's 10 slots, so attack matches
	 * combo commands against the stream's tail.
	 */
	private void addComm(byte comm) {
		commUtil.rotateLeftArray(commStream);
		commStream[commStream.length - 1] = comm;
	}

	private void walk(RoleObj lead, int angle, boolean right) {
		lead.chgSide(right);
		lead.chgAct2Walk(0);
		// Angles divisible by 18 (0 and 18 here) pass 3 as the first path value; 9 and 27 pass 2.
		lead.setPath_Line(angle % 18 == 0 ? 3 : 2, 1, angle);
		roleManager.leadRoleWalk();
	}

	// 連技：指令流尾部符合的分支出招
	private void attack(RoleObj lead) {
		// Branch i of nowCombos is matched against usefulSkillCmd[i], and the first match wins.
		// The stream is emptied after a match so the same keys can't start another combo; with no
		// match, the fire key simply stays logged.
		if (!lead.comboAllow())
			return;
		for (int i = 0; i < lead.nowCombos.length; i++) {
			if (GTest.detectSkill(lead.usefulSkillCmd[i].cmd, commStream, ComboAdmit, false)) {
				lead.chgAct2Attack(lead.nowCombos[i].skillIndex);
				lead.getCombo(i);
				roleManager.leadRoleAtk();
				commStream = new byte[commStream.length];
				return;
			}
		}
	}

	// 選單關閉：作弊指令，確認離開則回標題
	private void closeMenu() {
		// Called from keyProc once injScr stops occurring, so the menu's results are read after
		// its last key.
		injScr.getSecretCommand(roleManager.mainRole);
		if (injScr.getInjectKinds() == injScr.EXIT_GAME && injScr.getSelect() == injScr.SEL_Y)
			leave(GMain.GF_TITLE);
	}

	/**
	 * Starts the fade to black. When it ends, gameFlow becomes GF_EXIT, gameProc calls stop(), and
	 * the caller reads changeMainFlow through changeFlow().
	 */
	private void leave(byte flow) {
		fadeCount = 0;
		gameFlow = GF_FADE_OUT_BLACK;
		nextGameFlow = GF_EXIT;
		changeMainFlow = flow;
	}

	/**
	 * 遊戲資料處理
	 * 
	 * @param switching
	 *            int 切換場景要使用的彈性標籤
	 * @return boolean 場景切換成功與否
	 */
	public boolean gameProc(int switching) {
		// The menu freezes the stage, and only injScr advances.
		if (injScr.getInjectOccur()) {
			injScr.gameProc(0);
		} else if (gameFlow == GF_EXIT) {
			stop();
		} else if (gameFlow == GF_GAME) {
			if (screenEvent != null) {
				screenEvent.gameProc();
				if (screenEvent.stopping)
					endScreenEvent();
			} else {
				// Order matters: roles move first, the map rolls to the lead's new x, and then the
				// events of the columns now in view run.
				roleManager.nextFrameRole(mapManager, gGame, commUtil);
				mapManager.goRoll(roleManager.mainRole.get_VX());
				runMapEvents();
				// Once the role manager asks for a continue, the stage fades out to GF_CONTINUE.
				if (roleManager.get_GotoContinue())
					leave(GMain.GF_CONTINUE);
			}
		}
		return false;
	}

	// 畫面內各行的事件，依序執行，前一個完成才執行下一個
	private void runMapEvents() {
		// Columns are walked in order, each from the head of its list. An event that leaves
		// deleteEvent false stays at the head and holds back its column's later events until a
		// later frame. A screen event starting, or a flow change such as GameOver's leave, stops
		// any further events this pass.
		for (int i = 0; i < GParam.MapLength; i++) {
			Vector events = mapManager.getEvent(i);
			while (events != null && events.size() > 0 && screenEvent == null && gameFlow == GF_GAME) {
				MapEvent event = (MapEvent) events.elementAt(0);
				runEvent(event, events);
				if (!event.deleteEvent)
					break;
				// Screen events are removed here too as they start; screenEvent keeps them
				// running.
				events.removeElementAt(0);
			}
		}
	}

	private void runEvent(MapEvent event, Vector events) {
		if (event instanceof NewRole) {
			((NewRole) event).run(mapManager, roleManager, commUtil);
		} else if (event instanceof NewBoss) {
			((NewBoss) event).run(mapManager, roleManager, commUtil);
		} else if (event instanceof NewEff) {
			((NewEff) event).run(mapManager, roleManager, commUtil);
		} else if (event instanceof ChgRoleLimit) {
			((ChgRoleLimit) event).run(roleManager);
		} else if (event instanceof EventUnlock_EClear) {
			((EventUnlock_EClear) event).run(roleManager);
		} else if (event instanceof ReleasePic) {
			((ReleasePic) event).run(roleManager);
		} else if (event instanceof MapForwardLock) {
			((MapForwardLock) event).run(mapManager);
		} else if (event instanceof MapForwardUnLock) {
			((MapForwardUnLock) event).run(mapManager);
		} else if (event instanceof MapBackwardLock) {
			((MapBackwardLock) event).run(mapManager);
		} else if (event instanceof MapFUnLock_EClear) {
			((MapFUnLock_EClear) event).run(mapManager, roleManager);
		} else if (event instanceof PlayMusic) {
			// PlayMusic may return a new player, which replaces the old one.
			bgmPlayer = ((PlayMusic) event).run(bgmPlayer, gD.volume);
		} else if (event instanceof GameOver) {
			((GameOver) event).run();
			// The flow is no longer GF_GAME after this, so runMapEvents runs no more events.
			leave(GMain.GF_CONTINUE);
		} else {
			// 畫面事件：接手按鍵、處理與貼圖，直到 stopping
			if (event instanceof Talk)
				((Talk) event).run(gameScreen, thisFont, gD, mapManager, roleManager, nameTitle_Spr);
			else if (event instanceof Report)
				((Report) event).run(gameScreen, thisFont, gD);
			else if (event instanceof StageSwitch)
				((StageSwitch) event).run(gameScreen, gD);
			else if (event instanceof Finish)
				((Finish) event).run(gameScreen, gD, roleManager, commUtil, events);
			// Only a screen event whose deleteEvent is true after its run takes over; the stage is
			// first painted into gameScreen so the event has the current picture to draw over.
			if (event.deleteEvent) {
				paintStage(gameScreenG);
				screenEvent = event;
			}
		}
	}

	/**
	 * Cleared before the checks so that gamePaint reaches the fade leave() starts. A StageSwitch
	 * of type 1 raises game_Stage before saveRMS, so the save holds the next stage, and that
	 * stage's ForewordSwitch entry picks the foreword or the stage itself. For example, from stage
	 * 0 it saves 1 and reads ForewordSwitch[1].
	 */
	private void endScreenEvent() {
		MapEvent event = screenEvent;
		screenEvent = null;
		if (event instanceof StageSwitch && ((StageSwitch) event).type == 1) {
			// 過關：下一關，存檔
			gD.game_Stage++;
			gD.saveRMS();
			leave(GParam.ForewordSwitch[gD.game_Stage] ? GMain.GF_FOREWORD : GMain.GF_GAME);
		}
	}

	// 貼圖動作
	public boolean gamePaint(Graphics g) {
		// Precedence mirrors keyProc: menu, screen event, fades, then play; screen events draw at
		// the canvas shift.
		if (injScr.getInjectOccur()) {
			injScr.paintScrCenter(g);
		} else if (screenEvent != null) {
			screenEvent.gamePaint(g, gD.X_Shift, gD.Y_Shift);
			GMain.flushGraphic();
		} else if (gameFlow == GF_FADE_OUT_BLACK) {
			// The stage is painted only on the first fade-out frame; each later frame only adds
			// alphaImg_b on top.
			if (fadeCount == 0)
				paintStage(g);
			g.drawImage(alphaImg_b, gD.X_Shift, gD.Y_Shift, Graphics.TOP | Graphics.LEFT);
			GMain.flushGraphic();
			fadeCount = commUtil.var_IncLimiter(fadeCount, 4);
			if (fadeCount == 0)
				gameFlow = nextGameFlow;
		} else if (gameFlow == GF_FADE_IN_BLACK) {
			paintStage(g);
			// The stage is repainted each frame under (5 - fadeCount) copies of alphaImg_b: 5 at
			// fadeCount 0, 1 at fadeCount 4 and none at 5.
			for (int i = 6 - fadeCount; i > 1; i--)
				g.drawImage(alphaImg_b, gD.X_Shift, gD.Y_Shift, Graphics.TOP | Graphics.LEFT);
			GMain.flushGraphic();
			fadeCount = commUtil.var_IncLimiter(fadeCount, 5);
			if (fadeCount == 0)
				gameFlow = nextGameFlow;
		} else if (gameFlow == GF_GAME) {
			paintStage(g);
			GMain.flushGraphic();
		}
		return false;
	}

	private void paintStage(Graphics g) {
		// Clears the real canvas, then paints back to front: BG, MG1, MG2, the roles, and FG over
		// them.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, gD.realCanvasWidth, gD.realCanvasHeight);
		mapManager.paintBG(g);
		mapManager.paintMG1(g);
		mapManager.paintMG2(g);
		roleManager.paintRole(g);
		mapManager.paintFG(g);

		// 主角狀態：生命、必殺技數、等級、接關數
		RoleObj lead = roleManager.mainRole;
		int x = gD.X_Shift + GParam.RoleStatus_POS[0];
		int y = gD.Y_Shift + GParam.RoleStatus_POS[1];
		paintLife(g, lead, x, y);
		g.setColor(255, 255, 255);
		g.setFont(thisFont);
		// The text sits 8 pixels below the top of the life bar, for example "Lv3 SP1 x2".
		g.drawString("Lv" + lead.r_Level + " SP" + lead.r_SkillCount + " x" + lead.r_Credit, x, y + 8,
				Graphics.TOP | Graphics.LEFT);

		// 頭目狀態：名字頭與生命
		if (roleManager.boss.size() > 0) {
			RoleObj boss = (RoleObj) roleManager.boss.elementAt(0);
			nameTitle_Spr.setFrame(boss.nameIndex_InInterface);
			nameTitle_Spr.setPosition(gD.X_Shift + GParam.BossStatus_POS[0], gD.Y_Shift + GParam.BossStatus_POS[1]);
			nameTitle_Spr.paint(g);
			paintLife(g, boss, nameTitle_Spr.getX(), nameTitle_Spr.getY() + nameTitle_Spr.getHeight() + 2);
		}
	}

	private void paintLife(Graphics g, RoleObj role, int x, int y) {
		g.setColor(255, 255, 255);
		g.drawRect(x, y, 60, 5);
		g.setColor(220, 40, 40);
		// The inner bar is 59*life/maxLife pixels, multiplied first in int; a life of 50 out of
		// 100 gives 29 pixels.
		g.fillRect(x + 1, y + 1, 59 * role.r_Life / role.r_MaxLife, 4);
	}

	/**
	 * 物件釋放
	 */
	public void stop() {
		// Sets the flag isStop reports and closes the music; gameProc reaches it once the fade-out
		// ends.
		stopping = true;
		bgmPlayer.close();
	}

	public boolean isStop() {
		return stopping;
	}

	/**
	 * Returns 0 until leave() sets a flow.
	 */
	public byte changeFlow() {
		return changeMainFlow;
	}

	// ========================================================
	// 接收指令
	// ========================================================
	public void putIn(int data) {
		switch (data) {
		// 音量更新設定
		case GMain.CALL_SWITCH_VOL:
		case GMain.CALL_SET_VOL:
			// Both calls apply the current gD.volume to the player; other values are ignored.
			bgmPlayer.setVolume(gD.volume);
			break;
		}
	}
}
