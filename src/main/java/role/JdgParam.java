package role;

public interface JdgParam {
	/** 攻击目标阵营：无 */
	byte CP_NONE = '\u0000';
	/** 攻击目标阵营：蜀 */
	byte CP_SHU = '\u0001';
	/** 攻击目标阵营：魏 */
	byte CP_WEI = '\u0002';
	/** 攻击目标阵营：吴 */
	byte CP_WU = '\u0004';
	/** 攻击目标阵营：其它 */
	byte CP_ETC = '\u0008';

	// 攻击动作判定参数
	/** 攻击动作判定：无 */
	byte AJ_NONE = '\u0001';
	/** 攻击动作判定：普通*/
	byte AJ_ATK = '\u0002';
	/** 攻击动作判定：武学*/
	byte AJ_SKILL = '\u0003';
	/** 攻击动作判定：倒地（地面施技）*/
	byte AJ_DOWN = '\u0004';
	/** 攻击动作判定：击飞（空中施技）*/
	byte AJ_FLY = '\u0005';
	/** 攻击动作判定：武学--倒地*/
	byte AJ_SKILL_DOWN = '\u0006';
	/** 攻击动作判定：武学--击飞*/
	byte AJ_SKILL_FLY = '\u0007';
	
	// 攻击类型判定参数
	/** 攻击类型判定：近身*/
	byte AA_NEAR = '\u0001';
	/** 攻击类型判定：远程*/
	byte AA_FAR = '\u0002';
	/** 攻击类型判定：魔法*/
	byte AA_MAGIC = '\u0003';
	
	/**角色在最小射击范围上的纵轴范围*/
	byte AR_HEIGHT = '\u0005';
	/**角色在最小射击范围上的横轴范围*/
	byte AR_WIDTH = '\u0005';
	
	// 防御动作判定参数
	/** 防御动作判定：无 */
	byte DJ_NONE = '\u0001';
	/** 防御动作判定：普通*/
	byte DJ_NORM = '\u0002';
	/** 防御动作判定：防御*/
	byte DJ_DEF = '\u0003';
	/** 防御动作判定：元素护体*/
	byte DJ_KEEP = '\u0004';
	/** 防御动作判定：隐身*/
	byte DJ_INVI = '\u0005';
	
}
