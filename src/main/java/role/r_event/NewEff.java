/*
 * Reads one effect-spawn record from a stream. When run, it loads that effect into the
 * RoleManager's mainEff and places it relative to the acting role. run copies the role's camps and
 * the given attack value, and sets the position mirrored by the role's facing. It then clears the
 * effect's path and sets it again from the record.
 */
package role.r_event;

import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;


import role.RoleManager;
import role.RoleObj;

/**
 * class NewEff
 */
public class NewEff {
	private String effFileName;
	private byte pathType = 0;
	public byte G = 1;
	public short fSpd = 1;
	public short vSpd = 0;
	public short timeAdd = 0;
	public short angle = 0;
	public short x = 0;
	public short y = 0;
	public short z = 0;
	private boolean right = true;
	
	public NewEff(DataInputStream dis) {
		dataRead(dis);	
	}
	
	/**
	 * The read order is fixed: UTF name, pathType byte, G byte, then the shorts fSpd, vSpd,
	 * timeAdd, angle, x, y and z, then a facing byte. After an IOException, any fields not yet
	 * read keep their defaults.
	 */
	public void dataRead(DataInputStream dis){
		try {
			effFileName = dis.readUTF();
			pathType = dis.readByte();
			G = dis.readByte();
			fSpd = dis.readShort();
			vSpd = dis.readShort();
			timeAdd = dis.readShort();
			angle = dis.readShort();
			x = dis.readShort();
			y = dis.readShort();
			z = dis.readShort();
			// Any nonzero byte means right.
			if (dis.readByte() == 0)
				right = false;
			else
				right = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void run(RoleManager rm, RoleObj role, int atkValue){
		// This must come first, because every following line writes to the mainEff it loads.
		rm.load_EffObj(GParam.FilePath+effFileName);
		rm.mainEff.r_Camp = role.r_Camp;
		rm.mainEff.r_HostileCamp = role.r_HostileCamp;
		rm.mainEff.r_pAtk = (short)atkValue;
		rm.mainEff.r_SpriteRight = right;
		// When facing left, x is measured back from the role's right edge. A role at 100 with
		// width 40, an effect of width 20 and x=10 gives 100+40-(10+20)=110.
		if (role.r_right) {
			rm.mainEff.set_VX(role.get_VX() + x);
			rm.mainEff.setAngle(angle);
			rm.mainEff.chgSide(true);
		} else {
			// facing left: mirror the offset and the angle
			rm.mainEff.set_VX(role.get_VX()
					+ role.r_Sprite.getWidth() - (x + rm.mainEff.r_Sprite
					.getWidth()));
			// The angle is mirrored as 54 minus it, so 10 becomes 44.
			rm.mainEff.setAngle(54 - angle);
			rm.mainEff.chgSide(false);
		}
		rm.mainEff.set_VY(y);
		// The effect's height is subtracted, so its bottom edge sits z below the role's screen Z.
		rm.mainEff.set_VZ(role.get_SCR_Z() + z - rm.mainEff.r_Sprite.getHeight());
		
		rm.mainEff.setPath(0);	//clear path first!
		rm.mainEff.setPath(pathType, G, 0, fSpd, vSpd, timeAdd);
	}
}
