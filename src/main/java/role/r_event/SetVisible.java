/*
 * Reads one visibility byte and, when run, shows the role for any nonzero value or hides it for
 * zero.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class SetVisible
 */
public class SetVisible {
	/**
	 * Defaults to visible if the read fails.
	 */
	public byte visible = 1;
	
	public SetVisible(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			visible = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void run(RoleObj role) {
		if (visible == 0)
			role.r_Visible = false;
		else
			role.r_Visible = true;
	}
}
