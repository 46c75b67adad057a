/*
 * Reads one skill record from a stream: a length byte, a skill code byte, then the remaining bytes
 * as the command.
 */
package role;

import java.io.DataInputStream;
import java.io.IOException;

public class SkillCmd {
	public byte skillCode = 0;
 	public byte[] cmd;
	
 	public SkillCmd(DataInputStream dis){
		dataRead(dis);
	}

	public void dataRead(DataInputStream dis){
		try{
			byte skillSize = dis.readByte();
			skillCode = dis.readByte();
			// The length byte includes the code byte, so a length of 4 leaves 3 command bytes.
			cmd = new byte[skillSize-1];
			for(int i=0;i<cmd.length;i++){
				cmd[i] = dis.readByte();
			}
		}catch(IOException io){
			io.printStackTrace();
		}
	}
	
	
}
