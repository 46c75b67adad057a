/*
 * Reads no stream data; running it marks the role as dead.
 */
package role.r_event;

import java.io.DataInputStream;

import role.RoleObj;

/**
 * class SetDeath
 */
public class SetDeath {
	public SetDeath(DataInputStream dis) {}
	public void dataRead(DataInputStream dis){}
	public void run(RoleObj role) {
		role.setDeath(true);
	}
}
