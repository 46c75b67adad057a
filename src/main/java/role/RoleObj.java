/*
 * Holds one game character: its stats, level table, position, motion path settings, animation
 * state and combo tree, all filled from a binary stream. The constructor and resetRoleObj both
 * call readRoleObj, which reads fields in a fixed order and then selects the first stand-by
 * action; the sprite is then fetched through RoleManager.findSpr using the names, palette table
 * and grid counts just read. Each tick, nextFrame counts down the combo window and advances the
 * current RoleAct's frame, and the chgAct2 methods swap the active action and restart its frame
 * counters. Combo state lives in nowCombos and usefulSkillCmd, which getComboRoot and getCombo
 * replace together. paintSpr draws the current frame, mirrored when the facing differs from the
 * sprite's own.
 */
package role;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class RoleObj {
	// Sprite
	public String paleImgFileName;
	public String r_SpriteFName;
	/**
	 * Pairs of ints read by readPaletteChgTable and handed to findSpr; left null when the stream
	 * gives a size of zero or less.
	 */
	private int[][] paletteChgTable;
	public Sprite r_Sprite = null;
	/**
	 * Facing the sprite image is drawn in; paintSpr mirrors the image whenever r_right differs
	 * from it.
	 */
	public boolean r_SpriteRight = true;
	public byte spr_X_Count = 1; // Sprite 切幾張圖
	public byte spr_Y_Count = 1; // ↓
	public byte nameIndex_InInterface = 0;
	public byte r_SkillCount = 0;
	// Role Status
	public byte r_Credit = 0;
	public byte r_Camp = 0; // Camp : 人物的陣營
	public byte r_HostileCamp = 0; // Hostile_Camp : 敵對陣營
	public byte r_Level = 0;
	public short r_Life = 0;
	public short r_MaxLife = 0;
	public short r_Magic = 0;
	public short r_MaxMagic = 0;
	public short r_Exp = 0;
	public short r_NextExp = 0;
	public short ownExp = 1;
	public short r_Kill = 0;
	public short r_pAtk = 0;
	public short r_pDef = 0;
	public short r_fAtk = 0;
	public short r_fDef = 0;
	public short r_mAtk = 0;
	public short r_mDef = 0;
	// Status Table
	public short[][] level_table;
	// AI Type
	public byte ai_type = 1;
	// Other
	public boolean r_Visible = true;
	public boolean r_OperLock = false; // Operate Locked : 為 TRUE 時，不理會 User Input
	public boolean r_right = true;
	public boolean death = false;
	public boolean lag = false;
	/**
	 * Absolute deadline in milliseconds, set by setLag and checked by checkLag.
	 */
	public long lagTime = 0;
	public short hurtCount = 0;
	/**
	 * Offset that chgSide subtracts from or adds to every x position when the facing flips.
	 */
	public short x_POS_Fix = 0;
	// Space Position
	public short x_POS = 0;
	public short y_POS = 0;
	public short z_POS = 0;

	// Orig Space Position
	public short x_ORG_POS = 0;
	public short y_ORG_POS = 0;
	public short z_ORG_POS = 0;
	// Screen Position
	public short x_SCR_POS = 0;
	public short y_SCR_POS = 0;
	public short z_SCR_POS = 0;
	// Action Area
	public short actArea_L = 0,actArea_U = 0,actArea_R = 0,actArea_D = 0;
	// Path Parameter
	public byte pathType = 0; // 0:不動 1:直線 2:砲線 3:圓線
	/**
	 * Starts at 3 here and in resetRoleObj, but initial sets it to 0.
	 */
	public byte g = 3;
	public short distance = 0;
	public short fSpd = 0;
	public short vSpd = 0;
	/**
	 * setPath resets this to 0, while setPath_Line starts it at 1.
	 */
	public short time = 0;
	public short timeAdd = 0;
	public short angle = 0;
	public short z_angle = 0;
	public short z_fSpd = 0;
	public short z_vSpd = 0;
	// Action Parameter
	public boolean eventChgActFrameIndex = false;
	public short actFrameIndex = 0;
	public short frameDelayCounter = 0;
	public short roleActRepeat = 0;
	

	public RoleAct roleAct;
	// ComboSystem
	public SkillCmd[] skillCmds;
	/**
	 * Kept parallel to nowCombos: entry i is the SkillCmd whose skillCode matches nowCombos[i], or
	 * null when none matches.
	 */
	public SkillCmd[] usefulSkillCmd;
	public ComboBrn[] nowCombos;
	public ComboBrn[] comboTree;
	public byte comboRoot = 0;
	public boolean comboLock = false;
	/**
	 * Countdown in ticks, lowered once per nextFrame; while above zero, comboAllow returns true
	 * even if the combo is locked.
	 */
	public short comboAllowState = 0;
	public short lastComboAllowState = 0;
	// Role Action
	public RoleAct[] standBy_Act;
	public RoleAct[] walk_Act;
	public RoleAct[] skill_Act;
	public RoleAct[] attack_Act;
	public RoleAct[] hurt_Act;
	public RoleAct[] down_Act;
	public RoleAct[] death_Act;
	public RoleAct[] naked_Act;
	public RoleAct[] entry_Act;
	public RoleAct[] levelUp_Act;

	/**
	 * Order matters: readRoleObj must fill the sprite names, palette table and grid counts before
	 * findSpr uses them, and the combo root is only looked up when a combo tree was read.
	 */
	public RoleObj(DataInputStream dis, RoleManager rm) {
		readRoleObj(dis, this);
		r_Sprite = rm.findSpr(r_SpriteFName, paleImgFileName,paletteChgTable,spr_X_Count,spr_Y_Count);
		if (comboTree != null) {
			getComboRoot(comboRoot);
		}
		
	}
	
	/**
	 * Clears the fields and reads the stream again, so the object can be reused. The sprite names,
	 * grid counts, nowCombos, usefulSkillCmd and comboLock are not cleared here; the first two are
	 * overwritten by the read.
	 */
	public void resetRoleObj(DataInputStream dis, RoleManager rm) {
		// Sprite
		r_SpriteRight = true;
		
		r_SkillCount = 0;
		
		// Role Status
		r_Credit = 0;
		r_Camp = 0;          // Camp : 人物的陣營
		r_HostileCamp = 0;   // Hostile_Camp : 敵對陣營
		r_Level = 0;
		r_Life = 0;
		r_MaxLife = 0;
		r_Magic = 0;
		r_MaxMagic = 0;
		r_Exp = 0;
		r_NextExp = 0;
		ownExp = 0;
		r_Kill = 0;
		r_pAtk = 0;
		r_pDef = 0;
		r_fAtk = 0;
		r_fDef = 0;
		r_mAtk = 0;
		r_mDef = 0;
		// Status Table
		level_table = null;
		paletteChgTable = null;
		// AI Type
		ai_type = 1;
		// Other
		r_Visible = true;
		r_OperLock = false;  // Operate Locked : 為 TRUE 時，不理會 User Input
		r_right = true;
		death = false;
		lag = false;
		lagTime = 0;
		hurtCount = 0;
		x_POS_Fix = 0;
		// Space Position
		x_POS = 0;
		y_POS = 0;
		z_POS = 0;

		// Orig Space Position
		x_ORG_POS = 0;
		y_ORG_POS = 0;
		z_ORG_POS = 0;
		// Screen Position
		x_SCR_POS = 0;
		y_SCR_POS = 0;
		z_SCR_POS = 0;
		// Action Area
		actArea_L = 0;
		actArea_U = 0;
		actArea_R = 0;
		actArea_D = 0;
		// Path Parameter
		pathType = 0;
		g = 3;
		distance = 0;
		fSpd = 0;
		vSpd = 0;
		time = 0;
		timeAdd = 0;
		angle = 0;
		z_angle = 0;
		z_fSpd = 0;
		z_vSpd = 0;
		// Action Parameter
		eventChgActFrameIndex = false;
		actFrameIndex = 0;
		frameDelayCounter = 0;
		roleActRepeat = 0;
		// Clearing roleAct makes the chgAct2Ready(0) call inside readRoleObj see a different
		// action, so it installs standBy_Act[0].
		roleAct = null;

		// ComboSystem

		comboRoot = 0;
		comboAllowState = 0;
		lastComboAllowState = 0;
		comboTree = null;
		skillCmds = null;
		// Role Action
		standBy_Act = null;
		walk_Act = null;
		skill_Act = null;
		attack_Act = null;
		hurt_Act = null;
		down_Act = null;
		death_Act = null;
		naked_Act = null;
		entry_Act = null;
		levelUp_Act = null;
		readRoleObj(dis, this);
		r_Sprite = rm.findSpr(r_SpriteFName, paleImgFileName,paletteChgTable,spr_X_Count,spr_Y_Count);
		if (comboTree != null) {
			getComboRoot(comboRoot);
		}
	}

	/**
	 * Any exception is printed and swallowed, which leaves the role partly filled; the stream is
	 * closed only when every read succeeds.
	 */
	public static void readRoleObj(DataInputStream dis, RoleObj role) {
		try {
			role.paleImgFileName = dis.readUTF();
			role.r_SpriteFName = dis.readUTF();
			role.spr_X_Count = dis.readByte();
			role.spr_Y_Count = dis.readByte();
			
			role.r_Camp = dis.readByte();
			role.r_HostileCamp = dis.readByte();
			role.r_Level = dis.readByte();
			role.r_Life = dis.readShort();
			role.r_MaxLife = dis.readShort();
			role.r_Magic = dis.readShort();
			role.r_MaxMagic = dis.readShort();
			role.r_Exp = dis.readShort();
			role.r_NextExp = dis.readShort();
			role.ownExp = dis.readShort();
			role.r_Kill = 0;
			role.r_pAtk = dis.readShort();
			role.r_pDef = dis.readShort();
			role.r_fAtk = dis.readShort();
			role.r_fDef = dis.readShort();
			role.r_mAtk = dis.readShort();
			role.r_mDef = dis.readShort();
			role.x_POS_Fix = dis.readShort();
			
			// Java evaluates array dimensions left to right, so the first byte is the row count
			// and the second is the column count; for example, 5 and 10 read 50 shorts. setLevel
			// reads columns 0 through 9 of a row, so each row needs at least ten entries.
			role.level_table = new short[dis.readByte()][dis.readByte()];
			for(int i=0;i<role.level_table.length;i++) {
				for(int j=0;j<role.level_table[0].length;j++) {
					role.level_table[i][j] = dis.readShort();
				}
			}
		
			
			
			// Ten slots, one per action group, in the index order the switch below uses. Each slot
			// has a count byte followed by that many names, and a slot stays null when its count
			// is zero or less.
			Vector[] actNameVector = new Vector[10];
			RoleAct[] tempRoleAct;
			String[] roleActNames;
			RoleAct[] roleActs;
			for (int i = 0; i < actNameVector.length; i++) {
				short actCount = dis.readByte();
				if (actCount > 0) {
					actNameVector[i] = new Vector();
					for (int j = 0; j < actCount; j++) {
						actNameVector[i].addElement(dis.readUTF());
					}
				}
			}

			// A shared pool of named actions follows, with each name followed directly by that
			// action's RoleAct data.
			byte totalActs = dis.readByte();

			roleActNames = new String[totalActs];
			roleActs = new RoleAct[totalActs];
			for (int i = 0; i < totalActs; i++) {
				roleActNames[i] = dis.readUTF();
				roleActs[i] = new RoleAct(dis);
			}
			// Names are matched to pool entries with equals. If a name is missing, its slot stays
			// null, and if a name appears twice in the pool, the later entry wins.
			for (int i = 0; i < actNameVector.length; i++) {
				if (actNameVector[i] == null) {
					continue;
				} else {
					tempRoleAct = new RoleAct[actNameVector[i].size()];
				}
				for (int j = 0; j < actNameVector[i].size(); j++) {
					for (int k = 0; k < roleActNames.length; k++) {
						if (roleActNames[k].equals(actNameVector[i].elementAt(j)
								.toString())) {
							tempRoleAct[j] = roleActs[k];
						}
					}
				}
				// Slot 2 holds the level-up group, so the slot order differs from the field
				// declaration order.
				switch (i) {
				case 0:
					role.standBy_Act = tempRoleAct;
					break;
				case 1:
					role.walk_Act = tempRoleAct;
					break;
				case 2:
					role.levelUp_Act = tempRoleAct;
					break;
				case 3:
					role.skill_Act = tempRoleAct;
					break;
				case 4:
					role.attack_Act = tempRoleAct;
					break;
				case 5:
					role.hurt_Act = tempRoleAct;
					break;
				case 6:
					role.down_Act = tempRoleAct;
					break;
				case 7:
					role.death_Act = tempRoleAct;
					break;
				case 8:
					role.naked_Act = tempRoleAct;
					break;
				// Falls through into default, which only breaks.
				case 9:
					role.entry_Act = tempRoleAct;
				default:
					break;
				}
			}
			// Palette table, skill commands and combo tree follow the actions in exactly this
			// order.
			role.readPaletteChgTable(dis, role);
			role.readSkillCmds(dis, role);
			role.readComboTree(dis, role);

			actNameVector = null;
			role.chgAct2Ready(0);
			dis.close();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The count is a short, and each entry is two ints.
	 */
	public void readPaletteChgTable(DataInputStream dis, RoleObj role) {
		try {
			short size = dis.readShort();
			if (size > 0) {
				role.paletteChgTable = new int[size][2];
				for (int i = 0; i < size; i++) {
					role.paletteChgTable[i][0] = dis.readInt();
					role.paletteChgTable[i][1] = dis.readInt();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A count of zero or less leaves skillCmds null, and getComboRoot and getCombo then cannot
	 * scan it.
	 */
	public void readSkillCmds(DataInputStream dis, RoleObj role) {
		try {
			byte size = dis.readByte();
			if (size > 0) {
				role.skillCmds = new SkillCmd[size];
				for (int i = 0; i < size; i++) {
					role.skillCmds[i] = new SkillCmd(dis);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A count of zero or less leaves comboTree null, which is why callers test comboTree before
	 * getComboRoot.
	 */
	public void readComboTree(DataInputStream dis, RoleObj role) {
		try {
			byte size = dis.readByte();
			if (size > 0) {
				role.comboTree = new ComboBrn[size];
				for (int i = 0; i < size; i++) {
					role.comboTree[i] = new ComboBrn(dis, 0, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets stats, flags and path settings, but not positions, actions, combo state or
	 * r_HostileCamp.
	 */
	public void initial() {
		// Role Status
		r_SkillCount = 0;
		r_Credit = 0;
		r_Camp = 0; // Camp : 人物的陣營
		r_Level = 0;
		r_Life = 0;
		r_MaxLife = 0;
		r_Magic = 0;
		r_MaxMagic = 0;
		r_Exp = 0;
		r_NextExp = 0;
		r_Kill = 0;
		r_pAtk = 0;
		r_pDef = 0;
		r_fAtk = 0;
		r_fDef = 0;
		r_mAtk = 0;
		r_mDef = 0;
		// Other
		r_Visible = true;
		r_OperLock = false; // Operate Locked : 為 TRUE 時，不理會 User Input
		r_right = true;
		death = false;
		lag = false;
		lagTime = 0;
		// Path Parameter
		pathType = 0;
		g = 0;
		distance = 0;
		fSpd = 0;
		vSpd = 0;
		time = 0;
		timeAdd = 0;
		angle = 0;
		z_angle = 0;
		z_fSpd = 0;
		z_vSpd = 0;
	}

	/**
	 * Returns the events for the current frame index, so roleAct must already be set.
	 */
	public Vector getActEvent() {
		return roleAct.getEvent(actFrameIndex);
	}

	// Setting Method
	
	public void setActArea(int L, int U, int R, int D) {
		// Shifts the horizontal bounds by half the sprite width, and the vertical bounds by the
		// sprite height plus 10 and minus 5. For example, with a 40x60 sprite, L=100 gives 80 and
		// U=50 gives 0.
		actArea_L = (short) (L - r_Sprite.getWidth() / 2);
		actArea_U = (short) (U - r_Sprite.getHeight() + 10);
		actArea_R = (short) (R - r_Sprite.getWidth() / 2);
		actArea_D = (short) (D - r_Sprite.getHeight() - 5);
	}

	/**
	 * Always records the current position as the path origin. A negative type only prints a
	 * message and keeps the old pathType and time. The chgAct2 methods call setPath(0) to stop
	 * motion.
	 */
	public void setPath(int pathT) {
		x_ORG_POS = x_POS;
		y_ORG_POS = y_POS;
		z_ORG_POS = z_POS;
		if (pathT > -1) {
			pathType = (byte) pathT;
			time = 0;
		} else {
			System.out.println("Role : setPath Error !");
		}
	}

	/**
	 * Same as setPath(int), but it also sets gravity, distance, speeds, time step and angle; all
	 * values are narrowed to byte or short.
	 */
	public void setPath(int pathT, int gravity, int dist, int fSpeed,
			int vSpeed, int tAdd, int newAngle) {
		x_ORG_POS = x_POS;
		y_ORG_POS = y_POS;
		z_ORG_POS = z_POS;
		if (pathT >= 0) {
			pathType = (byte) pathT;
			g = (byte) gravity;
			distance = (short) dist;
			fSpd = (short) fSpeed;
			vSpd = (short) vSpeed;
			time = 0;
			timeAdd = (short) tAdd;
			angle = (short) newAngle;
		} else {
			System.out.println("Role : setPath Error !");
		}
	}

	/**
	 * Same as the previous version without the angle; a negative type is ignored silently.
	 */
	public void setPath(int pathT, int gravity, int dist, int fSpeed,
			int vSpeed, int tAdd) {
		x_ORG_POS = x_POS;
		y_ORG_POS = y_POS;
		z_ORG_POS = z_POS;
		if (pathT >= 0) {
			pathType = (byte) pathT;
			g = (byte) gravity;
			distance = (short) dist;
			fSpd = (short) fSpeed;
			vSpd = (short) vSpeed;
			time = 0;
			timeAdd = (short) tAdd;
		}
	}

	/**
	 * Straight-line path that starts time at 1; g, distance and fSpd keep their old values.
	 */
	public void setPath_Line(int vSpeed, int tAdd, int newAngle) {
		x_ORG_POS = x_POS;
		y_ORG_POS = y_POS;
		z_ORG_POS = z_POS;
		pathType = 1;
		vSpd = (short) vSpeed;
		time = 1;
		timeAdd = (short) tAdd;
		angle = (short) newAngle;
	}

	public void set_VX(int x) {
		x_POS = (short) x;
	}

	public short get_VX() {
		return x_POS;
	}

	public void set_VY(int y) {
		y_POS = (short) y;
	}

	public void set_VZ(int z) {
		z_POS = (short) z;
	}

	public short get_VZ() {
		return z_POS;
	}

	public void set_SCR_X(int x) {
		x_SCR_POS = (short) x;
	}

	public short get_SCR_X() {
		return x_SCR_POS;
	}

	public void set_SCR_Y(int y) {
		y_SCR_POS = (short) y;
	}

	public void set_SCR_Z(int z) {
		// Stores the value minus the sprite height; for example, z=200 with a 60-pixel sprite
		// gives 140.
		z_SCR_POS = (short) (z - r_Sprite.getHeight());
	}

	public short get_SCR_Z() {
		// Adds the sprite height to z_POS.
		return (short) (z_POS + r_Sprite.getHeight());
	}

	public void set_F_SPD(int fs) {
		fSpd = (short) fs;
	}

	public void setAngle(int newAngle) {
		angle = (short) newAngle;
	}

	public void setZ_Angle(int newAngle) {
		z_angle = (short) newAngle;
	}

	public void setDeath(boolean dead) {
		death = dead;
	}

	public void setLag(int lagtime) {
		lag = true;
		// For example, setLag(300) at time T keeps lag true until T+300.
		lagTime = lagtime + System.currentTimeMillis();
	}

	public void checkLag() {
		if (lag && System.currentTimeMillis() >= lagTime) {
			lag = false;
		}
	}

	public boolean isLag() {
		return lag;
	}

	public void setComboLock(boolean locked) {
		comboLock = locked;
	}

	public void setComboRoot(int root) {
		comboRoot = (byte) root;

	}

	public void setComboAllow(int allowState) {
		comboAllowState = (short) allowState;
	}

	// Running Method
	public void countComboAllow() {
		// Remember the previous value so the combo can reset once on the tick the window closes.
		// For example, 2 goes to 1, then to 0 with last 1 (reset), then stays 0 with last 0 (no
		// reset). comboTree must be non-null when the reset fires.
		lastComboAllowState = comboAllowState;
		if (--comboAllowState <= 0) {
			comboAllowState = 0;
			if (lastComboAllowState > 0) {
				nowCombos = null;
				getComboRoot(comboRoot);
			}
		}
	}

	public boolean comboAllow() {
		// nowCombos must be non-null here, because its first branch's layer is read when the combo
		// is unlocked.
		if (((!comboLock && nowCombos[0].comboLayer == 0) || comboAllowState > 0)
				&& !lag) {
			return true;
		}
		return false;
	}

	/**
	 * An index past the tree leaves nowCombos unchanged. If several commands share a skill code,
	 * the last one wins, and skillCmds must be non-null.
	 */
	public void getComboRoot(int index) {
		if (index < comboTree.length) {
			nowCombos = new ComboBrn[1];
			nowCombos[0] = comboTree[index];
			usefulSkillCmd = new SkillCmd[1];
			for (int j = 0; j < skillCmds.length; j++) {
				if (nowCombos[0].skillCode == skillCmds[j].skillCode) {
					usefulSkillCmd[0] = skillCmds[j];
				}
			}
		}
	}

	/**
	 * Moves into the children of branch index and rebuilds usefulSkillCmd to match. At a leaf it
	 * returns false and keeps the current branches. The index must lie within nowCombos.
	 */
	public boolean getCombo(int index) {
		if (nowCombos == null)
			return false;
		if (nowCombos[index].nextCombo != null) {
			nowCombos = nowCombos[index].nextCombo;
			usefulSkillCmd = new SkillCmd[nowCombos.length];
			for (int i = 0; i < nowCombos.length; i++) {
				for (int j = 0; j < skillCmds.length; j++) {
					if (nowCombos[i].skillCode == skillCmds[j].skillCode) {
						usefulSkillCmd[i] = skillCmds[j];
					}
				}
			}
			return true;
		}
		return false;
	}

	public void addKill() {
		r_Kill++;
	}

	public void addExp(int exp) {
		if (exp <= 0)
			return;
		// Compound assignment narrows to short, so a total above 32767 wraps.
		r_Exp += exp;
		// For example, r_Exp 90 with r_NextExp 100 plus 30 gives 120, then 20 after subtracting;
		// the level rises and setLevel loads the next threshold. A threshold of zero or less
		// breaks the loop so it cannot spin forever.
		while (r_Exp >= r_NextExp) {
			r_Exp -= r_NextExp;
			if (r_NextExp <= 0) {
				break;
			}
			r_Level++;
			setLevel(r_Level);
		}
	}

	/**
	 * Matches rows on r_Level rather than the parameter, and the last matching row wins. With no
	 * match, the stats stay unchanged; r_Life and r_Magic are never touched. The inner loop
	 * repeats the same assignments once per column.
	 */
	public void setLevel(int level) {
		for (int i = 0; i < level_table.length; i++) {
			for (int j = 0; j < level_table[0].length; j++) {
				if (level_table[i][0] == r_Level) {
					r_NextExp = level_table[i][1];
					r_MaxLife = level_table[i][2];
					r_MaxMagic = level_table[i][3];
					r_pAtk = level_table[i][4];
					r_pDef = level_table[i][5];
					r_fAtk = level_table[i][6];
					r_fDef = level_table[i][7];
					r_mAtk = level_table[i][8];
					r_mDef = level_table[i][9];
				}
			}
		}
	}

	/**
	 * Damage, meaning a negative value, drops the combo back to its root. Life is clamped to the
	 * range 0 to r_MaxLife after adding.
	 */
	public void addLife(int Value) {
		r_Life += Value;
		if (Value < 0 && comboTree != null) {
			getComboRoot(comboRoot);
		}
		if (r_Life < 0) {
			r_Life = 0;
		} else if (r_Life > r_MaxLife) {
			r_Life = r_MaxLife;
		}
	}

	public void nextFrame() {
		if (eventChgActFrameIndex) {
			eventChgActFrameIndex = false;
			return;
		}
		countComboAllow();
		if (!lag) {
			// The check uses the counter before incrementing it, so a delay of 2 keeps a frame for
			// three ticks (0, 1, 2) before advancing. After the last frame, the index wraps to 0.
			if (frameDelayCounter++ >= roleAct.getActFrame(actFrameIndex)
					.get_FrameDelay()) {
				frameDelayCounter = 0;
				if (actFrameIndex++ >= roleAct.actFrames.length - 1) {
					actFrameIndex = 0;
				}
			}
			// Like the frame advance, this countdown pauses while lagging.
			if (--hurtCount < 0) {
				hurtCount = 0;
			}
		}
		// Runs after the frame step, so the end of a lag takes effect on the following tick.
		checkLag();
	}

	public void chgAct2Ready(int index) {
		if(standBy_Act == null) return;
		// Switches only when the action differs, so repeated calls don't restart the animation.
		if (roleAct != standBy_Act[index]) {
			setPath(0);
			roleAct = standBy_Act[index];
			actFrameIndex = 0;
			frameDelayCounter = 0;
		}
	}

	/**
	 * Unlike the others, this keeps the current path running.
	 */
	public void chgAct2Walk(int index) {
		if (walk_Act == null)return;
		if (roleAct != walk_Act[index]) {
			roleAct = walk_Act[index];
			actFrameIndex = 0;
			frameDelayCounter = 0;
		}
	}

	public void chgAct2LevelUp(int index) {
		if(levelUp_Act == null) return;
		// This is the only change method that bounds-checks index.
		if (index < levelUp_Act.length && roleAct != levelUp_Act[index]) {
			setPath(0);
			r_OperLock = true;
			comboLock = true;
			roleAct = levelUp_Act[index];
			actFrameIndex = 0;
			frameDelayCounter = 0;
		}
	}

	/**
	 * Locks input and combos, and returns the combo to its root.
	 */
	public void chgAct2Skill(int index) {
		if(skill_Act == null) return;
		if (roleAct != skill_Act[index]) {
			setPath(0);
			r_OperLock = true;
			comboLock = true;
			if (comboTree != null) {
				nowCombos = null;
				getComboRoot(comboRoot);
			}
			roleAct = skill_Act[index];
			actFrameIndex = 0;
			frameDelayCounter = 0;
		}
	}

	/**
	 * Always restarts, even when the same action is already playing; chgAct2Hurt behaves the same
	 * way.
	 */
	public void chgAct2Attack(int index) {
		if(attack_Act == null) return;
		setPath(0);
		roleAct = attack_Act[index];
		actFrameIndex = 0;
		frameDelayCounter = 0;
	}

	public void chgAct2Hurt(int index) {
		if(hurt_Act == null) return;
		setPath(0);
		r_OperLock = true;
		comboLock = true;
		if (comboTree != null) {
			nowCombos = null;
			getComboRoot(comboRoot);
		}
		roleAct = hurt_Act[index];
		actFrameIndex = 0;
		frameDelayCounter = 0;
	}

	public void chgAct2Down(int index) {
		if(down_Act == null) return;
		if (roleAct != down_Act[index]) {
			setPath(0);
			r_OperLock = true;
			comboLock = true;
			if (comboTree != null) {
				nowCombos = null;
				getComboRoot(comboRoot);
			}
			roleAct = down_Act[index];
			actFrameIndex = 0;
			frameDelayCounter = 0;
		}
	}

	public void chgAct2Death(int index) {
		if(death_Act == null) return;
		if (roleAct != death_Act[index]) {
			setPath(0);
			r_OperLock = true;
			comboLock = true;
			if (comboTree != null) {
				nowCombos = null;
				getComboRoot(comboRoot);
			}
			roleAct = death_Act[index];
			actFrameIndex = 0;
			frameDelayCounter = 0;
		}
	}

	/**
	 * Locks input but leaves combos unlocked and untouched.
	 */
	public void chgAct2Naked(int index) {
		if(naked_Act == null) return;
		if (roleAct != naked_Act[index]) {
			setPath(0);
			r_OperLock = true;
			roleAct = naked_Act[index];
			actFrameIndex = 0;
			frameDelayCounter = 0;
		}
	}
	/**
	 * Does not call setPath, so any running motion continues.
	 */
	public void chgAct2Entry(int index) {
		if(entry_Act == null) return;
		if (roleAct != entry_Act[index]) {
			r_OperLock = true;
			comboLock = true;
			if (comboTree != null) {
				nowCombos = null;
				getComboRoot(comboRoot);
			}
			roleAct = entry_Act[index];
			actFrameIndex = 0;
			frameDelayCounter = 0;
		}
	}

	
	public byte getActFrameDelay() {
		return roleAct.actFrames[actFrameIndex].get_FrameDelay();
	}

	/**
	 * Compares by identity, not equals.
	 */
	public boolean isActContains(RoleAct[] roleActArray, RoleAct roleAct) {
		
		if(roleActArray== null) return false;
		for (int i = 0; i < roleActArray.length; i++) {
			if (roleActArray[i] == roleAct) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For example, with a fix of 12, x 100 becomes 112 when turning left and 100 again when
	 * turning back. The origin and screen x shift too, so a running path stays consistent.
	 */
	public void chgSide(boolean turn) {
		if (r_right != turn) {
			r_right = turn;
			if (r_right) {
				x_POS -= x_POS_Fix;
				x_ORG_POS -= x_POS_Fix;
				x_SCR_POS -= x_POS_Fix;
			} else {
				x_POS += x_POS_Fix;
				x_ORG_POS += x_POS_Fix;
				x_SCR_POS += x_POS_Fix;
			}
		}
	}
	
	public void paintSpr(Graphics g) {
		if (this.r_Visible) {
			// Skips drawing unless the screen x lies strictly between -200 and 400.
			if(this.x_SCR_POS > -200 && this.x_SCR_POS < 400) {
				ActFrame actTemp = this.roleAct.actFrames[this.actFrameIndex];
				if (this.r_right == this.r_SpriteRight) {
					this.r_Sprite.setTransform(Sprite.TRANS_NONE);
				} else {
					this.r_Sprite.setTransform(Sprite.TRANS_MIRROR);
				}
				// The vertical screen position is y_POS plus z_POS, while the horizontal one uses
				// the screen x.
				this.r_Sprite.setPosition(this.x_SCR_POS, this.y_POS + this.z_POS);
				this.r_Sprite.setFrame(actTemp.get_FrameIndex());
				this.r_Sprite.paint(g);
			}
			
		}
	}

}
