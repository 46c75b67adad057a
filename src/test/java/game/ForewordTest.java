/*
 * Drives the game from its title into GForeword with GameHost's keys and reads the foreword and
 * game objects by reflection. A new game starts at stage 0 without a saved lead and reaches the
 * first stage with a fresh lead. A saved stage index picked through menu item 1 replays that
 * stage's foreword, whose typed lines are checked as they appear. A save past the last stage ends
 * on the ending picture and returns to the title.
 */
package game;

import static game.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** New game, the story between stages and the ending. */
public class ForewordTest {

    @After
    public void stopGame() throws Exception {
        stop();
    }

    /** New game types stage 0's foreword, shows its chapter picture, then plays stage 1 (file s1). */
    @Test
    public void newGameReachesStageOne() throws Exception {
        toTitle();
        press(FIRE);
        waitForScreen("GForeword");
        // A new game begins at stage 0 with no lead carried over.
        assertEquals(0, num(gD(), "game_Stage"));
        assertNull(get(gD(), "mainRole"));
        final Object foreword = screen();
        // The test treats gameFlow 3 as the chapter picture, and stage 0's is frame 0.
        waitFor("the chapter picture", new Check() {
            public boolean ok() throws Exception {
                return num(foreword, "gameFlow") == 3;
            }
        });
        assertEquals(0, num(foreword, "chapter_Spr.frame"));

        waitForScreen("GGame");
        Object game = screen();
        assertEquals("stage1.mid", call(get(game, "stage"), "getBGM_FileName"));
        Object lead = lead();
        // The fresh lead is the one gD holds: level 1, LeadRoleCredit credits and full life.
        assertSame(lead, get(gD(), "mainRole"));
        assertEquals(1, num(lead, "r_Level"));
        assertEquals(3, num(lead, "r_Credit"));
        assertEquals(100, num(lead, "r_MaxLife"));
        assertEquals(100, num(lead, "r_Life"));
        // The first stage opens with a StageSwitch screen event.
        waitForEvent("StageSwitch");
    }

    /** The story is typed whole, in words within 180 pixels; the line overflowing a page starts the next. */
    @Test
    public void forewordWrapsWordsAndPages() throws Exception {
        toTitle();
        String[] forewords = (String[]) get(cls("game.GParam"), "Foreword");
        // Stage 2's story is made three forewords long so that it needs a second page.
        String text = forewords[2] + " " + forewords[0] + " " + forewords[4];
        Array.set(forewords, 2, text);
        set(gD(), "game_Stage", new Short((short) 2));
        call(gD(), "saveRMS");
        menu(1);
        press(FIRE);
        waitForScreen("GForeword");
        Object foreword = screen();
        Object font = get(foreword, "usingFont");

        int lines = 0, pages = 1, pos = 0;
        // Reads the lines as the game types them, until the chapter picture.
        while (num(foreword, "gameFlow") != 3) {
            Vector article = (Vector) get(foreword, "articleVct");
            // Locks the vector the game writes into while it is read.
            synchronized (article) {
                // Fewer lines than already read means a new page has started.
                if (article.size() < lines) {
                    pages++;
                    lines = 0;
                }
                for (; lines < article.size(); lines++) {
                    String line = (String) article.elementAt(lines);
                    // Each line must start where the last one ended, at a word start, end at a
                    // word end, and fit within 180 pixels of the foreword's font.
                    int at = text.indexOf(line, pos);
                    assertTrue(line, at == pos && (at == 0 || line.startsWith(" ") || text.charAt(at - 1) == ' '));
                    assertTrue(line, line.endsWith(" ") || text.charAt(at + line.length()) == ' ');
                    assertTrue(line, ((Integer) call(font, "stringWidth", line)).intValue() <= 180);
                    pos = at + line.length();
                }
            }
            Thread.sleep(5);
        }
        // By the chapter picture, more than half the text has been typed, on exactly two pages.
        assertTrue(pos > text.length() / 2);
        assertEquals(2, pages);
        assertEquals(1, num(foreword, "chapter_Spr.frame"));
        waitForScreen("GGame");
    }

    /** After the last stage the foreword ends on the ending picture, then the title. */
    @Test
    public void endingAfterTheLastStage() throws Exception {
        toTitle();
        set(gD(), "game_Stage", new Short((short) 6));
        call(gD(), "saveRMS");
        menu(1);
        press(FIRE);
        waitForScreen("GForeword");
        Object foreword = screen();
        // The test reads gameFlow 5 as the ending picture, after which the title follows.
        waitForValue(foreword, "gameFlow", new Byte((byte) 5));
        waitForScreen("GTitle");
    }
}
