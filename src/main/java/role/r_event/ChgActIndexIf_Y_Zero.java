/*
 * Reads a target frame index and, once the role's y is above zero, snaps y back to zero, jumps the
 * action to that frame, flags the change and clears the path.
 */
package role.r_event;

import java.io.DataInputStream;
import java.io.IOException;

import role.RoleObj;

/**
 * class ChgActIndexIf_Y_Zero
 */
public class ChgActIndexIf_Y_Zero {
	public short toIndex = 0;

	public ChgActIndexIf_Y_Zero(DataInputStream dis) {
		dataRead(dis);	
	}
	
	public void dataRead(DataInputStream dis){
		try {
			toIndex = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void run(RoleObj role) {
		// A y of zero or below leaves the role untouched.
		if (role.y_POS > 0) {
			role.eventChgActFrameIndex = true;
			role.y_POS = 0;
			role.actFrameIndex = toIndex;
			role.frameDelayCounter = 0;
			role.setPath(0);  //clear the Path
		}
	}
}
