/*
 * Drives the running game with simulated key presses and checks the lead role, the enemies, the
 * camera and the in-game menu through their fields. Each test writes a small stage, some with
 * events from ev, starts it, and keeps pace with the game loop by polling field values. comboPress
 * times its taps to a given attack frame so the combo tree receives them in order. The @After
 * method stops the game after every test.
 */
package game;

import static game.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import map.m_event.MAEParam;

import org.junit.After;
import org.junit.Test;

/** Playing a stage in GGame: moves, combos, the special skill, a fight, the camera and the menu. */
public class StageTest {

    @After
    public void stopGame() throws Exception {
        stop();
    }

    /** The arrows walk the lead role the four ways while held, inside the action area. */
    @Test
    public void walksFourWaysInsideTheActionArea() throws Exception {
        // A stage with no events, so only walking is tested.
        writeStage("t_walk");
        Object game = startStage(1, "t_walk");
        Object lead = lead();
        int x = num(lead, "x_POS"), z = num(lead, "z_POS");

        // Still held after 400 ms, so the walk act has to be running mid-hold.
        hold(RIGHT);
        Thread.sleep(400);
        assertSame(get(lead, "walk_Act[0]"), get(lead, "roleAct"));
        release(RIGHT);
        waitForValue(lead, "roleAct", get(lead, "standBy_Act[0]"));
        assertTrue(num(lead, "x_POS") > x);

        // Holding left for 3 s pins the lead at the left edge of its action area: actArea_L plus
        // the virtual x of screen 0.
        hold(LEFT, 3000);
        assertEquals(Boolean.FALSE, get(lead, "r_right"));
        assertEquals(num(lead, "actArea_L") + ((Integer) call(get(game, "mapManager"), "scr_x2Virt", 0)).intValue(),
                num(lead, "x_POS"));

        // Down raises z; holding up long enough stops z at actArea_U.
        hold(DOWN, 500);
        assertTrue(num(lead, "z_POS") > z);
        hold(UP, 3000);
        assertEquals(num(lead, "actArea_U"), num(lead, "z_POS"));
    }

    /** Waits for the combo window the attack given opens (its third frame), then taps the keys in successive reads. */
    private static void comboPress(final Object lead, final String attack, String direction) throws Exception {
        // The window is frame index 2 of the given attack with lag clear; requiring all three
        // keeps the taps off other frames and off a frame that has already hit.
        waitFor("the combo window", new Check() {
            public boolean ok() throws Exception {
                return get(lead, "roleAct") == get(lead, attack) && num(lead, "actFrameIndex") == 2
                        && get(lead, "lag").equals(Boolean.FALSE);
            }
        });
        keyReads(1);
        // A null direction taps fire alone.
        if (direction != null)
            tap(direction);
        tap(FIRE);
    }

    /** COMBO 2 of the Readme (Attack+Down+Front) comes out of the lead role's combo tree. */
    @Test
    public void comboFromTheCommandStream() throws Exception {
        writeStage("t_combo");
        startStage(1, "t_combo");
        Object lead = lead();
        // FIRE starts attack 0; Down and Fire in its window lead to attack 4, then Right and Fire
        // to attack 5, whose second frame has atk_Judge 4.
        press(FIRE);
        assertSame(get(lead, "attack_Act[0]"), get(lead, "roleAct"));
        comboPress(lead, "attack_Act[0]", DOWN);
        assertSame(get(lead, "attack_Act[4]"), get(lead, "roleAct"));
        comboPress(lead, "attack_Act[4]", RIGHT);
        assertSame(get(lead, "attack_Act[5]"), get(lead, "roleAct"));
        assertEquals(4, num(lead, "attack_Act[5].actFrames[1].atk_Judge"));
    }

    /** The right soft key throws the special skill while the skill count lasts, using one. */
    @Test
    public void specialSkillUsesTheSkillCount() throws Exception {
        writeStage("t_skill");
        Object game = startStage(1, "t_skill");
        Object lead = lead();
        assertEquals(0, num(lead, "r_SkillCount"));
        // With a skill count of 0 the key does nothing: the lead stays standing and no effect is
        // made.
        press(RIGHT_SOFT);
        assertSame(get(lead, "standBy_Act[0]"), get(lead, "roleAct"));
        assertEquals(0, ((Vector) get(game, "roleManager.eff")).size());

        set(lead, "r_SkillCount", new Byte((byte) 1));
        // With a count of 1 the key spends it, starts skill_Act and puts a wave in eff slot 0 that
        // moves right over 200 ms.
        press(RIGHT_SOFT);
        assertEquals(0, num(lead, "r_SkillCount"));
        assertSame(get(lead, "skill_Act[0]"), get(lead, "roleAct"));
        Object wave = get(game, "roleManager.eff[0]");
        int x = num(wave, "x_POS");
        Thread.sleep(200);
        assertTrue(num(wave, "x_POS") > x);
    }

