/*
 * Reads one byte as a flag and sets the role's combo lock with it when run.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class SetComboLock
 */
public class SetComboLock {
	public boolean comboLock = false;
	
	public SetComboLock(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			// Any nonzero byte means locked; only zero means unlocked.
			if (dis.readByte() == 0)
				comboLock = false;
			else
				comboLock = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void run(RoleObj role) {
		role.setComboLock(comboLock);
	}
}
