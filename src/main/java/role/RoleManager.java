/*
 * Manages every role in a combat scene: the lead roles, two enemy groups (fish and boss) and
 * effect objects, plus caches of loaded sprites, and advances them one frame at a time. Each
 * loader reads a role from a resource stream, reuses a pooled object when one is free, gives it
 * the base action area and makes it its group's main entry. Each frame, nextFrameRole first
 * resolves hits among the roles in last frame's order. It then runs each role's action events,
 * frame step, AI and path motion, and rebuilds allRole sorted by depth for painting.
 * deleteDeathRole then respawns lead roles or flags a continue, awards experience for kills, and
 * puts dead enemies and effects back into their pools.
 */
package role;

import com.fenvinix.pLib.common_util.Comm_util;

import comm.Rect;

import game.GParam;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import map.MapManager;

import role.r_event.ChgAct;
import role.r_event.ChgActIndex;
import role.r_event.ChgActIndexIf_X_Edge;
import role.r_event.ChgActIndexIf_Y_Zero;
import role.r_event.ChgActIndexIf_Z_Edge;
import role.r_event.ChgCI;
import role.r_event.ChgYourAct;
import role.r_event.ClearPath;
import role.r_event.DecActRepeat;
import role.r_event.NewEff;
import role.r_event.NewMagicEff;
import role.r_event.OperLock;
import role.r_event.RAEParam;
import role.r_event.SetAngle;
import role.r_event.SetComboLock;
import role.r_event.SetDeath;
import role.r_event.SetPath;
import role.r_event.SetVisible;
import role.r_event.ToReadyIfNone;

public class RoleManager{

	/**
	 * Attack key lock: leadRoleAtk loads key_atk with this gap, which is the input delay plus 2
	 * frames.
	 */
	public byte key_atk_gap = (byte)(GParam.inputDelay + 2);
	public byte key_atk = 0;

	/**
	 * Walk key lock, set the same way as the attack lock by leadRoleWalk.
	 */
	public byte key_walk_gap = (byte)(GParam.inputDelay + 2);
	public byte key_walk = 0;

	private MapManager map;
	private PalettedImage paleImgTool;

	/**
	 * Base action area given to each role loaded after setActArea; roles loaded earlier keep the
	 * area they already have.
	 */
	public short baseActArea_L = 0;
	public short baseActArea_U = 0;
	public short baseActArea_R = 0;
	public short baseActArea_D = 0;
	public Path path = null;
	public RoleAI ai = null;

	/**
	 * Set by attackJudge on any hit and by deleteDeathRole on a respawn or kill, and returned by
	 * nextFrameRole so the caller knows role stats changed this frame.
	 */
	public boolean dataChange = false;
	/**
	 * Set when a dead lead role has no credits left; only initial clears it.
	 */
	public boolean gotoContinue = false;

	/**
	 * Current lead role, as set by the last load_LeadRole, get_LeadRole or set_LeadRoleData.
	 */
	public RoleObj mainRole;
	public Vector leadRoles;

	/**
	 * Copied from GParam when the manager is built and again by initial.
	 */
	public byte fishLimit = 0;
	public RoleObj mainFish;
	public Vector fish;

	public byte bossLimit = 0;
	public RoleObj mainBoss;
	public Vector boss;

	/**
	 * One recycling pool shared by fish and boss: dead roles from either list go here, and
	 * load_Fish and load_Boss both take their next object from it.
	 */
	public Vector enemyPool;

	/**
	 * Every live role in draw order, rebuilt each frame by insertRole with the lowest screen Z
	 * first; attackJudge reads it before the rebuild, so hits use last frame's set and order.
	 */
	public Vector allRole;
	/**
	 * Sprite caches keyed only by file name; each has its own clear method and is emptied by
	 * initial.
	 */
	public Vector sprFile;
	public Vector bigHeadSprFile;
	public Vector bustSprFile;

	/**
	 * Current effect, replaced by each load and cleared to null when any effect dies.
	 */
	public RoleObj mainEff;
	public Vector eff;
	/**
	 * Dead effects wait here for load_EffObj to reuse them.
	 */
	public Vector effPool;
	public Vector effSprFile;

	/**
	 * The path helper and AI are created once here and kept by initial; only the lists and main
	 * pointers are reset between scenes.
	 */
	public RoleManager(){
		paleImgTool = new PalettedImage();

		path = new Path();
		ai = new RoleAI();
		leadRoles = new Vector();
		fish = new Vector();
		boss = new Vector();
		enemyPool = new Vector();
		allRole = new Vector();
		sprFile = new Vector();
		bigHeadSprFile = new Vector();
		bustSprFile = new Vector();
		eff = new Vector();
		effPool = new Vector();
		effSprFile = new Vector();

		fishLimit = GParam.FishLimit;
		bossLimit = GParam.BossLimit;

	}

	/**
	 * Prepares for a new scene. Every role list, pool and sprite cache is emptied, so recycled
	 * objects are dropped too. The group limits are restored from GParam, while the key counters,
	 * action area and dataChange keep their values.
	 */
	public void initial(){

		gotoContinue = false;
		leadRoles.removeAllElements();
		mainRole = null;
		fish.removeAllElements();
		mainFish = null;
		boss.removeAllElements();
		mainBoss = null;
		enemyPool.removeAllElements();
		fishLimit = GParam.FishLimit;
		bossLimit = GParam.BossLimit;

		allRole.removeAllElements();
		sprFile.removeAllElements();
		bigHeadSprFile.removeAllElements();
		bustSprFile.removeAllElements();
		eff.removeAllElements();
		effPool.removeAllElements();
		effSprFile.removeAllElements();
	}