    /** An enemy from a NewRole event is hit, knocked down and killed: experience, kills, skill count. */
    @Test
    public void enemyIsHitKnockedDownAndKilled() throws Exception {
        writeStage("t_fight", new byte[][] { ev(MAEParam.MEID_GEN_ROLE, "soldier", 1, 1) });
        final Object game = startStage(1, "t_fight");
        final Object lead = lead();
        final Vector fish = (Vector) get(game, "roleManager.fish");
        waitFor("the soldier", new Check() {
            public boolean ok() throws Exception {
                return fish.size() == 1;
            }
        });
        final Object soldier = fish.elementAt(0);
        // Strikes until the first hit lands: 30 - (10 + 5 - 2) = 17.
        while (num(soldier, "r_Life") == 30)
            strike(lead, soldier);
        assertEquals(30 - (10 + 10 / 2 - 2), num(soldier, "r_Life"));

        set(soldier, "r_Life", new Short((short) 1000));
        set(soldier, "r_MaxLife", new Short((short) 1000));
        // With life raised to 1000 the soldier survives the strikes until one knocks it down.
        while (get(soldier, "roleAct") != get(soldier, "down_Act[0]"))
            strike(lead, soldier);

        set(lead, "r_Kill", new Short((short) 14));
        fell(lead, soldier);
        waitFor("the soldier to die", new Check() {
            public boolean ok() throws Exception {
                return fish.size() == 0;
            }
        });
        // The kill gives 5 experience, 15 kills and one skill.
        assertEquals(5, num(lead, "r_Exp"));
        assertEquals(15, num(lead, "r_Kill"));
        assertEquals(1, num(lead, "r_SkillCount"));
    }

    /** A forward lock holds the camera until MapFUnLock_EClear frees it, then it follows the lead. */
    @Test
    public void cameraHeldAtForwardLock() throws Exception {
        // The lock comes first, then a soldier, then an unlock that waits until the enemies are
        // cleared.
        writeStage("t_lock", new byte[][] { ev(MAEParam.MEID_MAP_F_LOCK), ev(MAEParam.MEID_GEN_ROLE, "soldier", 0, 1),
                ev(MAEParam.MEID_MAP_F_UNLOCK_ENEMY_CLEAR) });
        Object game = startStage(1, "t_lock");
        Object lead = lead();
        Object map = get(game, "mapManager");
        final Vector fish = (Vector) get(game, "roleManager.fish");
        // While locked, 2 s of walking right leaves the camera at index 0 and carries the lead
        // past screen x 120 instead.
        hold(RIGHT, 2000);
        assertEquals(0, num(map, "mg_StartIndex"));
        assertTrue(num(lead, "x_SCR_POS") > 120);

        // Felling the only soldier lets the enemy-clear unlock release nextBlock_Lock, and the
        // camera then follows.
        fell(lead, fish.elementAt(0));
        waitForValue(map, "nextBlock_Lock", Boolean.FALSE);
        hold(RIGHT, 4000);
        assertTrue(num(map, "mg_StartIndex") > 0);
    }

    /** The left soft key's menu: a cheat sequence adds two credits, volume, exit (no, then yes). */
    @Test
    public void inGameMenu() throws Exception {
        writeStage("t_menu");
        Object game = startStage(1, "t_menu");
        Object lead = lead();
        // The left soft key opens the menu at gameFlow 1.
        press(LEFT_SOFT);
        assertEquals(1, num(game, "injScr.gameFlow"));
        // The sequence, confirmed with FIRE, closes the menu and raises credits to 5.
        String[] cheat = { UP, UP, DOWN, DOWN, LEFT, RIGHT, LEFT, RIGHT, DOWN, UP };
        for (int i = 0; i < cheat.length; i++)
            press(cheat[i]);
        press(FIRE);
        assertEquals(Boolean.FALSE, get(game, "injScr.inject_Occur"));
        assertEquals(5, num(lead, "r_Credit"));

        // One press down selects volume (gameFlow 4); Right raises it to 20 in both the save data
        // and the music player.
        press(LEFT_SOFT);
        press(DOWN);
        press(FIRE);
        assertEquals(4, num(game, "injScr.gameFlow"));
        press(RIGHT);
        assertEquals(20, num(gD(), "volume"));
        assertEquals(20, num(game, "bgmPlayer.volume"));
        press(FIRE);

        // Two presses down reach exit (gameFlow 3); the right soft key answers no and the game
        // stays at gameFlow 1.
        press(LEFT_SOFT);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(3, num(game, "injScr.gameFlow"));
        press(RIGHT_SOFT);
        assertFalse(((Boolean) get(game, "injScr.inject_Occur")).booleanValue());
        assertEquals(1, num(game, "gameFlow"));

        // This time the left soft key answers yes and the title follows.
        press(LEFT_SOFT);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        press(LEFT_SOFT);
        waitForScreen("GTitle");
    }
}
