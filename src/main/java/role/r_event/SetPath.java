/*
 * Reads a path type, a G byte, a distance and three more shorts from a stream in fixed order, then
 * hands all six values to the role's path setup in one call.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class SetPath
 */
public class SetPath {
	public byte type = 0;
	public byte G = 1;
	public short distance = 0;
	public short fSpd = 1;
	public short vSpd = 0;
	public short timeAdd = 0;
	
	public SetPath(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		// Order must match the stream layout; a failed read leaves later fields at their defaults
		// (G and fSpd 1, the others 0).
		try {
			type = dis.readByte();
			G = dis.readByte();
			distance = dis.readShort();
			fSpd = dis.readShort();
			vSpd = dis.readShort();
			timeAdd = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void run(RoleObj role) {
		role.setPath(type, G, distance, fSpd, vSpd, timeAdd);
	}
}
