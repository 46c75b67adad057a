/*
 * Plays small scripted stages and checks what each map event, the stage-switch event and the
 * continue screen do to the running game. Each test writes its event columns as byte arrays built
 * with ev, starts the stage, and looks up roleManager, mapManager and the lead role by field name.
 * It keeps pace with the game loop by polling conditions rather than sleeping for fixed times. The
 * @After method stops the game, so each test starts from a fresh host; stageWonIsSavedAndFollowed
 * also stops it itself between its two runs.
 */
package game;

import static game.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import map.m_event.MAEParam;

import org.junit.After;
import org.junit.Test;

/** The map events of a stage, the stage won and the lead role out of credits. */
public class MapEventTest {

    /**
     * Runs after every test, including one that fails, so a game loop left running cannot carry
     * over into the next test.
     */
    @After
    public void stopGame() throws Exception {
        stop();
    }

    /**
     * Blocks until the vector holds exactly the size given; the label is the text waitFor is given
     * to name this wait.
     */
    private static void waitForSize(final Vector vector, final int size) throws Exception {
        waitFor("size " + size, new Check() {
            public boolean ok() throws Exception {
                // Equality rather than at-least, so a vector that overshoots the size keeps the
                // wait going.
                return vector.size() == size;
            }
        });
    }

    /**
     * The events that act on roles, the map and the music, each as its class does, in column order; music
     * that is missing leaves the stage silent and playing.
     */
    @Test
    public void roleMapAndMusicEvents() throws Exception {
        // The first array is the stage's first event column and the second a later one; each ev
        // packs an event id with its arguments, and the asserts below follow this order: role
        // limit, two soldiers, locks, effect object, music, boss, unlock, release, game over.
        writeStage("t_events", new byte[][] { ev(MAEParam.MEID_SET_ROLE_LIMIT, 0, 1),
                ev(MAEParam.MEID_GEN_ROLE, "soldier", 1, 1), ev(MAEParam.MEID_GEN_ROLE, "soldier_b", 0, 2),
                ev(MAEParam.MEID_EVENT_UNLOCK_ENEMY_CLEAR), ev(MAEParam.MEID_MAP_F_LOCK),
                ev(MAEParam.MEID_MAP_B_LOCK), ev(MAEParam.MEID_GEN_EFF_OBJ, "bun", 1, 0, (short) 0, (short) 2,
                        (short) 1, (short) 18, (short) 0, (short) 0, 0),
                ev(MAEParam.MEID_PLAY_MUSIC, "none.mid", 1), ev(MAEParam.MEID_PLAY_MUSIC, "boss.mid", 0),
                ev(MAEParam.MEID_GEN_BOSS, "boss1", 1, 3, 4),
                ev(MAEParam.MEID_MAP_F_UNLOCK_ENEMY_CLEAR), ev(MAEParam.MEID_RELEASE_PIC_VECTOR, 0),
                ev(MAEParam.MEID_GAME_OVER) },
                new byte[][] { ev(MAEParam.MEID_MAP_F_LOCK), ev(MAEParam.MEID_MAP_F_UNLOCK) });
        // Starts stage 1 from the file just written; the object returned is the running game, from
        // which the managers are read.
        final Object game = startStage(1, "t_events");
        Object lead = lead();
        Object roles = get(game, "roleManager");
        final Object map = get(game, "mapManager");
        // Keeps the vector getEvent returns for index 2; its first element is later checked to be
        // a NewRole.
        Vector column = (Vector) call(map, "getEvent", 2);
        Vector fish = (Vector) get(roles, "fish");
        waitForValue(map, "forwardHint", Boolean.TRUE);

        // fishLimit 1 allows one soldier on the field at a time, so the second GEN_ROLE has to
        // wait until the first one is gone.
        waitForSize(fish, 1);
        assertEquals(1, num(roles, "fishLimit"));
        assertEquals("map.m_event.NewRole", column.elementAt(0).getClass().getName());
        // The event's role name is not used as-is: "soldier" shows soldier.png, and the second
        // event's "soldier_b" is checked below as soldier2.png.
        assertEquals("soldier.png", get(fish.elementAt(0), "r_SpriteFName"));
        fell(lead, fish.elementAt(0));
        // Re-reads roleManager.fish on each poll and requires both a size of one and the second
        // sprite, so it passes only once the first soldier has been replaced, not merely removed.
        waitFor("the second soldier", new Check() {
            public boolean ok() throws Exception {
                Vector fish = (Vector) get(game, "roleManager.fish");
                return fish.size() == 1 && get(fish.elementAt(0), "r_SpriteFName").equals("soldier2.png");
            }
        });
        // The forward lock is still off while the second soldier stands.
        assertEquals(Boolean.FALSE, get(map, "nextBlock_Lock"));
        fell(lead, fish.elementAt(0));

        // The boss appears only after the second soldier falls; by then the lock, effect-object
        // and music events ahead of it have run, which the asserts below rely on.
        final Vector boss = (Vector) get(roles, "boss");
        waitForSize(boss, 1);
        assertEquals(Boolean.TRUE, get(map, "nextBlock_Lock"));
        assertEquals(Boolean.TRUE, get(map, "backBlock_Lock"));
        assertEquals("bun.png", get(roles, "eff[0].r_SpriteFName"));
        // repeat is false in the state the two PLAY_MUSIC events leave behind.
        assertEquals(Boolean.FALSE, get(game, "bgmPlayer.repeat"));
        // Builds a SoundObj for the absent none.mid by reflection to show that playing it returns
        // false rather than throwing, which leaves the stage silent but still playing.
        Object none = cls("com.fenvinix.pLib.sound_util.SoundObj").getConstructor(String.class, String.class)
                .newInstance("/sounds/none.mid", "audio/midi");
        assertEquals(Boolean.FALSE, call(none, "playSound", 1));
        // The GEN_BOSS arguments 1, 3, 4 end up with 3 as ai_type and 4 as nameIndex_InInterface.
        assertEquals(4, num(boss.elementAt(0), "nameIndex_InInterface"));
        assertEquals(3, num(boss.elementAt(0), "ai_type"));

        // The lock outlasts the boss's fall; by the time the continue screen shows, the
        // enemy-clear unlock has released it and RELEASE_PIC_VECTOR 0 has emptied sprFile.
        fell(lead, boss.elementAt(0));
        assertEquals(Boolean.TRUE, get(map, "nextBlock_Lock"));
        waitForScreen("GContinue");
        assertEquals(Boolean.FALSE, get(map, "nextBlock_Lock"));
        assertEquals(0, ((Vector) get(roles, "sprFile")).size());
    }

