/*
 * Reads a target frame index and, when the role's screen x lies outside the given left-right
 * range, jumps the action to that frame, flags the change and clears the path.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class ChgActIndexIf_X_Edge
 * if position of OUT of Edge
 */
public class ChgActIndexIf_X_Edge {
	public short toIndex = 0;

	public ChgActIndexIf_X_Edge(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			toIndex = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void run(RoleObj role, int left, int right) {
		// Bounds are inclusive: with left 0 and right 240, an x of 240 stays put while 241
		// triggers.
		if (role.x_SCR_POS < left || role.x_SCR_POS > right) {
			role.eventChgActFrameIndex = true;
			role.actFrameIndex = toIndex;
			role.frameDelayCounter = 0;
			role.setPath(0);  //clear the Path
		}
	}
}
