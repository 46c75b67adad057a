package game;

import static game.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.fenvinix.pLib.common_util.RMS;

/** The screens before the stage: logo, title and its menu. */
public class TitleTest {

    @After
    public void stopGame() throws Exception {
        stop();
    }

    /** The host starts GameMIDlet, GMain is on the display and its loop runs the logo. */
    @Test
    public void startsInTheHost() throws Exception {
        GameHost.start();
        assertSame(gMain(), Display.getDisplay((MIDlet) midlet).getCurrent());
        assertEquals(1, num(gMain(), "gameFlow"));
        assertEquals("game.GLogo", screen().getClass().getName());
        // The logo opens the sound prompt at once, as its first inject kind.
        assertEquals(Boolean.TRUE, get(screen(), "injScr.inject_Occur"));
        assertEquals(1, num(screen(), "injScr.inject_Kinds"));
        final int delay = num(cls("game.GMain"), "inputDelay");
        waitFor("the game loop", new Check() {
            public boolean ok() throws Exception {
                // inputDelay changes only when the loop runs, so the test waits until it differs
                // from the first value read.
                return num(cls("game.GMain"), "inputDelay") != delay;
            }
        });
    }

    /** The soft keys answer the sound prompt (left yes: 40, right no: 0), then the logo fades to the title. */
    @Test
    public void soundPromptSetsTheVolume() throws Exception {
        GameHost.start();
        press(RIGHT_SOFT);
        assertEquals(0, num(gD(), "volume"));
        waitForScreen("GTitle");
        assertEquals(0, num(screen(), "bgmPlayer.volume"));
        // Stopping and starting again lets the other answer begin from a fresh prompt.
        stop();

        GameHost.start();
        press(LEFT_SOFT);
        assertEquals(40, num(gD(), "volume"));
        waitForScreen("GTitle");
        assertEquals(40, num(screen(), "bgmPlayer.volume"));
    }

    /** Any key opens the menu, up and down rotate it, the right soft key restarts the title. */
    @Test
    public void titleMenuRotates() throws Exception {
        toTitle();
        Object title = screen();
        assertEquals(Boolean.TRUE, get(title, "pAnyKey"));
        assertEquals(0, num(title, "menuIndex[1]"));
        menu(1);
        press(UP);
        // The menu animates into place, so each press waits until menu_Y_tag is back at 0.
        waitForValue(title, "menu_Y_tag", new Short((short) 0));
        press(UP);
        waitForValue(title, "menu_Y_tag", new Short((short) 0));
        // Two UPs from item 1 wrap round to item 5.
        assertEquals(5, num(title, "menuIndex[1]"));

        press(RIGHT_SOFT);
        waitForScreen("GTitle");
        // The restart builds a new title screen, which waits for no key.
        assertNotSame(title, screen());
        assertEquals(Boolean.FALSE, get(screen(), "pAnyKey"));
    }

    /** Continue without a save does nothing; with one it plays the saved stage at its level; RMS keeps text. */
    @Test
    public void continueLoadsTheSave() throws Exception {
        toTitle();
        Object title = screen();
        menu(1);
        press(FIRE);
        Thread.sleep(500);
        // Without a save, FIRE on Continue leaves the same title screen up.
        assertSame(title, screen());
        assertEquals(Boolean.FALSE, get(gD(), "RMS_Exist"));

        set(gD(), "game_Stage", new Short((short) 3));
        set(gD(), "r_Level", new Byte((byte) 4));
        call(gD(), "saveRMS");
        set(gD(), "game_Stage", new Short((short) 0));
        set(gD(), "r_Level", new Byte((byte) 1));
        press(FIRE);
        waitForScreen("GGame");
        assertEquals(3, num(gD(), "game_Stage"));
        assertEquals(4, num(lead(), "r_Level"));

        RMS rms = new RMS();
        rms.add2WriteRmsVector("Taishi Ci".toCharArray());
        assertTrue(rms.store2RMS("sango2_chars", 1));
        assertTrue(rms.loadFromRMS("sango2_chars", 1));
        // Characters written to the store under a name come back the same when loaded from it.
        assertEquals("Taishi Ci", rms.getReadRmsVct(new char[0], 0));
    }

    /** Option sets the volume in steps of 20 and the title's music follows through GMain.callback. */
    @Test
    public void optionSetsTheMusicVolume() throws Exception {
        toTitle();
        Object title = screen();
        menu(2);
        press(FIRE);
        assertEquals(4, num(title, "injScr.gameFlow"));
        press(RIGHT);
        press(RIGHT);
        press(RIGHT);
        assertEquals(60, num(gD(), "volume"));
        assertEquals(60, num(title, "bgmPlayer.volume"));
        press(LEFT);
        assertEquals(40, num(title, "bgmPlayer.volume"));
        for (int i = 0; i < 4; i++)
            press(RIGHT);
        // 40 plus four steps of 20 would be 120; the volume stops at 100.
        assertEquals(100, num(gD(), "volume"));
        press(FIRE);
        assertEquals(Boolean.FALSE, get(title, "injScr.inject_Occur"));
        assertEquals(100, num(title, "bgmPlayer.volume"));
    }

    /** Developer info shows the three DevInfo lines, the last with the JAD's MIDlet-Version. */
    @Test
    public void developerInfoShowsTheVersion() throws Exception {
        toTitle();
        menu(3);
        press(FIRE);
        String[] lines = (String[]) get(screen(), "injScr.msgArray");
        assertEquals("Sango Fighting Girls 2", lines[0]);
        assertEquals("Vecsion\uff1a1.0.0", lines[2]);
    }

    /** Help shows the Readme, scrolls within it, and the right soft key closes it. */
    @Test
    public void helpScrolls() throws Exception {
        toTitle();
        Object title = screen();
        menu(4);
        press(FIRE);
        String[] lines = (String[]) get(title, "injScr.msgArray");
        assertEquals("Controls\uff1a", lines[0]);
        int shown = num(title, "injScr.line_Of_Screen");
        assertTrue(lines.length > shown);
        press(UP);
        // UP at the top leaves the first line at 0.
        assertEquals(0, num(title, "injScr.start_Of_Line"));
        for (int i = 0; i < lines.length; i++)
            press(DOWN);
        // Scrolling down stops when the last line reaches the bottom: lines.length - shown.
        assertEquals(lines.length - shown, num(title, "injScr.start_Of_Line"));
        press(UP);
        assertEquals(lines.length - shown - 1, num(title, "injScr.start_Of_Line"));
        press(RIGHT_SOFT);
        assertEquals(Boolean.FALSE, get(title, "injScr.inject_Occur"));
    }

    /** Exit ends the MIDlet. */
    @Test
    public void exitEndsTheMIDlet() throws Exception {
        toTitle();
        final Object game = midlet;
        menu(5);
        press(FIRE);
        waitFor("the MIDlet to end", new Check() {
            public boolean ok() throws Exception {
                return MIDletBridge.getCurrentMIDlet() != game;
            }
        });
        assertNull(get(cls("game.GameMIDlet"), "instance"));
        // Ending the MIDlet clears GameMIDlet.instance and puts GMain's loop to sleep.
        assertEquals(Boolean.TRUE, get(gMain(), "sleeping"));
    }
}
