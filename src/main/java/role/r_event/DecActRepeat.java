/*
 * Takes no stream data; each run lowers the role's action repeat count without leaving it
 * negative.
 */
package role.r_event;

import java.io.DataInputStream;

import role.RoleObj;

/**
 * class DecActRepeat
 */
public class DecActRepeat {

	public DecActRepeat(DataInputStream dis) {}
	public void dataRead(DataInputStream dis){}
	public void run(RoleObj role) {
		// Post-decrement tests the old value: 1 becomes 0, while 0 drops to -1 and is reset to 0.
		if ((role.roleActRepeat--) <= 0)
			role.roleActRepeat = 0;
	}
}
