/*
 * Reads an effect-spawn record that has a random spread for each coordinate, and spawns it into
 * the RoleManager's mainEff. Unlike NewEff, the side is taken from the record's own flag, not from
 * the role's facing. X is also offset by the role's screen X. Z is measured from the top of the
 * effect's action area and clamped to its bottom. A Comm_util instance supplies the random offsets
 * through rangeRAND.
 */
package role.r_event;

import com.fenvinix.pLib.common_util.Comm_util;

import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;


import role.RoleManager;
import role.RoleObj;

/**
 * class NewMagicEff
 */
public class NewMagicEff {
	private String effFileName;
	private byte pathType = 0;
	public byte G = 1;
	public short fSpd = 1;
	public short vSpd = 0;
	public short timeAdd = 0;
	public short angle = 0;
	public short x = 0;
	public short xDelta = 0;
	public short y = 0;
	public short yDelta = 0;
	public short z = 0;
	public short zDelta = 0;
	private boolean right = true;

	public NewMagicEff(DataInputStream dis) {
		dataRead(dis);
	}

	/**
	 * Same layout as NewEff, except that each of x, y and z is followed by its delta short.
	 */
	public void dataRead(DataInputStream dis) {
		try {
			effFileName = dis.readUTF();
			pathType = dis.readByte();
			G = dis.readByte();
			fSpd = dis.readShort();
			vSpd = dis.readShort();
			timeAdd = dis.readShort();
			angle = dis.readShort();
			x = dis.readShort();
			xDelta = dis.readShort();
			y = dis.readShort();
			yDelta = dis.readShort();
			z = dis.readShort();
			zDelta = dis.readShort();
			if (dis.readByte() == 0)
				right = false;
			else
				right = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void run(RoleManager rm, RoleObj role, int atkValue, Comm_util commUtil) {
		rm.load_EffObj(GParam.FilePath + effFileName);
		rm.mainEff.r_Camp = role.r_Camp;
		rm.mainEff.r_HostileCamp = role.r_HostileCamp;
		rm.mainEff.r_pAtk = (short) atkValue;
		rm.mainEff.r_SpriteRight = right;
		// Branches on the record's flag; role.r_right is not consulted here.
		if (right) {
			// A positive xDelta picks the offset with rangeRAND(x, x+xDelta). A zero or negative
			// xDelta uses x as it is.
			if (xDelta > 0)
				rm.mainEff.set_VX(role.get_VX()+
						commUtil.rangeRAND(x, x+xDelta)
						-role.get_SCR_X());
			else
				rm.mainEff.set_VX(role.get_VX()+x-role.get_SCR_X());
			rm.mainEff.setAngle(angle);
			rm.mainEff.chgSide(true);
		} else {
			if (xDelta > 0)
				rm.mainEff.set_VX((role.get_VX()
						+ role.r_Sprite.getWidth()
						- (commUtil.rangeRAND(x, x+xDelta) + rm.mainEff.r_Sprite.getWidth()))
						-role.get_SCR_X());
			else
				rm.mainEff.set_VX((role.get_VX()
						+ role.r_Sprite.getWidth()
						- (x + rm.mainEff.r_Sprite.getWidth()))
						-role.get_SCR_X());
			// Mirrored as 54 minus the angle, so 20 becomes 34.
			rm.mainEff.setAngle(54 - angle);
			rm.mainEff.chgSide(false);
		}
		// A positive yDelta adds rangeRAND(0, yDelta) to y.
		if (yDelta > 0)
			rm.mainEff.set_VY(y + commUtil.rangeRAND(0, yDelta));
		else
			rm.mainEff.set_VY(y);
		int vz=0;
		// z is clamped to the bottom of the effect's action area
		if (zDelta > 0) {
			// With actArea_U 50, a pick of 25 and actArea_D 65, vz is 75 and is clamped to 65.
			vz = rm.mainEff.actArea_U+
			commUtil.rangeRAND(z, z+zDelta);
			if (vz > rm.mainEff.actArea_D) vz=rm.mainEff.actArea_D;
			rm.mainEff.set_VZ(vz);
		} else {
			vz = rm.mainEff.actArea_U+ z;
			if (vz > rm.mainEff.actArea_D) vz=rm.mainEff.actArea_D;
			rm.mainEff.set_VZ(vz);
		}

		rm.mainEff.setPath(0); // clear path first!
		rm.mainEff.setPath(pathType, G, 0, fSpd, vSpd, timeAdd);
	}
}
