/*
 * Reads a combo time from a stream and passes it to the role's combo-allow setting.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class ChgCI
 */
public class ChgCI {
	/**
	 * Stays -1 only if the read fails before assigning.
	 */
	public short comboTime = -1;
	
	public ChgCI(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			comboTime = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void run(RoleObj role) {
		role.setComboAllow(comboTime);
	}
}
