/*
 * Loads one stage from a bundled binary resource: a background music name, sprite images for four
 * layers (bg, mg1, mg2, fg), then a table of map frames that gives each frame one byte per layer
 * plus a list of event objects. Each event is built by the class chosen from its short ID, and
 * that class's constructor reads its own fields from the same stream, so the byte layout depends
 * on every event class reading exactly its payload. After loading, the getters hand out the stored
 * arrays, and clrVct empties the per-frame event lists and the music name.
 */
package map;

import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import map.m_event.ChgRoleLimit;
import map.m_event.EventUnlock_EClear;
import map.m_event.Finish;
import map.m_event.GameOver;
import map.m_event.MAEParam;
import map.m_event.MapBackwardLock;
import map.m_event.MapFUnLock_EClear;
import map.m_event.MapForwardLock;
import map.m_event.MapForwardUnLock;
import map.m_event.NewBoss;
import map.m_event.NewEff;
import map.m_event.NewRole;
import map.m_event.PlayMusic;
import map.m_event.ReleasePic;
import map.m_event.Report;
import map.m_event.StageSwitch;
import map.m_event.Talk;

public class Stage {
    private String bgm = "";
    private Sprite[] bg_SprArray;
    private byte[] bg_MapDataArray;
    private Sprite[] mg1_SprArray;
    private byte[] mg1_MapDataArray;
    private Sprite[] mg2_SprArray;
    private byte[] mg2_MapDataArray;
    private Sprite[] fg_SprArray;
    private byte[] fg_MapDataArray;
    /**
     * One Vector per map frame, indexed like the layer byte arrays; a slot stays null when that
     * frame's event count is zero or less.
     */
    private Vector[] event;

    public Stage(String file) {
        openfile(file);

    }