	/**
	 * Values are narrowed to short, so anything outside -32768..32767 wraps.
	 */
	public void setActArea(int l, int u, int r, int d){
		baseActArea_L = (short)l;
		baseActArea_U = (short)u;
		baseActArea_R = (short)r;
		baseActArea_D = (short)d;
	}

	//***************************
	//Eff Part Start---------------
	//***************************
	/**
	 * 加载特效角色对象
	 * @param file 特效文件名
	 */
	public void load_EffObj(String file){
		// Loads an effect role from a classpath resource; a path without a leading slash resolves
		// against the role package. Exceptions are printed and swallowed.
		RoleObj tempEff = null;
		try{
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(file));
			// Takes only the first pooled effect: the loop removes index 0 and breaks at once, so
			// at most one object leaves the pool.
			for (int i=0;i<effPool.size();i++){
				tempEff = (RoleObj)effPool.elementAt(i);
				effPool.removeElementAt(i);
				break;
			}
			// A reused object is reloaded from the stream by resetRoleObj instead of being built
			// again.
			if(tempEff == null)
				tempEff = new RoleObj(dis, this);
			else
				tempEff.resetRoleObj(dis, this);
			eff.addElement(tempEff);
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Each new effect gets the current base area; the loaded role then becomes mainEff.
		tempEff.setActArea(baseActArea_L, baseActArea_U, baseActArea_R, baseActArea_D);
		mainEff = tempEff;
	}

	/**
	 * Out-of-range indexes leave mainEff unchanged; a negative index passes this check and reaches
	 * elementAt.
	 */
	public void get_Eff(int index){
		if(index < eff.size())
			mainEff = (RoleObj)eff.elementAt(index);
	}

	/**
	 * Returns the cached effect sprite for the file name or loads and caches a new one. Each entry
	 * scanned before the hit has its useless counter raised by one and the hit resets its own to
	 * 0. For example, with cache [a, b, c], a lookup of c leaves a and b one higher and c at 0; a
	 * miss raises all three and appends the new file.
	 */
	public Sprite findEffSpr(String filename, int x, int y){
		for (int i=0; i<effSprFile.size(); i++){
			SprFile tempSprFile = (SprFile)effSprFile.elementAt(i);
			if (tempSprFile.filename.equals(filename)){
				tempSprFile.useless = 0;
				return tempSprFile.sprite;
			}else{
				tempSprFile.useless ++;
			}
		}
		effSprFile.addElement(new SprFile(filename, x,  y));
		return ((SprFile)effSprFile.lastElement()).sprite;
	}

	/**
	 * Palette-swapped variant of findEffSpr. The cache key is still only filename, so a later call
	 * with the same filename but a different chgFilename or palette gets the first sprite that was
	 * cached.
	 */
	public Sprite findEffSpr(String filename, String chgFilename, int[][] paleTable, int x, int y){
		for (int i=0; i<effSprFile.size(); i++){
			SprFile tempSprFile = (SprFile)effSprFile.elementAt(i);
			if (tempSprFile.filename.equals(filename)){
				tempSprFile.useless = 0;
				return tempSprFile.sprite;
			}else{
				tempSprFile.useless ++;
			}
		}
		effSprFile.addElement(new SprFile(paleImgTool, filename, chgFilename, paleTable, x, y));
		return ((SprFile)effSprFile.lastElement()).sprite;
	}

	/**
	 * Drops all cached effect sprites; the next lookup of each file loads it again.
	 */
	public void clrEffSpr(){
		effSprFile.removeAllElements();
	}

	//***************************
	//Lead Role Part Start---------------
	//***************************

	public void load_LeadRole(String file){

		// Lead roles are always built new, never taken from a pool. The loaded role is appended to
		// leadRoles and becomes mainRole.
		RoleObj tempRole = null;
		try{
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(file));
			tempRole = new RoleObj(dis, this);
			leadRoles.addElement(tempRole);
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		tempRole.setActArea(baseActArea_L, baseActArea_U, baseActArea_R, baseActArea_D);
		mainRole = tempRole;
	}

	/**
	 * 角色数据初始化
	 * @param role
	 * @param index
	 */
	public void set_LeadRoleData(RoleObj role, int index){
		if(index < leadRoles.size()){
			mainRole = (RoleObj)leadRoles.elementAt(index);
			mainRole.r_SkillCount = role.r_SkillCount;
			mainRole.r_Credit = role.r_Credit;
			mainRole.r_Level = role.r_Level;
			mainRole.r_Life = role.r_Life;
			mainRole.r_MaxLife = role.r_MaxLife;
			mainRole.r_Magic = role.r_Magic;
			mainRole.r_MaxMagic = role.r_MaxMagic;
			mainRole.r_Exp = role.r_Exp;
			mainRole.r_NextExp = role.r_NextExp;
			mainRole.r_pAtk = role.r_pAtk;
			mainRole.r_pDef = role.r_pDef;
			mainRole.r_fAtk = role.r_fAtk;
			mainRole.r_fDef = role.r_fDef;
			mainRole.r_mAtk = role.r_mAtk;
			mainRole.r_mDef = role.r_mDef;
		}
	}