    /** The screen events take over while the stage stands still; Finish's arrows swap the talk that follows. */
    @Test
    public void screenEventsAndFinish() throws Exception {
        // A stage switch of type 0, two talks (the second with an empty bust file), a report, a
        // boss, a Finish whose two files are the head shown and the head swapped in, then a stage
        // switch of type 1.
        writeStage("t_screens", new byte[][] { ev(MAEParam.MEID_STAGE_SWITCH, 0),
                ev(MAEParam.MEID_GEN_TALK, 0, "head_tsc.png", "bust_tsc.png", (short) 60, (short) 10, 0, "Hello."),
                ev(MAEParam.MEID_GEN_REPORT, "The gate is ahead."),
                ev(MAEParam.MEID_GEN_TALK, 1, "head_lx.png", "", (short) 0, (short) 0, 1, "Go."),
                ev(MAEParam.MEID_RELEASE_PIC_VECTOR, 1), ev(MAEParam.MEID_GEN_BOSS, "boss1", 1, 3, 2),
                ev(MAEParam.MEID_FINISH, "head_b1.png", "head_b1n.png"),
                ev(MAEParam.MEID_GEN_TALK, 1, "head_b1.png", "bust_b.png", (short) 10, (short) 10, 2, "I yield."),
                ev(MAEParam.MEID_STAGE_SWITCH, 1) });
        Object game = startStage(1, "t_screens");
        Object lead = lead();
        Object roles = get(game, "roleManager");
        // The type read from StageSwitch is the argument given to MEID_STAGE_SWITCH: 0 here and 1
        // at the end.
        assertEquals(0, num(waitForEvent("StageSwitch"), "type"));

        Object talk = waitForEvent("Talk");
        // Holding right for half a second must leave x unchanged, because the talk on screen
        // freezes the stage.
        int x = num(lead, "x_POS");
        hold(RIGHT, 500);
        assertEquals(x, num(lead, "x_POS"));
        assertNotNull(get(talk, "bustSpr"));
        fireThrough(talk);
        fireThrough(waitForEvent("Report"));
        talk = waitForEvent("Talk");
        // The second talk's empty bust name leaves bustSpr null.
        assertNull(get(talk, "bustSpr"));
        fireThrough(talk);

        Vector boss = (Vector) get(roles, "boss");
        waitForSize(boss, 1);
        // RELEASE_PIC_VECTOR 1 has emptied bigHeadSprFile, and GEN_BOSS's last argument 2 is the
        // frame of the name title.
        assertEquals(0, ((Vector) get(roles, "bigHeadSprFile")).size());
        assertEquals(2, num(game, "nameTitle_Spr.frame"));
        assertNull(get(game, "screenEvent"));
        fell(lead, boss.elementAt(0));
        Object finish = waitForEvent("Finish");
        // Each row of finishArray starts with an arrow index from 0 to 3, mapped through keys in
        // the order UP, DOWN, LEFT, RIGHT; pressing them all in turn completes the Finish.
        byte[][] arrows = (byte[][]) get(finish, "finishArray");
        String[] keys = { UP, DOWN, LEFT, RIGHT };
        for (int i = 0; i < arrows.length; i++)
            press(keys[arrows[i][0]]);
        assertEquals(Boolean.TRUE, get(finish, "complete"));
        talk = waitForEvent("Talk");
        // Once the Finish is complete, the next talk shows Finish's second head file with no bust,
        // and the boss has switched to its naked act.
        assertEquals("head_b1n.png", get(talk, "bigHeadFile"));
        assertEquals("", get(talk, "bustFile"));
        assertSame(get(boss.elementAt(0), "naked_Act[0]"), get(boss.elementAt(0), "roleAct"));
        fireThrough(talk);
        assertEquals(1, num(waitForEvent("StageSwitch"), "type"));
        waitForScreen("GForeword");
    }

