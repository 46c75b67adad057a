/*
 * Reads a target frame index and jumps the role to that frame, flags the change and clears the
 * path when z has reached the back bound with angle above 18, or the front bound with angle below
 * 18.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class ChgActIndexIf_Z_Edge
 * if position of OUT of Edge
 */
public class ChgActIndexIf_Z_Edge {
	public short toIndex = 0;
	
	public ChgActIndexIf_Z_Edge(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			toIndex = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void run(RoleObj role, int back, int front) {
		// Both bounds are inclusive; an angle of exactly 18 triggers neither branch, and the front
		// test runs only when the back test fails.
		if (role.z_POS <= back && role.angle > 18) {
			role.eventChgActFrameIndex = true;
			role.actFrameIndex = toIndex;
			role.frameDelayCounter = 0;
			role.setPath(0);  //clear the Path
		} else if (role.z_POS >= front && role.angle < 18) {
			role.eventChgActFrameIndex = true;
			role.actFrameIndex = toIndex;
			role.frameDelayCounter = 0;
			role.setPath(0);  //clear the Path
		}
	}
}