	/**
	 * Same selection as set_LeadRoleData without copying stats.
	 */
	public void get_LeadRole(int index){
		if(index < leadRoles.size())
			mainRole = (RoleObj)leadRoles.elementAt(index);
	}

	public boolean get_GotoContinue(){
		return this.gotoContinue;
	}

	//***************************
	//Fish Part Start---------------
	//***************************

 	public void load_Fish(String file){

		// Loads a fish into the fish list, taking at most one object from the shared enemy pool
		// first. Exceptions are printed and swallowed.
		RoleObj tempRole = null;
		try{
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(file));
			for (int i=0;i<enemyPool.size();i++){
				tempRole = (RoleObj)enemyPool.elementAt(i);
				enemyPool.removeElementAt(i);
				break;
			}
			if(tempRole == null)
				tempRole = new RoleObj(dis, this);
			else
				tempRole.resetRoleObj(dis, this);
			fish.addElement(tempRole);
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		tempRole.setActArea(baseActArea_L, baseActArea_U, baseActArea_R, baseActArea_D);
		mainFish = tempRole;
	}

	/**
	 * Out-of-range indexes leave mainFish unchanged, unlike get_Boss.
	 */
	public void get_Fish(int index){
		if(index < fish.size())
			mainFish = (RoleObj)fish.elementAt(index);
	}

	//***************************
	//Boss Part Start---------------
	//***************************

 	public void load_Boss(String file){

		// Same as load_Fish but appends to boss. Both draw from enemyPool, so a recycled fish may
		// be reloaded as a boss.
		RoleObj tempRole = null;
		try{
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(file));
			for (int i=0;i<enemyPool.size();i++){
				tempRole = (RoleObj)enemyPool.elementAt(i);
				enemyPool.removeElementAt(i);
				break;
			}
			if(tempRole == null)
				tempRole = new RoleObj(dis, this);
			else
				tempRole.resetRoleObj(dis, this);
			boss.addElement(tempRole);
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		tempRole.setActArea(baseActArea_L, baseActArea_U, baseActArea_R, baseActArea_D);
		mainBoss = tempRole;
	}

	/**
	 * Unlike the other getters, an index past the end clears mainBoss to null.
	 */
	public void get_Boss(int index){
		if(index < boss.size())
			mainBoss = (RoleObj)boss.elementAt(index);
		else
			mainBoss = null;
	}

//***************************
//Role Part Start---------------
//***************************

	public Sprite findSpr(String filename, int x, int y){
		for (int i=0; i<sprFile.size(); i++){
			SprFile tempSprFile = (SprFile)sprFile.elementAt(i);
			if (tempSprFile.filename.equals(filename)){
				tempSprFile.useless = 0;
				return tempSprFile.sprite;
			}else{
				tempSprFile.useless ++;
			}
		}
		sprFile.addElement(new SprFile(filename, x,  y));
		return ((SprFile)sprFile.lastElement()).sprite;
	}

 	/**
 	 * A null paleTable loads the plain sprite instead of a palette-swapped one; either way the
 	 * entry is keyed by filename alone.
 	 */
 	public Sprite findSpr(String filename, String chgFilename, int[][] paleTable, int x, int y){
		for (int i=0; i<sprFile.size(); i++){
			SprFile tempSprFile = (SprFile)sprFile.elementAt(i);
			if (tempSprFile.filename.equals(filename)){
				tempSprFile.useless = 0;
				return tempSprFile.sprite;
			}else{
				tempSprFile.useless ++;
			}
		}
		if(paleTable != null)
			sprFile.addElement(new SprFile(paleImgTool, filename, chgFilename, paleTable, x, y));
		else
			sprFile.addElement(new SprFile(filename, x, y));
		return ((SprFile)sprFile.lastElement()).sprite;
	}

	public void clrRoleSpr(){
		sprFile.removeAllElements();
	}

//***************************
//Big Head Part Start---------------
//***************************

	/**
	 * 大头像图片查询或加载
	 * @param filename - 待查询/加载头像名
	 * @return 图片
	 */
	public Sprite findBigHeadSpr(String filename){
		for (int i=0; i<bigHeadSprFile.size(); i++){
			SprFile tempSprFile = (SprFile)bigHeadSprFile.elementAt(i);
			if (tempSprFile.filename.equals(filename))
				return tempSprFile.sprite;
		}
		bigHeadSprFile.addElement(new SprFile(filename, 1,  1));
		return ((SprFile)bigHeadSprFile.lastElement()).sprite;
	}

	public void clrBigHeadSpr(){
		if(bigHeadSprFile.size() > 0)
			bigHeadSprFile.removeAllElements();
	}

//***************************
//Bust Part Start---------------
//***************************

