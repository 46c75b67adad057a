/*
 * Wraps one MMAPI Player that plays either a resource file of a given MIME type or a byte tone
 * sequence on the device tone player. The file version of setStream closes the previous player and
 * builds a new one, while the tone version reuses an existing tone player. Volume and repeat
 * choices are kept in fields so a reloaded file player gets them back. When loading fails the
 * player stays null, and the other methods then return false, 0 or -1 or do nothing, except close,
 * which reports true.
 */
package com.fenvinix.pLib.sound_util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

public class SoundObj {

	private Player tempPlayer;
	private Player playerObj;
	private InputStream tempStream;
	private VolumeControl vol_Control;
	private ToneControl tone_Control;

	private short volume = -1;
	private boolean repeat = false;

	public static final String TONE = "audio/x-tone-seq";
	public static final String WAV = "audio/X-wav";
	public static final String MIDI = "audio/midi";
	public static final String MP3 = "audio/mpeg";

	public SoundObj(String fileName, String mediaKind) {
		// This is a reference comparison, so only the TONE constant or an equal literal, which
		// Java interns, takes the error branch, and no player is built there.
		if (mediaKind == TONE)
			System.out.println("SoundObj Error !!");
		else {
			try {
				tempStream = this.getClass().getResourceAsStream(fileName);
				if (tempStream == null)
					throw new IOException(fileName);
				tempStream.mark(0);
				tempPlayer = Manager.createPlayer(tempStream, mediaKind);
				tempPlayer.prefetch();
				tone_Control = null;
			} catch (IOException ioError) {
				System.out.println("Loading Media files failed ! I/O");
			} catch (MediaException mediaError) {
				System.out.println("Loading Media files failed ! mediaError");
			}

			// If createPlayer fails, tempPlayer and so playerObj stay null; if only prefetch
			// fails, the unprefetched player is still kept.
			playerObj = tempPlayer;
			if (playerObj != null)
				vol_Control = (VolumeControl) playerObj
						.getControl("VolumeControl");
		}
	}

	public SoundObj(byte[] sequence, String mediaKind) {
		if (mediaKind != TONE)
			System.out.println("SoundObj Error !!");
		else {
			try {
				tempStream = null;
				vol_Control = null;
				// The tone device player must be realized to expose ToneControl, and the sequence
				// has to be set before it is prefetched or started.
				tempPlayer = Manager.createPlayer("device://tone");
				tempPlayer.realize();
				tone_Control = (ToneControl) tempPlayer
						.getControl("ToneControl");
				tone_Control.setSequence(sequence);
			} catch (IOException ioError) {
				System.out.println("Loading Tone files failed ! I/O");
			} catch (MediaException mediaError) {
				System.out.println("Loading Tone files failed ! mediaError");
			}
			playerObj = tempPlayer;
		}
	}

	public void setStream(String fileName, String mediaKind) {
		try {
			// Playback stops before the stream it reads from is closed; the old player is then
			// closed and its controls dropped, since they belong to it.
			if (playerObj != null && playerObj.getState() != Player.CLOSED) {
				playerObj.stop();
				if (tempStream != null) {
					tempStream.close();
					tempStream = null;
				}
			}
			if (playerObj != null)
				playerObj.close();

			playerObj = null;

			tempPlayer = null;
			tone_Control = null;
			vol_Control = null;

			tempStream = this.getClass().getResourceAsStream(fileName);
			if (tempStream == null)
				throw new IOException(fileName);
			tempStream.mark(0);
			tempPlayer = Manager.createPlayer(tempStream, mediaKind);
			tempPlayer.prefetch();

		} catch (IOException ioError) {
			System.out.println("Loading Media files failed ! I/O");
		} catch (MediaException mediaError) {
			System.out.println("Loading Media files failed ! mediaError");
		}
		playerObj = tempPlayer;
		if (playerObj != null)
			vol_Control = (VolumeControl) playerObj
					.getControl("VolumeControl");

		// Reapplies the remembered settings; while volume is still -1, setVolume rejects it and
		// the default level stays, and repeat false sets one loop.
		setVolume(volume);
		set_IsRepeat(repeat);
		System.gc();
	}

	public void setStream(byte[] sequence) {
		try {
			if (playerObj != null && playerObj.getState() != Player.CLOSED) {
				playerObj.stop();
				if (tempStream != null) {
					tempStream.close();
					tempStream = null;
				}
			}

			vol_Control = null;
			// A tone player is reused: deallocate drops it back to REALIZED, where ToneControl
			// takes a new sequence. Any other player is replaced by a fresh device tone player.
			// Volume and repeat are not reapplied here.
			if (playerObj != null && playerObj.getContentType().equals(TONE)) {
				playerObj.deallocate();
				playerObj.realize();

				tone_Control.setSequence(sequence);
			} else {
				if (playerObj != null)
					playerObj.close();

				playerObj = null;

				tempPlayer = null;
				tone_Control = null;

				tempPlayer = Manager.createPlayer("device://tone");
				tempPlayer.realize();
				tone_Control = (ToneControl) tempPlayer
						.getControl("ToneControl");
				tone_Control.setSequence(sequence);

				playerObj = tempPlayer;

			}

		} catch (IOException ioError) {
			System.out.println("Loading Tone files failed ! I/O");
		} catch (MediaException mediaError) {
			System.out.println("Loading Tone files failed ! mediaError");
		}
		System.gc();
	}

