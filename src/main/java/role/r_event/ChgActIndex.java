/*
 * Reads a target frame index from a stream and jumps the role's action to that frame, restarting
 * its frame delay count.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class ChgActIndex
 */
public class ChgActIndex {
	public byte type = 0;
	public short check1 = 0;
	public short toIndex = 0;

	public ChgActIndex(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			// Only toIndex is read from the stream; type and check1 stay zero.
			toIndex = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void run(RoleObj role) {
		role.actFrameIndex = toIndex;
		role.frameDelayCounter = 0;
	}
}