	/**
	 * 人物立绘图片查询或加载
	 * @param filename 待查询/加载立绘名
	 * @return Sprite/null - 无头像时返回null
	 */
	public Sprite findBustSpr(String filename){
		if(filename == null || filename.length() == 0)
			return null;

		for (int i=0; i<bustSprFile.size(); i++){
			SprFile tempSprFile = (SprFile)bustSprFile.elementAt(i);
			if (tempSprFile.filename.equals(filename))
				return tempSprFile.sprite;
		}

		bustSprFile.addElement(new SprFile(filename, 3, 1));
		return ((SprFile)bustSprFile.lastElement()).sprite;
	}

	public void clrBustSpr(){
		if(bustSprFile.size() > 0)
			bustSprFile.removeAllElements();
	}

	/**
	 * Key Lock
	 */

	public void leadRoleWalk(){
		key_walk = key_walk_gap;
	}

	public void leadRoleAtk(){
		key_atk = key_atk_gap;
	}

	/**
	 * AllRole Part Start
	 */

	public void paintRole(Graphics g){
		for (int i=0; i<allRole.size(); i++){
			RoleObj tempRole = (RoleObj)allRole.elementAt(i);
			tempRole.paintSpr(g);
		}
	}

	/**
	 * One frame of role logic. Hit resolution runs on last frame's allRole before it is cleared.
	 * The list is then rebuilt from leads, fish, boss and effects in that order, and each role is
	 * sorted in by depth. Deaths are handled last, and the dataChange flag is returned.
	 */
	public boolean nextFrameRole(MapManager mapManager, Graphics g, Comm_util commUtil){
		dataChange = false;
		attackJudge(allRole, g);

		allRole.removeAllElements();
		if(leadRoles != null && leadRoles.size() > 0 ){
			for (int i=0;i<leadRoles.size();i++){
				RoleObj tempRole = (RoleObj)leadRoles.elementAt(i);
				// Events run before nextFrame, so they act on the frame that was current when the
				// last frame ended.
				runEvent(tempRole, commUtil);
				tempRole.nextFrame();
				// Lead roles move with noLimitX false, which keeps their X inside their action
				// area measured from the screen's left edge; roles that are lagging skip movement
				// this frame.
				if(tempRole.pathType > 0 && !tempRole.isLag())
					pathMove(tempRole, false, mapManager);
				// Screen X is mapped from virtual X, while screen Z is copied unchanged from
				// virtual Z.
				tempRole.set_SCR_X(mapManager.virt2Scr_x(tempRole.get_VX()));
				tempRole.set_SCR_Z(tempRole.get_VZ());
				insertRole(tempRole);
			}
		}

		if(fish != null && fish.size() > 0 ){
			for (int i=0;i<fish.size();i++){
				RoleObj tempRole = (RoleObj)fish.elementAt(i);
				runEvent(tempRole, commUtil);
				tempRole.nextFrame();
				// The AI picks a new action only when the current one has no repeats left. It
				// always targets the first lead role, so any fish or boss update needs at least
				// one lead role loaded.
				if(tempRole.roleActRepeat == 0)
					ai.getAction(tempRole, (RoleObj)leadRoles.elementAt(0), path);
				if(tempRole.pathType > 0 && !tempRole.isLag())
					pathMove(tempRole, true, mapManager);
				tempRole.set_SCR_X(mapManager.virt2Scr_x(tempRole.get_VX()));
				tempRole.set_SCR_Z(tempRole.get_VZ());
				insertRole(tempRole);
			}
		}

		if(boss != null && boss.size() > 0 ){
			for (int i=0;i<boss.size();i++){
				RoleObj tempRole = (RoleObj)boss.elementAt(i);
				runEvent(tempRole, commUtil);
				tempRole.nextFrame();
				if(tempRole.roleActRepeat == 0)
					ai.getAction(tempRole, (RoleObj)leadRoles.elementAt(0), path);
				if(tempRole.pathType > 0 && !tempRole.isLag())
					pathMove(tempRole, true, mapManager);
				tempRole.set_SCR_X(mapManager.virt2Scr_x(tempRole.get_VX()));
				tempRole.set_SCR_Z(tempRole.get_VZ());
				insertRole(tempRole);
			}
		}

		if(eff != null && eff.size() > 0 ){
			for (int i=0;i<eff.size();i++){
				RoleObj tempRole = (RoleObj)eff.elementAt(i);
				runEvent(tempRole, commUtil);
				tempRole.nextFrame();
				if(tempRole.pathType > 0 && !tempRole.isLag())
					pathMove(tempRole, true, mapManager);
				tempRole.set_SCR_X(mapManager.virt2Scr_x(tempRole.get_VX()));
				tempRole.set_SCR_Z(tempRole.get_VZ());
				insertRole(tempRole);
			}
		}

		deleteDeathRole(mapManager);
		return dataChange;
	}

