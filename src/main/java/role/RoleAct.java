package role;

import comm.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class RoleAct {
	/** 武学攻击值 */
	public short atkValue = 0;
	/** 武学受击点 ：武学受击中心点坐标（相对于物件中心） */
	public byte hitCenPos[] = {0, 0};
	/** 武学受击区域：以受击点为中心的矩形 */
	public Rect hitArea;
	/** 动作帧数据 */
	public ActFrame actFrames[];
	
	/**
	 * RoleAct的构造器，为角色武学赋初值
	 */
	public RoleAct(DataInputStream dis) {
		readRoleAct(dis, this);
	}
	
	/**
	 * 此方法用于读取角色的各招武学
	 * @param dis  数据输入流
	 * @param ra   一个RoleAct对象
	 */
	public static void readRoleAct(DataInputStream dis, RoleAct ra) {
		try {
			// 取武学攻击值
			ra.atkValue = dis.readShort();
			// 取武学受击点
			ra.hitCenPos[0] = dis.readByte();
			ra.hitCenPos[1] = dis.readByte();
			// 取武学受击区域
			ra.hitArea = new Rect(
					dis.readShort(),
					dis.readShort(), 
					dis.readShort(), 
					dis.readShort()
					);
			// 取动作帧数量
			short actFrameCount = dis.readShort();
			// 取动作帧数据
			ra.actFrames = new ActFrame[actFrameCount];
			for (int i = 0; i < actFrameCount; i++) {
				ra.actFrames[i] = new ActFrame(dis);
			}
		} catch (IOException e) {
e.printStackTrace();
		}
	}
	
	/**
	 * 此方法用于获取当前招式的某一帧动作
	 * @param actIndex 指定帧动作的数组下标
	 * @return 指定的动作帧
	 */
	public ActFrame getActFrame(int actIndex) {
		return this.actFrames[actIndex];
	}
	
	/**
	 * 获取某一指定动作帧的事件
	 * @param actIndex 指定帧动作的数组下标
	 * @return 该动作帧的事件
	 */
	public Vector getEvent(short actIndex){
		return this.actFrames[actIndex].event;
	}
}
