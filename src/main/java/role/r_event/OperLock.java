/*
 * Reads a single flag byte, where nonzero means locked, and run copies that flag into the role's
 * r_OperLock field.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class OperLock
 */
public class OperLock {
	public boolean operLock = false;
	
	public OperLock(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			if (dis.readByte() == 0)
				operLock = false;
			else
				operLock = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void run(RoleObj role) {
		role.r_OperLock = operLock;
	}
}