	/**
	 * Handles roles flagged dead. After any removal the index is set to -1, so the loop restarts
	 * from 0 because removeElement shifted later entries. A respawned lead has death cleared, so
	 * it cannot be handled twice.
	 */
	public void deleteDeathRole(MapManager mapManager){
		for (int i=0; i<allRole.size(); i++){
			RoleObj role = (RoleObj)allRole.elementAt(i);
			if (role.death){
				if(leadRoles.contains(role)){
					// A lead role with credits spends one and is revived at full life and magic,
					// facing right, with its combo lock set.
					if (role.r_Credit >0){
						role.r_Credit--;
						role.r_Life = role.r_MaxLife;
						role.r_Magic = role.r_MaxMagic;

						// Respawn grants at least 5 skill points; a higher count is kept.
						if (role.r_SkillCount <5) role.r_SkillCount = 5;
						role.r_right = true;	//朝向右边
						role.comboLock = true;

						// The respawn point is 60 pixels inward from the death point. For example,
						// at screen X 100 the role reappears at 160, and at 200 it reappears at
						// 140, converted back to virtual X.
						if (role.x_SCR_POS < 120){
							//在右边重生
							role.set_VX(mapManager.scr_x2Virt(role.x_SCR_POS + 60));
						}else{	//在左边重生
							role.set_VX(mapManager.scr_x2Virt(role.x_SCR_POS - 60));
						}

						// On a respawn every boss and fish is knocked down with hurtCount reset;
						// the angle is 22 if it faces right and 33 otherwise.
						if(boss != null && boss.size() > 0 ){
							for (int j=0;j<boss.size();j++){
								RoleObj tempRole = (RoleObj)boss.elementAt(j);
								tempRole.chgAct2Down(0);
								if(tempRole.r_right)
									tempRole.setAngle(22);
								else
									tempRole.setAngle(33);
								tempRole.hurtCount = 0;
							}
						}

						if(fish != null && fish.size() > 0 ){
							for (int j=0;j<fish.size();j++){
								RoleObj tempRole = (RoleObj)fish.elementAt(j);
								tempRole.chgAct2Down(0);
								if(tempRole.r_right)
									tempRole.setAngle(22);
								else
									tempRole.setAngle(33);
								tempRole.hurtCount = 0;
							}
						}

						// The revived role starts at y -180 in its entry action with angle 27; a
						// negative y is what attackJudge treats as airborne.
						role.y_POS = -180;
						role.chgAct2Entry(0);
						role.setAngle(27);
						role.death = false;
						dataChange = true;
					}else{
						// With no credits the role keeps its death flag and is still removed from
						// allRole below; gotoContinue tells the caller to offer a continue.
						gotoContinue = true;
					}
				}else if( mainRole != null ){
					// Any other death gives its ownExp to mainRole. Only a positive ownExp counts
					// as a kill. ownExp is then zeroed so the same role cannot award it twice.
					mainRole.addExp(role.ownExp);
					if(role.ownExp > 0){
						mainRole.addKill();
						// Every 15th kill adds a skill point, capped at 9. For example, at kill 30
						// with 9 points the increment gives 10, which is set back to 9.
						if( mainRole.r_Kill % 15 == 0 && ++mainRole.r_SkillCount > 9 ){
							mainRole.r_SkillCount = 9;
						}
					}
					role.ownExp = 0;
					dataChange = true;
				}

				// Removal from allRole happens for every dead role; only fish, boss and effects
				// are then recycled, and their group's main pointer is cleared even when another
				// entry was the main one.
				allRole.removeElement(role);
				//return the role to its pool
				if(fish.contains(role)){
					fish.removeElement(role);
					enemyPool.addElement(role);
					mainFish = null;
				}else if(boss.contains(role)){
					boss.removeElement(role);
					enemyPool.addElement(role);
					mainBoss = null;
				}else if(eff.contains(role)){
					eff.removeElement(role);
					effPool.addElement(role);
					mainEff = null;
				}

				i = -1;
			}
		}
	}