    //**********************************************************************Data Read START
    public void openfile(String file) {
        try {
            // getResourceAsStream resolves the path relative to this class. Any exception,
            // including a missing resource or an unchecked one thrown out of dataRead, is caught
            // below and printed, leaving fields that were not reached at their defaults.
            DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(file));
            dataRead(dis);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dataRead(DataInputStream dis) {
        // Progress marker printed on an IOException: 0 while reading the music name and first
        // count, 1 to 4 while loading the bg, mg1, mg2 and fg sprites, then the index of the frame
        // being read.
        int errorFrame = 0;
        try {
            bgm = dis.readUTF();
            // Counts are signed bytes, so a count of zero or less, or a stored value above 127,
            // which reads as negative, leaves the layer's sprite array null instead of empty.
            byte sprCount = dis.readByte();
            errorFrame = 1;
            if (sprCount > 0) {
                bg_SprArray = new Sprite[sprCount];
                for (int i = 0; i < sprCount; i++) {
                    // Each image path is ImagePath + MapImagePath + the UTF name read here, and
                    // the sprite is built from the whole image with no frame size.
                    bg_SprArray[i] = new Sprite(Image.createImage(
                            new StringBuffer(GParam.ImagePath).append(GParam.MapImagePath).append(dis.readUTF()).toString()));

                }
            }
            sprCount = dis.readByte();
            errorFrame = 2;
            if (sprCount > 0) {
                mg1_SprArray = new Sprite[sprCount];
                for (int i = 0; i < sprCount; i++) {
                    mg1_SprArray[i] = new Sprite(Image.createImage(
                            new StringBuffer(GParam.ImagePath).append(GParam.MapImagePath).append(dis.readUTF()).toString()));
                }
            }

            sprCount = dis.readByte();
            errorFrame = 3;
            if (sprCount > 0) {
                mg2_SprArray = new Sprite[sprCount];
                for (int i = 0; i < sprCount; i++) {
                    mg2_SprArray[i] = new Sprite(Image.createImage(
                            new StringBuffer(GParam.ImagePath).append(GParam.MapImagePath).append(dis.readUTF()).toString()));
                }
            }
            errorFrame = 4;
            sprCount = dis.readByte();
            if (sprCount > 0) {
                fg_SprArray = new Sprite[sprCount];
                for (int i = 0; i < sprCount; i++) {
                    fg_SprArray[i] = new Sprite(Image.createImage(
                            new StringBuffer(GParam.ImagePath).append(GParam.MapImagePath).append(dis.readUTF()).toString()));
                }
            }
            // A negative frame count makes the allocations below throw NegativeArraySizeException,
            // which is not an IOException and so reaches openfile's catch.
            short mapFrames = dis.readShort();
            byte eventCount = 0;
            event = new Vector[mapFrames];
            // bg and mg2 go into temporary arrays because they are trimmed after the loop; mg1 and
            // fg keep one entry per frame.
            byte[] bg_MapDataTempArray = new byte[mapFrames];
            mg1_MapDataArray = new byte[mapFrames];
            byte[] mg2_MapDataTempArray = new byte[mapFrames];
            fg_MapDataArray = new byte[mapFrames];

            for (int i = 0; i < mapFrames; i++) {
                errorFrame = i;
                eventCount = 0;

                // Per-frame record order: bg, mg1, mg2 and fg bytes, one event-count byte, then
                // each event as a short ID followed by its payload.
                bg_MapDataTempArray[i] = dis.readByte();
                mg1_MapDataArray[i] = dis.readByte();
                mg2_MapDataTempArray[i] = dis.readByte();
                fg_MapDataArray[i] = dis.readByte();

                eventCount = dis.readByte();
                if (eventCount > 0) {
                    event[i] = new Vector();
                    for (int j = 0; j < eventCount; j++) {
                        short event_ID = dis.readShort();
                        // Each constructor advances the stream past its own fields, so the next ID
                        // is read only after the event has taken them; an ID with no case here
                        // adds no object.
                        switch (event_ID) {
                            case MAEParam.MEID_GEN_ROLE:
                                event[i].addElement(new NewRole(dis));
                                break;
                            case MAEParam.MEID_SET_ROLE_LIMIT:
                                event[i].addElement(new ChgRoleLimit(dis));
                                break;
                            case MAEParam.MEID_GEN_TALK:
                                event[i].addElement(new Talk(dis));
                                break;
                            case MAEParam.MEID_GEN_REPORT:
                                event[i].addElement(new Report(dis));
                                break;
                            case MAEParam.MEID_MAP_F_LOCK:
                                event[i].addElement(new MapForwardLock(dis));
                                break;
                            case MAEParam.MEID_MAP_F_UNLOCK:
                                event[i].addElement(new MapForwardUnLock(dis));
                                break;
                            case MAEParam.MEID_MAP_B_LOCK:
                                event[i].addElement(new MapBackwardLock(dis));
                                break;
                            case MAEParam.MEID_MAP_F_UNLOCK_ENEMY_CLEAR:
                                event[i].addElement(new MapFUnLock_EClear(dis));
                                break;
                            case MAEParam.MEID_FINISH:
                                event[i].addElement(new Finish(dis));
                                break;
                            case MAEParam.MEID_EVENT_UNLOCK_ENEMY_CLEAR:
                                event[i].addElement(new EventUnlock_EClear(dis));
                                break;
                            case MAEParam.MEID_PLAY_MUSIC:
                                event[i].addElement(new PlayMusic(dis));
                                break;
                            case MAEParam.MEID_GAME_OVER:
                                event[i].addElement(new GameOver(dis));
                                break;
                            case MAEParam.MEID_GEN_BOSS:
                                event[i].addElement(new NewBoss(dis));
                                break;
                            case MAEParam.MEID_STAGE_SWITCH:
                                event[i].addElement(new StageSwitch(dis));
                                break;
                            case MAEParam.MEID_RELEASE_PIC_VECTOR:
                                event[i].addElement(new ReleasePic(dis));
                                break;
                            case MAEParam.MEID_GEN_EFF_OBJ:
                                event[i].addElement(new NewEff(dis));
                                break;

                        }
                    }
                }
            }
            // bg and mg2 keep only the leading entries up to the first negative value
            short bgSize = 0;
            // For a temporary array {0, 1, 2, -1, 3}, bgSize ends at 3 and bg_MapDataArray becomes
            // {0, 1, 2}. With no negative entry the full length is kept; a negative first entry
            // gives an empty array.
            for (int i = 0; i < mapFrames && bg_MapDataTempArray[i] > -1; i++) {
                bgSize++;
            }
            bg_MapDataArray = new byte[bgSize];
            for (int i = 0; i < bg_MapDataArray.length; i++) {
                bg_MapDataArray[i] = bg_MapDataTempArray[i];
            }
            // Dropping the reference lets the temporary array be collected.
            bg_MapDataTempArray = null;
            short mg2Size = 0;
            for (int i = 0; i < mapFrames && mg2_MapDataTempArray[i] > -1; i++) {
                mg2Size++;
            }
            mg2_MapDataArray = new byte[mg2Size];
            for (int i = 0; i < mg2_MapDataArray.length; i++) {
                mg2_MapDataArray[i] = mg2_MapDataTempArray[i];
            }
            mg2_MapDataTempArray = null;
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println(new StringBuffer("Map Error at :").append(errorFrame).toString());
        }
    }
    //**********************************************************************Data Read END

    public void clrVct() {
        // Empties each frame's Vector in place but keeps the array, the sprites and the layer
        // data. event must already exist, which holds only once dataRead has reached the frame
        // table.
        bgm = "";
        for (int i = 0; i < event.length; i++) {
            if (event[i] != null) {
                event[i].removeAllElements();
            }
        }
    }

    public String getBGM_FileName() {
        return bgm;
    }

    /**
     * Copies the vector into a new array, casting each element to Sprite, so any other element
     * type throws ClassCastException; an empty vector gives null, not a zero-length array.
     */
    public Sprite[] getSprsFromVct(Vector vct) {
        Sprite[] sprArr = null;

        if (vct.size() != 0) {
            sprArr = new Sprite[vct.size()];
            for (int i = 0; i < vct.size(); i++) {
                sprArr[i] = (Sprite) vct.elementAt(i);

            }
        } else {
            System.out.println("Spr empty !");
        }


        return sprArr;
    }

    /**
     * Unboxes each element as a Byte; as with getSprsFromVct, an empty vector returns null.
     */
    public byte[] getBytesFromVct(Vector vct) {
        byte[] mapArr = null;

        if (vct.size() != 0) {
            mapArr = new byte[vct.size()];
            for (int i = 0; i < vct.size(); i++) {
                mapArr[i] = ((Byte) vct.elementAt(i)).byteValue();
            }
        } else {
            System.out.println("MapData empty !");
        }


        return mapArr;
    }

    /**
     * The getters return the stored arrays themselves, so a caller that writes into one changes
     * this stage; a sprite getter returns null when its layer count was zero or less.
     */
    public Sprite[] getBG_Sprs() {
        return bg_SprArray;
    }

    public byte[] getBG_MapData() {
        return bg_MapDataArray;
    }

    public Sprite[] getMG1_Sprs() {
        return mg1_SprArray;
    }

    public byte[] getMG1_MapData() {
        return mg1_MapDataArray;
    }

    public Sprite[] getMG2_Sprs() {
        return mg2_SprArray;
    }

    public byte[] getMG2_MapData() {
        return mg2_MapDataArray;
    }

    public Sprite[] getFG_Sprs() {
        return fg_SprArray;
    }

    public byte[] getFG_MapData() {
        return fg_MapDataArray;
    }

    public Vector[] getEvents() {
        return event;
    }
}
