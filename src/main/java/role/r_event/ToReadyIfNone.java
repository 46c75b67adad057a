/*
 * Reads an action type, an action index and a target type, then on each run counts down one of the
 * manager's key counters: walk for target 0, attack for target 1. When that counter reaches zero
 * or below, the role switches to the stored action, its path is reset with all-zero arguments, and
 * the counter is pinned at zero.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleManager;
import role.RoleObj;

/**
 * class ToReadyIfNone
 */
public class ToReadyIfNone {
	public byte actType = 0;
	public byte actIndex = 0;
	public byte targetType = 0;

	public ToReadyIfNone(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			actType = dis.readByte();
			actIndex = dis.readByte();
			targetType = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void run(RoleObj role, RoleManager rm) {
		if (targetType == 0) {
			// Pre-decrement: a count of 2 becomes 1 and waits, while 1 becomes 0 and fires.
			if ((--rm.key_walk) <= 0) {
				chgAct(role);
				role.setPath(0,0,0,0,0,0,0);
				rm.key_walk = 0;
			}
		} else if (targetType == 1) {
			if ((--rm.key_atk) <= 0) {
				chgAct(role);
				role.setPath(0,0,0,0,0,0,0);
				rm.key_atk = 0;
			}
		}
	}
	public void chgAct(RoleObj role){
		// Types 0 to 6 match ChgAct; any other type leaves the action unchanged.
		switch (actType) {
		case 0:
			role.chgAct2Ready(actIndex);
			break;
		case 1:
			role.chgAct2Walk(actIndex);
			break;
		case 2:
			role.chgAct2LevelUp(actIndex);
			break;
		case 3:
			role.chgAct2Skill(actIndex);
			break;
		case 4:
			role.chgAct2Attack(actIndex);
			break;
		case 5:
			role.chgAct2Hurt(actIndex);
			break;
		case 6:
			role.chgAct2Down(actIndex);
			break;
		}
	}
}