	/**
	 * Checks every ordered pair of roles in rolesVct once, skipping self-pairs. An attacker counts
	 * only if its current frame has an attack judgement, and its target only if the target's own
	 * current frame can be hit.
	 */
	public void attackJudge(Vector rolesVct, Graphics g){

		short atkRect_zShift = 0;
		short atkRect_xShift = 0;

		short hurt = 0;
		short phcRect_zShift = 0;
		short phcRect_xShift = 0;

		short atkCent = 0;
		short patCent = 0;

		for (int i=0; i<rolesVct.size(); i++){
			RoleObj attacker = (RoleObj)rolesVct.elementAt(i);
				ActFrame attackerAF = attacker.roleAct.actFrames[attacker.actFrameIndex];
				byte attack_Judge = attackerAF.atk_Judge;

				if (attack_Judge != JdgParam.AJ_NONE){
					// The attack box sits at the attacker's screen X and virtual Z, offset by the
					// frame's attack area.
					atkRect_zShift = (short)(attacker.get_VZ() + attackerAF.atkArea.y);
					atkRect_xShift = (short)(attacker.get_SCR_X() + attackerAF.atkArea.x);
					// For a role facing left the box is mirrored inside the sprite width. For
					// example, with width 64, area x 10 and w 20, it starts at screen X + 34
					// instead of + 10.
					if (!attacker.r_right)
						atkRect_xShift = (short)(attacker.get_SCR_X() + attacker.r_Sprite.getWidth() - attackerAF.atkArea.x - attackerAF.atkArea.w);

					for (int j=0; j<rolesVct.size(); j++){
						if (i != j){
							RoleObj pathic = (RoleObj)rolesVct.elementAt(j);
								byte defend_Judge = pathic.roleAct.actFrames[pathic.actFrameIndex].get_DefJudge();
								// Camps are bit masks: the attacker hits only targets whose camp
								// shares a bit with its hostile mask.
								if( ((attacker.r_HostileCamp & pathic.r_Camp) !=0) && (defend_Judge != JdgParam.DJ_NONE)  ){
									ActFrame pathicAF = pathic.roleAct.actFrames[pathic.actFrameIndex];
									hurt = 0;

									// The hit box comes from the target's action rather than its
									// frame, and is mirrored the same way when the target faces
									// left.
									phcRect_zShift = (short)(pathic.get_VZ() + pathic.roleAct.hitArea.y);
									phcRect_xShift = (short)(pathic.get_SCR_X() + pathic.roleAct.hitArea.x);
									if (!pathic.r_right)
										phcRect_xShift = (short)(pathic.get_SCR_X() + pathic.r_Sprite.getWidth() - pathic.roleAct.hitArea.x - pathic.roleAct.hitArea.w);

									if(Rect.overlay_Instead(atkRect_xShift, atkRect_zShift, attackerAF.atkArea, phcRect_xShift, phcRect_zShift, pathic.roleAct.hitArea)){

										switch(attack_Judge){
											case JdgParam.AJ_DOWN:
											case JdgParam.AJ_FLY:
											case JdgParam.AJ_ATK:
												// Both attack groups use the same formula: action
												// attack value plus half the attacker's physical
												// attack minus the target's physical defence. For
												// example, 20 + (10 >> 1) - 8 = 17.
												hurt = (short)(attacker.roleAct.atkValue + (attacker.r_pAtk >>1) - pathic.r_pDef);
												break;
											case JdgParam.AJ_SKILL_DOWN:
											case JdgParam.AJ_SKILL_FLY:
											case JdgParam.AJ_SKILL:
												hurt = (short)(attacker.roleAct.atkValue + (attacker.r_pAtk >>1) - pathic.r_pDef);
												break;
										}

										switch(defend_Judge){
											//defend
											case JdgParam.DJ_DEF:
												// A defending target takes half damage, rounded down
												// by the shift, so 17 becomes 8.
												hurt = (short)(hurt>>1);
												break;
										}

										this.dataChange = true;
										atkCent = 0;
										patCent = 0;

										// Centres are computed only when both attack-centre
										// coordinates are nonzero; otherwise both stay 0 and the
										// knock direction falls back to the attacker's facing.
										if(attackerAF.atkCenPos[0] != 0 && attackerAF.atkCenPos[1] != 0){
											//calc attacker atk center
											if (!attacker.r_right)
												atkCent = (short)(attacker.get_SCR_X() + attacker.r_Sprite.getWidth() - attackerAF.atkCenPos[0]);
											else
												atkCent = (short)(attacker.get_SCR_X() + attackerAF.atkCenPos[0]);
											//calc defender def center
											if (!pathic.r_right)
												patCent = (short)(pathic.get_SCR_X() + pathic.r_Sprite.getWidth() - pathic.roleAct.hitCenPos[0]);
											else
												patCent = (short)(pathic.get_SCR_X() + pathic.roleAct.hitCenPos[0]);
										}

										//this is 特效角色 condition
										if(eff.contains(attacker)){
											//*********
											//eff special
											//*********
											if(attacker.roleAct.atkValue == 0){
												// An effect with zero attack value triggers its
												// ChgYourAct events on the target, switches itself
												// to its attack action and skips the damage code for
												// this target.
												Vector event = attacker.getActEvent();
												if(event != null && event.size() > 0){
													for(int k=0; k<event.size(); k++){
														Object eventObj = event.elementAt(k);
														if(eventObj instanceof ChgYourAct)
															((ChgYourAct)eventObj).run(attacker, pathic);
													}
												}
												//set itself to attack state
												attacker.chgAct2Attack(0);
												continue;
											}else if(attacker.roleAct.atkValue > 0){

											}else{
												// An effect with a negative attack value passes the
												// negated value to the target's addLife and then
												// switches itself to its death action.
												hurt = (short)attacker.roleAct.atkValue;
												pathic.addLife(-hurt);
												attacker.chgAct2Death(0);
												continue;
											}
										}

										//*****
										if (hurt >= pathic.r_Life){
											// A lethal hit freezes both roles for 150, plays the
											// target's death action and forces its life to exactly
											// 0 instead of going through addLife.
											pathic.setLag(150);
											attacker.setLag(150);
											pathic.chgAct2Death(0);

											if(attackerAF.atkCenPos[0] != 0 && attackerAF.atkCenPos[1] != 0){
												//calc what angle that pathic should to be
												if(patCent > atkCent)
													pathic.setAngle(33);
												else
													pathic.setAngle(22);
											}else{
												if (attacker.r_right)
													pathic.setAngle(33);
												else
													pathic.setAngle(22);
											}
											pathic.hurtCount = 0;
											pathic.r_Life = 0;
										}else{
											// Super armour: damage and lag apply only while
											// hurtCount is below 100, and each hit adds 200. From
											// 0, the first hit does damage and the next does none
											// until hurtCount is reset elsewhere.
											if (pathicAF.def_Judge == JdgParam.DJ_KEEP){		//Super Armor
												if (pathic.hurtCount < 100){
													pathic.addLife(-hurt);
													pathic.setLag(150);
													attacker.setLag(150);
												}
												pathic.hurtCount += 200;

											}else {
												pathic.addLife(-hurt);
												pathic.setLag(150);
												attacker.setLag(150);

												// Knock-down hits set fall speed 35 with angles 33
												// or 22; launching hits below use speed 70 with
												// angles 34 or 21. Both reset hurtCount.
												if (attackerAF.atk_Judge == JdgParam.AJ_DOWN || attackerAF.atk_Judge == JdgParam.AJ_SKILL_DOWN ){
													pathic.chgAct2Down(0);
													pathic.set_F_SPD(35);
													if(attackerAF.atkCenPos[0] != 0 && attackerAF.atkCenPos[1] != 0){
														if(patCent > atkCent)
															pathic.setAngle(33);
														else
															pathic.setAngle(22);
													}else{
														if (attacker.r_right)
															pathic.setAngle(33);
														else
															pathic.setAngle(22);
													}
													pathic.hurtCount = 0;
												}else if(attackerAF.atk_Judge == JdgParam.AJ_FLY || attackerAF.atk_Judge == JdgParam.AJ_SKILL_FLY){
													pathic.chgAct2Down(0);
													pathic.set_F_SPD(70);
													if(attackerAF.atkCenPos[0] != 0 && attackerAF.atkCenPos[1] != 0){
														if(patCent > atkCent)
															pathic.setAngle(34);
														else
															pathic.setAngle(21);
													}else{
														if (attacker.r_right)
															pathic.setAngle(34);
														else
															pathic.setAngle(21);
													}
													pathic.hurtCount = 0;
												}else {
													// Ordinary hits build stagger in steps of 100.
													pathic.hurtCount += 100;

													// A target above ground (negative y) is always
													// knocked down by an ordinary hit.
													if (pathic.y_POS < 0){
														pathic.chgAct2Down(0);
														if(attackerAF.atkCenPos[0] != 0 && attackerAF.atkCenPos[1] != 0){
															if(patCent > atkCent)
																pathic.setAngle(34);
															else
																pathic.setAngle(21);
														}else{
															if (attacker.r_right)
																pathic.setAngle(34);
															else
																pathic.setAngle(21);
														}
													}else{
														// On the ground the third hit in a row knocks down:
														// from 0, hurtCount goes 100 and 200 with hurt
														// reactions, then 300, which reaches 250, knocks
														// down and resets it.
														if (pathic.hurtCount >= 250){
															pathic.chgAct2Down(0);
															if(attackerAF.atkCenPos[0] != 0 && attackerAF.atkCenPos[1] != 0){
																if(patCent > atkCent)
																	pathic.setAngle(34);
																else
																	pathic.setAngle(21);
															}else{
																if (attacker.r_right)
																	pathic.setAngle(34);
																else
																	pathic.setAngle(21);
															}
															pathic.hurtCount = 0;
														}else{
															// Below the threshold the target plays its hurt
															// action, with angle 0 or 18 chosen by the same
															// centre or facing rule.
															pathic.chgAct2Hurt(0);
															if(attackerAF.atkCenPos[0] != 0 && attackerAF.atkCenPos[1] != 0){
																if(patCent > atkCent)
																	pathic.setAngle(0);
																else
																	pathic.setAngle(18);
															}else{
																if (attacker.r_right)
																	pathic.setAngle(0);
																else
																	pathic.setAngle(18);
															}
														}
													}

												}
											}
										}
									}
								}
						}
					}
				}
			}
	}