	public boolean playSound(int checkCode) {
		if (playerObj == null)
			return false;
		try {
			// Starts only when not already playing, so a second call keeps the position; checkCode
			// only labels the failure message.
			if (playerObj.getState() != Player.STARTED)
				playerObj.start();
		} catch (MediaException mediaError) {
			System.out.println("Playing media files failed !" + checkCode);
			return false;
		}
		return true;
	}

	public boolean restartPlaySound(int checkCode) {
		if (playerObj == null)
			return false;
		try {
			if (playerObj.getState() != Player.STARTED) {
				// File media are rewound to 0 in both branches, so a playing sound jumps back to
				// its start without a new start call; tone players are never rewound.
				if (!playerObj.getContentType().equals(TONE))
					playerObj.setMediaTime(0);
				playerObj.start();
			} else {
				if (!playerObj.getContentType().equals(TONE))
					playerObj.setMediaTime(0);
			}
		} catch (MediaException mediaError) {
			System.out.println("Playing media files failed !" + checkCode);
			return false;
		}
		return true;

	}

	public boolean stop() {
		// Returns true whenever a player exists, even if stopping failed; the rewind makes the
		// next playSound begin at the start.
		if (playerObj != null) {
			try {
				playerObj.stop();
				if (!playerObj.getContentType().equals(TONE))
					playerObj.setMediaTime(0);
			} catch (MediaException mediaError) {
				System.out.println("Stopping media files failed !");
			}
			return true;
		} else
			return false;
	}

	public boolean close() {
		// Reports true when there is nothing to close; only a failed stop returns false, after
		// closing anyway. playerObj stays set, in CLOSED state.
		if (playerObj != null && playerObj.getState() != Player.CLOSED)
			try {
				playerObj.stop();
				playerObj.close();
				if (tempStream != null)
					tempStream.close();
			} catch (MediaException mediaError) {
				System.out.println("Stopping media files failed !");
				playerObj.close();
				return false;
			} catch (IOException ioError) {
				System.out.println("Loading Media files failed !");
			}
		return true;
	}

	public void set_LoopCount(int data) {
		// Counts below 1 are ignored, so endless looping goes through set_IsRepeat; a started
		// player must be stopped and rewound before setLoopCount, and it is left stopped.
		if (data < 1)
			return;
		else if (playerObj != null)
			if (playerObj.getState() != Player.STARTED)
				playerObj.setLoopCount(data);
			else {
				try {
					playerObj.stop();
					playerObj.setMediaTime(0);
				} catch (MediaException mediaError) {
					System.out.println("Stopping media files failed !");
				}
				playerObj.setLoopCount(data);
			}
	}

	public void set_IsRepeat(boolean data) {
		// The flag is stored even with no player or a tone player, so a later file setStream
		// applies it; a playing sound is stopped, rewound and not restarted.
		repeat = data;
		if (playerObj != null && !playerObj.getContentType().equals(TONE))
			if (playerObj.getState() != Player.STARTED)
				if (repeat)
					playerObj.setLoopCount(-1);
				else
					playerObj.setLoopCount(1);
			else {
				try {
					playerObj.stop();
					playerObj.setMediaTime(0);
				} catch (MediaException mediaError) {
					System.out.println("Stopping media files failed !");
				}
				if (repeat)
					playerObj.setLoopCount(-1);
				else
					playerObj.setLoopCount(1);
			}
	}

	public boolean get_IsRepeat() {
		return repeat;
	}

	public boolean setVolume(int vol) {
		if (playerObj == null || playerObj.getContentType().equals(TONE))
			return false;
		else if (vol < 0 || vol > 100)
			return false;
		else {
			// The level is stored before it is applied, so setStream can reapply it; the control
			// is fetched if missing.
			volume = (short) vol;
			if (vol_Control != null) {
				vol_Control.setLevel(volume);
				return true;
			} else {
				vol_Control = (VolumeControl) playerObj
						.getControl("VolumeControl");
				vol_Control.setLevel(volume);
			}
		}
		return true;
	}

	public int getVolume() {
		if (playerObj == null || playerObj.getContentType().equals(TONE))
			return 0;
		else if (vol_Control != null) {
			// Returns the cached field, which stays -1 until setVolume succeeds, and reads the
			// control only when it was not yet fetched.
			return volume;
		} else {
			vol_Control = (VolumeControl) playerObj
					.getControl("VolumeControl");
			volume = (short) vol_Control.getLevel();
			return volume;
		}
	}

	public int getPlayerState() {
		if (playerObj != null)
			return playerObj.getState();
		return -1;
	}

}
