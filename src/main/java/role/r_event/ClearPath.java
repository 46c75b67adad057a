/*
 * Reads no data from the stream and clears the role's path when run.
 */
package role.r_event;

import java.io.DataInputStream;

import role.RoleObj;

/**
 * class ClearPath
 */
public class ClearPath {
	public ClearPath(DataInputStream dis) {}
	public void dataRead(DataInputStream dis){}
	public void run(RoleObj role) {
		role.setPath(0);
	}
}
