/*
 * Reads an action type byte and an action index byte from a stream, then switches the given role
 * to the matching action at that index. Types 0 to 6 map to the role's change methods.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class ChgAct
 */
public class ChgAct {
	public byte actType = 0;
	public byte actIndex = 0;

	
	public ChgAct(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		// A failed read is only printed, leaving unread fields at zero.
		try {
			actType = dis.readByte();
			actIndex = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void run(RoleObj role) {
		// Any type outside 0 to 6 falls through and changes nothing.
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