    /** A stage won is saved, the next foreword and stage follow with the lead role kept; after the last, the ending. */
    @Test
    public void stageWonIsSavedAndFollowed() throws Exception {
        // A stage with one event: a switch of type 1 wins it at once.
        writeStage("t_win", new byte[][] { ev(MAEParam.MEID_STAGE_SWITCH, 1) });
        startStage(1, "t_win");
        set(lead(), "r_Level", new Byte((byte) 3));
        set(lead(), "r_Credit", new Byte((byte) 2));
        // The level and credits set before the win have to survive into the next stage, both in
        // the save and on the live lead object.
        waitForScreen("GForeword");
        assertEquals(2, num(gD(), "game_Stage"));
        // A fresh GGameData filled by readRMS proves the record was stored, not just kept in the
        // live copy: stage 1 won gives 2.
        Object save = create("game.GGameData");
        call(save, "readRMS");
        assertEquals(2, num(save, "game_Stage"));
        assertEquals(3, num(save, "r_Level"));
        waitForScreen("GGame");
        // stage2.mid shows that the GGame now running loaded the saved stage number.
        assertEquals("stage2.mid", call(get(screen(), "stage"), "getBGM_FileName"));
        assertEquals(3, num(lead(), "r_Level"));
        assertEquals(2, num(lead(), "r_Credit"));
        stop();

        // Winning stage 5 takes game_Stage to 6; the foreword then reaches gameFlow 5 and the
        // title follows instead of another stage.
        startStage(5, "t_win");
        waitForScreen("GForeword");
        assertEquals(6, num(gD(), "game_Stage"));
        waitForValue(screen(), "gameFlow", new Byte((byte) 5));
        waitForScreen("GTitle");
    }

    /** Keeps the lead role at one life, without credits, until the soldier's blow ends the stage. */
    private static void loseLastCredit() throws Exception {
        // Zeroes the credits once, then pins life at 1 on every poll so that any blow ends it; the
        // 60-second limit gives the soldier time to land one.
        waitForScreen("GGame");
        final Object lead = lead();
        set(lead, "r_Credit", new Byte((byte) 0));
        waitFor("the last fall", 60000, new Check() {
            public boolean ok() throws Exception {
                set(lead, "r_Life", new Short((short) 1));
                // screen() can be null while screens change, and the null check keeps the poll
                // from throwing.
                return screen() != null && screen().getClass().getName().equals("game.GContinue");
            }
        });
        // Callers press their keys only after GContinue reaches gameFlow 1.
        waitForValue(screen(), "gameFlow", new Byte((byte) 1));
    }

    /** With no credits left the lead role's fall leads to Continue: yes plays the stage again, no the title. */
    @Test
    public void outOfCreditsContinues() throws Exception {
        // The only enemy, and so the only source of the blow loseLastCredit waits for.
        writeStage("t_fall", new byte[][] { ev(MAEParam.MEID_GEN_ROLE, "soldier", 1, 1) });
        startStage(1, "t_fall");
        set(lead(), "r_Level", new Byte((byte) 2));
        loseLastCredit();
        // LEFT then FIRE answers yes; the second round presses FIRE alone, which answers no.
        press(LEFT);
        press(FIRE);
        waitForScreen("GGame");
        // Continuing clears continueFlag and restarts at level 2 with max life 115, full life and
        // 3 credits.
        assertEquals(Boolean.FALSE, get(gD(), "continueFlag"));
        assertEquals(2, num(lead(), "r_Level"));
        assertEquals(115, num(lead(), "r_MaxLife"));
        assertEquals(115, num(lead(), "r_Life"));
        assertEquals(3, num(lead(), "r_Credit"));

        loseLastCredit();
        press(FIRE);
        waitForScreen("GTitle");
    }
}
