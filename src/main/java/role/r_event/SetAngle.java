/*
 * Reads a mirror flag and an angle byte. run sets the role's angle directly, except that with
 * mirroring on and the role facing left it uses 54 minus the angle.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class SetAngle
 */
public class SetAngle {
	public boolean mirrorType = false;
	public byte angle = 0;
	
	public SetAngle(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			if (dis.readByte() == 0)
				mirrorType = false;
			else
				mirrorType = true;
			angle = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void run(RoleObj role) {
		if (mirrorType) {
			if (role.r_right)
				role.setAngle(angle);
			else
				role.setAngle(54 - angle);
		} else{
			role.setAngle(angle);
		}
	}
}
