package role;

/**
 * The camp values are distinct bits (1, 2, 4, 8).
 */
public interface JdgParam {
	/** 攻击目标阵营：无 */
	byte CP_NONE = 0;
	/** 攻击目标阵营：蜀 */
	byte CP_SHU = 1;
	/** 攻击目标阵营：魏 */
	byte CP_WEI = 2;
	/** 攻击目标阵营：吴 */
	byte CP_WU = 4;
	/** 攻击目标阵营：其它 */
	byte CP_ETC = 8;

	// 攻击动作判定参数
	/** 攻击动作判定：无 */
	byte AJ_NONE = 1;
	/** 攻击动作判定：普通*/
	byte AJ_ATK = 2;
	/** 攻击动作判定：武学*/
	byte AJ_SKILL = 3;
	/** 攻击动作判定：倒地（地面施技）*/
	byte AJ_DOWN = 4;
	/** 攻击动作判定：击飞（空中施技）*/
	byte AJ_FLY = 5;
	/** 攻击动作判定：武学--倒地*/
	byte AJ_SKILL_DOWN = 6;
	/** 攻击动作判定：武学--击飞*/
	byte AJ_SKILL_FLY = 7;
	
	// 攻击类型判定参数
	/** 攻击类型判定：近身*/
	byte AA_NEAR = 1;
	/** 攻击类型判定：远程*/
	byte AA_FAR = 2;
	/** 攻击类型判定：魔法*/
	byte AA_MAGIC = 3;
	
	/**角色在最小射击范围上的纵轴范围*/
	byte AR_HEIGHT = 5;
	/**角色在最小射击范围上的横轴范围*/
	byte AR_WIDTH = 5;
	
	// 防御动作判定参数
	/** 防御动作判定：无 */
	byte DJ_NONE = 1;
	/** 防御动作判定：普通*/
	byte DJ_NORM = 2;
	/** 防御动作判定：防御*/
	byte DJ_DEF = 3;
	/** 防御动作判定：元素护体*/
	byte DJ_KEEP = 4;
	/** 防御动作判定：隐身*/
	byte DJ_INVI = 5;
	
}