	/**
	 * Inserts in ascending screen Z, placing the role before the first entry whose Z is greater or
	 * equal. Among equal depths the newest role is therefore drawn first.
	 */
	public void insertRole(RoleObj role){
		if(allRole.size() == 0){
			allRole.addElement(role);
		}else{
			int roles = allRole.size();
			for(int i=0; i < roles; i++){
				RoleObj tagRole = (RoleObj)allRole.elementAt(i);
				if(role.get_SCR_Z() <= tagRole.get_SCR_Z()){
					allRole.insertElementAt(role, i);
				}else{
					// Reaching the last entry without a larger Z appends the role at the end.
					if(i == allRole.size()-1){
						allRole.addElement(role);
						return;
					}
					continue;
				}
				return;
			}
		}
	}


	/**
	 * Moves a role along its current path type at its time value, then advances time by timeAdd
	 * whatever the type. tempPosition is the virtual X of the screen's left edge, which the
	 * horizontal clamp uses as its offset when noLimitX is false.
	 */
	public void pathMove(RoleObj role, boolean noLimitX, MapManager mapManager){
		int tempPosition = mapManager.scr_x2Virt(0);
		switch(role.pathType){
			case RAEParam.PT_F_LINE:
				// Fixed speed: distance is worked out from speed and time, then split into X and Z
				// along the angle.
				role.distance = path.spdFixed_getD(role.vSpd, role.time);
				if(noLimitX){
					role.set_VX(path.beeline_getX(role.x_ORG_POS, role.distance, role.angle));
				}else{
					role.set_VX(Math.max(path.beeline_getX(role.x_ORG_POS, role.distance, role.angle), role.actArea_L + tempPosition));
					role.set_VX(Math.min(role.get_VX(), role.actArea_R + tempPosition));
				}
				// Z is kept inside the role's area between actArea_U and actArea_D, whatever
				// noLimitX is.
				role.set_VZ(Math.max(path.beeline_getY(role.z_ORG_POS, role.distance, role.angle), role.actArea_U));
				role.set_VZ(Math.min(role.z_POS, role.actArea_D));
				break;
			case RAEParam.PT_V_LINE:
				// Accelerating line: the new distance is computed from the previous distance,
				// start speed, speed change and time.
				role.distance = path.spdAccel_getD(role.distance, role.fSpd, role.vSpd, role.time);
				if(noLimitX){
					role.set_VX(path.beeline_getX(role.x_ORG_POS, role.distance, role.angle));
				}else{
					role.set_VX(Math.max(path.beeline_getX(role.x_ORG_POS, role.distance, role.angle), role.actArea_L + tempPosition));
					role.set_VX(Math.min(role.get_VX(), role.actArea_R + tempPosition));
				}
				role.set_VZ(Math.max(path.beeline_getY(role.z_ORG_POS, role.distance, role.angle), role.actArea_U));
				role.set_VZ(Math.min(role.z_POS, role.actArea_D));
				break;
			case RAEParam.PT_PARABOLA:
				// A plain parabola changes X and the height Y using gravity g and leaves Z alone.
				if(noLimitX){
					role.set_VX(path.parabola_getX(role.x_ORG_POS, role.fSpd, role.angle, role.time));
				}else{
					role.set_VX(Math.max(path.parabola_getX(role.x_ORG_POS, role.fSpd, role.angle, role.time), role.actArea_L + tempPosition));
					role.set_VX(Math.min(role.get_VX(), role.actArea_R + tempPosition));
				}
				role.set_VY(path.parabola_getY(role.y_ORG_POS, role.fSpd, role.angle, role.time, role.g));
				break;
			case RAEParam.PT_SLOPE_PARABOLA:
				// A sloped parabola also moves Z along z_angle, with its own accelerating
				// distance, while X and Y follow the parabola.
				role.distance = path.spdAccel_getD(role.distance, role.z_fSpd, role.z_vSpd, role.time);
				if(noLimitX){
					role.set_VX(path.parabola_getX(role.x_ORG_POS, role.fSpd, role.angle, role.time));
				}else{
					role.set_VX(Math.max(path.parabola_getX(role.x_ORG_POS, role.fSpd, role.angle, role.time), role.actArea_L + tempPosition));
					role.set_VX(Math.min(role.get_VX(), role.actArea_R + tempPosition));
				}
				role.set_VY(path.parabola_getY(role.y_ORG_POS, role.fSpd, role.angle, role.time, role.g));
				role.set_VZ(Math.max(path.beeline_getY(role.z_ORG_POS, role.distance, role.z_angle), role.actArea_U));
				role.set_VZ(Math.min(role.z_POS, role.actArea_D));
				break;
		}
		role.time += role.timeAdd;
	}

