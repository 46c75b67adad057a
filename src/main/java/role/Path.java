/*
 * Geometry helpers for moving objects: direction angles in degrees from coordinate deltas,
 * distances under fixed or accelerating speed, and positions along lines and parabolas using
 * Comm_util's integer sine and cosine; every result is cast to short.
 */
package role;

import com.fenvinix.pLib.common_util.Comm_util;

public class Path {

	private Comm_util commUtil = new Comm_util();
	
	/** 角度计算 */
	public short getAngle(short orgX, short orgY, short tagX, short tagY) {

		short sub_x = (short) (tagX - orgX);
		short sub_y = (short) (tagY - orgY);

//		防止除零异常
		if(sub_x == 0) sub_x = 1;
		
		// The quadrant of sub_x folds the arctangent into 0 to 360: dx=-1, dy=1 gives atan(-1)=-45
		// and the last branch returns 135, while dx=1, dy=-1 returns 315.
		float result = (commUtil.fast_atanf((float) sub_y / sub_x) * 180) / 3.1415925F;
		// tan=y/x 首先判断dx
		if ((sub_x > 0) && (result >= 0)) {
			return (short) result;
		} else if ((sub_x < 0) && (result >= 0)) {
			return (short) (result + 180);
		} else if ((sub_x > 0) && (result <= 0)) {
			return (short) (result + 360);
		} else if ((sub_x < 0) && (result <= 0)) {
			return (short) (result + 180);
		}

		return 0;
	}

	public short getAngle(short sub_x, short sub_y) {
		if(sub_x == 0) sub_x = 1;
		
		float result = (commUtil.fast_atanf((float) sub_y / sub_x) * 180) / 3.1415925F;
		// tan=y/x 首先判断dx
		if ((sub_x > 0) && (result >= 0)) {
			return (short) result;
		} else if ((sub_x < 0) && (result >= 0)) {
			return (short) (result + 180);
		} else if ((sub_x > 0) && (result <= 0)) {
			return (short) (result + 360);
		} else if ((sub_x < 0) && (result <= 0)) {
			return (short) (result + 180);
		}

		return 0;
	}

	/** 取得距离(匀加速) */
	public short spdAccel_getD(short distance, 
								short firstSpd, 
								short variableSpd, 
								short time) {

		return (short) (distance + (firstSpd + variableSpd * time));

	}

	/** 取得距离(匀速) */
	public short spdFixed_getD(short spd, short time) {

		return (short) (spd * time);

	}

	/** 取得直线的X值 */
	public short beeline_getX(short startX, short distance, short theta) {

		// Shifting the product right by 8 divides it by 256.
		return (short) (startX + (distance * commUtil.cosTimes256(theta) >> 8));

	}

	/** 取得直线的Y值 */
	public short beeline_getY(short startY, short distance, short theta) {

		return (short) (startY + (distance * commUtil.sinTimes256(theta) >> 8));

	}

	/** 取得抛物线的X值 */
	public short parabola_getX(short startX, short spd, short theta, short time) {

		return (short) (startX + ((spd * commUtil.cosTimes256(theta) * time) >> 9) / 5);

	}

	/** 取得抛物线的Y值 */
	public short parabola_getY(short startY, short spd, short theta, short time,
			byte g) {

		// The speed term is divided by 512 and then by 5, and the gravity term by 8 and then by
		// 25; g=10 and time=10 add 1000>>3=125, then 125/25=5.
		return (short) (startY + ((spd * commUtil.sinTimes256(theta) * time) >> 9)
				/ 5 + ((g * time * time) >> 3) / 5 / 5);

	}

}
