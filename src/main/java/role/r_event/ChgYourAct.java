/*
 * Reads an action type byte and an index byte, then switches a second target role to the matching
 * action instead of the acting role. Types 0 to 7 are handled, including death.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * ChgYourAct
 */
public class ChgYourAct {
	public byte actType = 0;
	public byte actIndex = 0;

	public ChgYourAct(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			actType = dis.readByte();
			actIndex = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void run(RoleObj role, RoleObj tagRole) {
		// Unlike ChgAct, type 7 maps to the death action; other values change nothing.
		switch (actType) {
		case 0:
			tagRole.chgAct2Ready(actIndex);
			break;
		case 1:
			tagRole.chgAct2Walk(actIndex);
			break;
		case 2:
			tagRole.chgAct2LevelUp(actIndex);
			break;
		case 3:
			tagRole.chgAct2Skill(actIndex);
			break;
		case 4:
			tagRole.chgAct2Attack(actIndex);
			break;
		case 5:
			tagRole.chgAct2Hurt(actIndex);
			break;
		case 6:
			tagRole.chgAct2Down(actIndex);
			break;
		case 7:
			tagRole.chgAct2Death(actIndex);
			break;
		}
	}
}
