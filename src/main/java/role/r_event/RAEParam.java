/*
 * Groups short event-id constants, numbered 0x01 through 0x13 and then 0x32, with byte path-type
 * constants numbered 0x01 through 0x04.
 */
package role.r_event;

/**
 * RoleActionEvent Param
 */
public interface RAEParam {
	short EID_SET_PATH = 0x01;
	short EID_SET_VISIBLE = 0x02;
	short EID_CHG_ACTINDEX = 0x03;
	short EID_STOP_WHEN = 0x04;
	short EID_SHOOT = 0x05;
	short EID_CHG_ACT = 0x06;
	short EID_READY_IF_NONE = 0x07;
	short EID_DEC_ACT_REPEAT = 0x08;
	short EID_CLR_PATH = 0x09;
	short EID_OPER_LOCK = 0x0a;
	short EID_CHG_ACTINDEX_IF_Y_ZERO = 0x0b;
	short EID_SET_DEATH = 0x0c;
	short EID_CHG_ACTINDEX_IF_X_EDGE = 0x0d;
	short EID_CHG_ACTINDEX_IF_Z_EDGE = 0x0e;
	short EID_GEN_EFF_OBJ = 0x0f;
	short EID_SET_ANGLE = 0x10;
	short EID_SET_COMBO_INDEX = 0x11;
	short EID_GEN_RNDEFF_OBJ = 0x12;		//随机特效坐标的新生成特效
	short EID_SET_COMBO_LOCK = 0x13;	   //锁连击

	/**
	 * Numbered apart from the consecutive 0x01 to 0x13 run.
	 */
	short EID_CHG_YOUR_ACT = 0x32;		//改变对方动作

	
//	# Path Type
	byte PT_F_LINE = 0x01;
	/**
	 * Path-type values share numbers with event ids but are a separate byte set.
	 */
	byte PT_V_LINE = 0x02;
	byte PT_PARABOLA = 0x03;
	byte PT_SLOPE_PARABOLA= 0x04;
}
