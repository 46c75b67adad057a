/*
 * Decodes one animation frame record from a binary stream: its delay, attack and defense judge
 * codes, frame order, an attack center offset, an attack rectangle and a list of frame event
 * objects. The constructor hands off to the static readActFrame, which can also refill an existing
 * instance. RoleAct builds its frame array by constructing one ActFrame after another from the
 * same stream, so each read has to consume exactly one record to keep the next one aligned. The
 * getters expose the decoded values, and the event Vector stays null for frames that have no
 * events.
 */
package role;

import comm.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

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

public class ActFrame {
	/** 帧延时 */
	public byte frameDelay = 0;
	/** 攻击判定 */
	public byte atk_Judge = 0;
	/** 防御判定 */
	public byte def_Judge = 0;
	/** 帧顺序：帧序号 */
	public byte frameIndex = 0;
	/** 攻击点：武器攻击的中心点坐标（相对于物件中心） */
	public byte[] atkCenPos = { 0, 0 };
	/** 攻击区域：以攻击点为中心的矩形 */
	public Rect atkArea;
	/** 动作帧事件 */
	public Vector event;

	/**
	 * ActFrame构造器
	 * @param dis
	 */
	public ActFrame(DataInputStream dis) {
		readActFrame(dis, this);
	}

	/**
	 * 读取动作帧
	 * @param dis
	 */
	public static void readActFrame(DataInputStream dis, ActFrame actFrame) {
		try {
			actFrame.frameDelay = dis.readByte();
			actFrame.atk_Judge = dis.readByte();
			actFrame.def_Judge = dis.readByte();
			actFrame.frameIndex = dis.readByte();

			actFrame.atkCenPos[0] = dis.readByte();
			actFrame.atkCenPos[1] = dis.readByte();

			// The four rectangle shorts are present in every record; when the judge is AJ_NONE
			// they are read and dropped so the stream stays aligned, and atkArea keeps its
			// previous value, which is null on a fresh frame.
			if (actFrame.atk_Judge != JdgParam.AJ_NONE) {
				actFrame.atkArea = new Rect(dis.readShort(), dis.readShort(),
						dis.readShort(), dis.readShort());
			} else {
				dis.readShort();
				dis.readShort();
				dis.readShort();
				dis.readShort();
			}

			// The count is a signed byte, so stored values above 127 come out negative and, like
			// zero, skip the loop and leave event null.
			byte eventCount = dis.readByte();

			// 帧事件读取
			if (eventCount > 0) {
				actFrame.event = new Vector();
				short event_ID = 0;
				for (int i = 0; i < eventCount; i++) {
					event_ID = dis.readShort();
					// Each event starts with a short ID, and the matching event class is
					// constructed with the same stream so it reads its own payload; events are
					// stored in file order, and an ID with no case adds no event.
					switch (event_ID) {
					case RAEParam.EID_SET_PATH:
						actFrame.event.addElement(new SetPath(dis));
						break;

					case RAEParam.EID_SET_VISIBLE:
						actFrame.event.addElement(new SetVisible(dis));
						break;

					case RAEParam.EID_CHG_ACTINDEX:
						actFrame.event.addElement(new ChgActIndex(dis));
						break;

					case RAEParam.EID_CHG_ACT:
						actFrame.event.addElement(new ChgAct(dis));
						break;

					case RAEParam.EID_READY_IF_NONE:
						actFrame.event.addElement(new ToReadyIfNone(dis));
						break;
						
					case RAEParam.EID_DEC_ACT_REPEAT:
						actFrame.event.addElement(new DecActRepeat(dis));
						break;
	
					case RAEParam.EID_CLR_PATH:
						actFrame.event.addElement(new ClearPath(dis));
						break;
						
					case RAEParam.EID_OPER_LOCK:
						actFrame.event.addElement(new OperLock(dis));
						break;
						
					case RAEParam.EID_CHG_ACTINDEX_IF_Y_ZERO:
						actFrame.event.addElement(new ChgActIndexIf_Y_Zero(dis));
						break;
						
					case RAEParam.EID_SET_DEATH:
						actFrame.event.addElement(new SetDeath(dis));
						break;
						
					case RAEParam.EID_CHG_ACTINDEX_IF_X_EDGE:
						actFrame.event.addElement(new ChgActIndexIf_X_Edge(dis));
						break;
						
					case RAEParam.EID_CHG_ACTINDEX_IF_Z_EDGE:
						actFrame.event.addElement(new ChgActIndexIf_Z_Edge(dis));
						break;
						
					case RAEParam.EID_GEN_EFF_OBJ:
						actFrame.event.addElement(new NewEff(dis));
						break;
						
					case RAEParam.EID_SET_ANGLE:
						actFrame.event.addElement(new SetAngle(dis));
						break;
						
					case RAEParam.EID_SET_COMBO_INDEX:
						actFrame.event.addElement(new ChgCI(dis));
						break;
						
					case RAEParam.EID_GEN_RNDEFF_OBJ:
						actFrame.event.addElement(new NewMagicEff(dis));
						break;
						
					case RAEParam.EID_SET_COMBO_LOCK:
						actFrame.event.addElement(new SetComboLock(dis));
						break;
						
					case RAEParam.EID_CHG_YOUR_ACT:
						actFrame.event.addElement(new ChgYourAct(dis));
						break;
						
					}
				}
			}
		} catch (IOException e) {
			// On a read failure the trace is printed and the frame keeps whatever fields were
			// filled before the error, so no exception reaches the caller.
			e.printStackTrace();
		}
	}

	public Vector get_FrameEvent() {
		return this.event;
	}

	public byte get_FrameDelay() {
		return this.frameDelay;
	}

	public byte get_FrameIndex() {
		return this.frameIndex;
	}

	public byte get_AtkJudge() {
		return this.atk_Judge;
	}

	public byte get_DefJudge() {
		return this.def_Judge;
	}

}
