/*
 * Event that spawns an effect object from a file and gives it a movement path. dataRead takes the
 * file name, path type, G, fSpd, vSpd, timeAdd, angle, y, z and a facing byte in that order; x is
 * not part of the record. run loads the effect into rm.mainEff on its first call, sets its facing,
 * position and path, and marks itself for deletion.
 */
package map.m_event;

import com.fenvinix.pLib.common_util.Comm_util;

import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import map.MapManager;

import role.RoleManager;

public class NewEff extends MapEvent {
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

    public void dataRead(DataInputStream dis) {
        try {
            effFileName = dis.readUTF();
            pathType = dis.readByte();
            G = dis.readByte();
            fSpd = dis.readShort();
            vSpd = dis.readShort();
            timeAdd = dis.readShort();
            angle = dis.readShort();
            y = dis.readShort();
            z = dis.readShort();
            // A facing byte of 0 means facing left; any other value means right.
            if (dis.readByte() == 0) {
                right = false;
            } else {
                right = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void keyProc(int keyState, int pressKeyCode) {
    }

    public void gameProc() {
    }

    public void gamePaint(Graphics g, int Map_ShiftX, int Map_ShiftY) {
    }

    public void run(MapManager mapManager, RoleManager rm, Comm_util comm_util) {
            rm.load_EffObj(new StringBuffer(GParam.FilePath).append(effFileName).toString());
            rm.mainEff.r_SpriteRight = right;
            // The effect starts at screen x 245, converted to virtual x.
            rm.mainEff.x_POS = (short) mapManager.scr_x2Virt(245);
            rm.mainEff.set_VY(y);
        // A z of 0 picks a random depth between the effect's actArea_U and actArea_D; any other
        // value is passed to set_VZ.
        if(z==0){
        rm.mainEff.z_POS = (short)comm_util.rangeRAND(rm.mainEff.actArea_U,rm.mainEff.actArea_D);
        }else{
        rm.mainEff.set_VZ(z);
        }
            rm.mainEff.setPath(0);
            rm.mainEff.setPath(pathType, G, 0, fSpd, vSpd, timeAdd);
        deleteEvent = true;
    }
}