	/**
	 * Runs the current action's events in list order while the role is not lagging. Each event is
	 * dispatched to the first type it matches, and types not listed here, such as ChgYourAct, are
	 * ignored. The edge tests get the role's raw action-area bounds, and the effect spawners get
	 * this manager so their new effects join eff.
	 */
	public void runEvent(RoleObj role, Comm_util commUtil){
		if(role != null && !role.isLag()){
			Vector event = role.getActEvent();
			if(event != null && event.size() > 0){
				for(int i=0; i<event.size(); i++){
					Object eventObj = event.elementAt(i);
					if(eventObj instanceof SetPath)
						((SetPath)eventObj).run(role);
					else if(eventObj instanceof SetVisible)
						((SetVisible)eventObj).run(role);
					else if(eventObj instanceof ChgActIndex)
						((ChgActIndex)eventObj).run(role);
					else if(eventObj instanceof ChgAct)
						((ChgAct)eventObj).run(role);
					else if(eventObj instanceof ToReadyIfNone)
						((ToReadyIfNone)eventObj).run(role, this);
					else if(eventObj instanceof DecActRepeat)
						((DecActRepeat)eventObj).run(role);
					else if(eventObj instanceof ClearPath)
						((ClearPath)eventObj).run(role);
					else if(eventObj instanceof OperLock)
						((OperLock)eventObj).run(role);
					else if(eventObj instanceof ChgActIndexIf_Y_Zero)
						((ChgActIndexIf_Y_Zero)eventObj).run(role);
					else if(eventObj instanceof SetDeath)
						((SetDeath)eventObj).run(role);
					else if(eventObj instanceof ChgActIndexIf_X_Edge)
						((ChgActIndexIf_X_Edge)eventObj).run(role, role.actArea_L, role.actArea_R);
					else if(eventObj instanceof ChgActIndexIf_Z_Edge)
						((ChgActIndexIf_Z_Edge)eventObj).run(role, role.actArea_U, role.actArea_D);
					else if(eventObj instanceof NewEff)
						((NewEff)eventObj).run(this, role, role.roleAct.atkValue);
					else if(eventObj instanceof SetAngle)
						((SetAngle)eventObj).run(role);
					else if(eventObj instanceof ChgCI)
						((ChgCI)eventObj).run(role);
					else if(eventObj instanceof NewMagicEff)
						((NewMagicEff)eventObj).run(this, role, role.roleAct.atkValue, commUtil);
					else if(eventObj instanceof SetComboLock)
						((SetComboLock)eventObj).run(role);
				}
			}
		}
	}
}
