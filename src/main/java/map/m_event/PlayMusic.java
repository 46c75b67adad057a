/*
 * Reads a music file name and a repeat flag from the event data. When run, it either creates a
 * MIDI sound object or reuses the one passed in, sets its looping, starts it and returns it so the
 * caller can keep that player.
 */
package map.m_event;

import com.fenvinix.pLib.sound_util.SoundObj;

import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class PlayMusic extends MapEvent {
	private String bgmFileName;
	private byte repeat;

	/**
	 * This class is for playing the background music of event. <br>
	 * data mode : UTF_bgmFileName > BYTE_repeat
	 * 
	 * @param dis DataInputStream
	 */
	public PlayMusic(DataInputStream dis) {
		bgmFileName = "";
		repeat = 0;
		dataRead(dis);
	}

	public void dataRead(DataInputStream dis) {
		try {
			bgmFileName = dis.readUTF();
			repeat = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void keyProc(int keyState, int pressKeyCode) {
	}

	public void gameProc() {
	}

	public void gamePaint(Graphics g, int x, int y) {
	}

	public SoundObj run(SoundObj playerObj, int volume) {
		if (playerObj == null) {
			playerObj = new SoundObj(GParam.MusicPath + bgmFileName, SoundObj.MIDI);
			// Any non-zero repeat byte means looping; only 0 plays the track once.
			if (repeat == 0) {
				playerObj.set_IsRepeat(false);
			} else {
				playerObj.set_IsRepeat(true);
			}
			playerObj.setVolume(volume);
			playerObj.playSound(1);
		} else {
			// A reused player keeps its current volume, because the volume argument is applied
			// only to a newly created player.
			playerObj.setStream(GParam.MusicPath + bgmFileName, SoundObj.MIDI);
			if (repeat == 0) {
				playerObj.set_IsRepeat(false);
			} else {
				playerObj.set_IsRepeat(true);
			}
			playerObj.playSound(1);
		}

		deleteEvent = true;
		return playerObj;
	}
}
