/*
 * Checks the rules of play directly on the game's objects rather than through key presses. Each
 * test starts a host, loads the lead role and a soldier through RoleManager, then calls game
 * methods by reflection and reads their fields. loadRoles puts the lead at level 1 with full life
 * and places the two roles 25 pixels apart at the same depth, which the reach checks depend on.
 * Combo matching goes through GTest.detectSkill with GGame's ComboAdmit, trigonometry through
 * Comm_util and Path, and the map tests build their own MapManager.
 */
package game;

import static game.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import role.Path;

import com.fenvinix.pLib.common_util.Comm_util;

/**
 * The rules a stage's play rests on, on the game's own objects and data as GGame joins them: combo matching, path
 * trigonometry, attackJudge, deleteDeathRole, the enemy pool and MapManager's scrolling.
 */
public class RulesTest {

    /**
     * Reassigned by loadRoles before every test.
     */
    private Object roles, lead, soldier;

    @Before
    public void loadRoles() throws Exception {
        start();
        roles = roleManager();
        // mainRole and mainFish are read right after each load, since each holds the role just
        // loaded.
        call(roles, "load_LeadRole", "/file/taishici");
        lead = get(roles, "mainRole");
        call(lead, "setLevel", 1);
        set(lead, "r_Life", get(lead, "r_MaxLife"));
        call(roles, "load_Fish", "/file/soldier");
        soldier = get(roles, "mainFish");
        // Lead at x 40 and soldier at x 65, both at depth 150: 25 pixels apart, close enough to be
        // hit, unlike x 200 later.
        place(lead, 40);
        place(soldier, 65);
    }

    @After
    public void stopGame() throws Exception {
        stop();
    }

    /**
     * Sets world x and screen x to the same value, with a fixed depth so both roles stand on one
     * line.
     */
    private static void place(Object role, int x) throws Exception {
        set(role, "x_POS", new Short((short) x));
        set(role, "x_SCR_POS", new Short((short) x));
        set(role, "z_POS", new Short((short) 150));
    }

    /**
     * detectSkill takes byte arrays, so the int literals are narrowed to bytes before the static
     * call.
     */
    private static boolean matches(int[] cmd, int[] stream) throws Exception {
        byte[] c = new byte[cmd.length], s = new byte[stream.length];
        for (int i = 0; i < cmd.length; i++)
            c[i] = (byte) cmd[i];
        for (int i = 0; i < stream.length; i++)
            s[i] = (byte) stream[i];
        // Passes GGame's static ComboAdmit as the allowance, and FALSE as the last argument.
        return ((Boolean) call(cls("game.GTest"), "detectSkill", c, s, get(cls("game.GGame"), "ComboAdmit"),
                Boolean.FALSE)).booleanValue();
    }

    /** The command stream's tail against a branch's command, with GGame's allowance for misplaced codes. */
    @Test
    public void comboMatchesTheStreamTail() throws Exception {
        // Command 2 then 5: a stream ending 2, 5 matches and so do repeats of the 2, but a missing
        // 2 fails, as do other codes (4, 4, 4) between the 2 and the 5.
        int[] downAttack = { 2, 5 };
        assertTrue(matches(downAttack, new int[] { 0, 0, 2, 5 }));
        assertTrue(matches(downAttack, new int[] { 0, 2, 2, 2, 5 }));
        assertFalse(matches(downAttack, new int[] { 0, 0, 0, 5 }));
        assertFalse(matches(downAttack, new int[] { 2, 4, 4, 4, 5 }));
        // 6, 5 fails against 4, 5, a lone 5 matches whatever comes before it, and a single
        // trailing 5 does not satisfy 5, 5.
        assertFalse(matches(new int[] { 6, 5 }, new int[] { 0, 4, 5 }));
        assertTrue(matches(new int[] { 5 }, new int[] { 0, 6, 5 }));
        assertFalse(matches(new int[] { 5, 5 }, new int[] { 0, 0, 0, 5 }));
    }

    /** The trigonometry of role paths: the sine table for any angle, arc tangents in every quadrant, path angles. */
    @Test
    public void pathTrigonometry() throws Exception {
        Comm_util util = new Comm_util();
        // A negative angle has to reach the same table entry as the positive one it is paired
        // with.
        assertEquals(util.cosTimes256(26), util.cosTimes256(-10));
        // (-2, 1) puts the arc tangent outside the first quadrant; fast_atan2f has to agree with
        // Math.atan2 within 0.01.
        assertEquals(Math.atan2(-2, 1), util.fast_atan2f(-2, 1), 0.01);
        assertEquals(Math.PI / 2, util.arcSin(1), 0.01);
        assertEquals(Math.PI / 2, util.arcCos(0), 0.01);
        assertEquals(Math.acos(-0.5), util.arcCos(-0.5f), 0.01);
        // From (0,0) to (10,5), atan(0.5) is about 26.57, and getAngle returns 26 with the
        // fraction dropped.
        assertEquals(26, new Path().getAngle((short) 0, (short) 0, (short) 10, (short) 5));
    }

    /**
     * Puts the lead in the attack act and frame given, clears lag so the frame can land, then
     * judges a fight vector of lead and soldier with null as attackJudge's second argument.
     */
    private void strike(int attack, int frame) throws Exception {
        call(lead, "chgAct2Attack", attack);
        set(lead, "actFrameIndex", new Short((short) frame));
        set(lead, "lag", Boolean.FALSE);
        Vector fight = new Vector();
        fight.addElement(lead);
        fight.addElement(soldier);
        call(roles, "attackJudge", fight, null);
    }

    /** Damage is the act's attack plus half the attacker's, less the defence; a guard halves it; reach and frames count. */
    @Test
    public void attackJudgeDamageAndDefence() throws Exception {
        strike(0, 1);
        // Act attack 10, plus half the attacker's 10, less defence 2: 30 - 13 = 17.
        assertEquals(30 - (10 + 10 / 2 - 2), num(soldier, "r_Life"));
        assertSame(get(soldier, "hurt_Act[0]"), get(soldier, "roleAct"));
        // A landed hit sets the attacker's lag flag, which strike clears again before each judge.
        assertEquals(Boolean.TRUE, get(lead, "lag"));

        // chgAct2Ready puts the soldier back to standing, so the standing frame given def_Judge 3
        // is the one judged.
        call(soldier, "chgAct2Ready", 0);
        set(soldier, "r_Life", new Short((short) 30));
        set(soldier, "standBy_Act[0].actFrames[0].def_Judge", new Byte((byte) 3));
        strike(0, 1);
        // A guard halves the damage by shifting: 13 >> 1 = 6, so life goes from 30 to 24.
        assertEquals(30 - (13 >> 1), num(soldier, "r_Life"));

        call(soldier, "chgAct2Ready", 0);
        set(soldier, "r_Life", new Short((short) 30));
        // Frame 0 of attack 0 deals nothing, and at x 200 the soldier is out of reach.
        strike(0, 0);
        assertEquals(30, num(soldier, "r_Life"));
        place(soldier, 200);
        strike(0, 1);
        assertEquals(30, num(soldier, "r_Life"));

        place(soldier, 65);
        // Attack 3 knocks the soldier down instead of hurting it and sets fSpd to 35.
        strike(3, 1);
        assertSame(get(soldier, "down_Act[0]"), get(soldier, "roleAct"));
        assertEquals(35, num(soldier, "fSpd"));
        set(soldier, "r_Life", new Short((short) 5));
        call(soldier, "chgAct2Ready", 0);
        strike(0, 1);
        assertEquals(0, num(soldier, "r_Life"));
        assertSame(get(soldier, "death_Act[0]"), get(soldier, "roleAct"));
    }

    /** A dead lead role spends a credit and comes back full, knocking enemies down; without credits: continue. */
    @Test
    public void deleteDeathRoleRespawnsOrContinues() throws Exception {
        // deleteDeathRole takes a map, and a freshly initialised MapManager is enough.
        Object map = create("map.MapManager");
        call(map, "initial");
        Vector all = (Vector) get(roles, "allRole");
        set(lead, "r_Credit", new Byte((byte) 1));
        set(lead, "r_Life", new Short((short) 0));
        set(lead, "death", Boolean.TRUE);
        // allRole is the list deleteDeathRole scans; the living soldier is added to show that the
        // respawn knocks it down.
        all.addElement(lead);
        all.addElement(soldier);
        // With one credit, the credit is spent, life refills to max, the skill count becomes 5,
        // the lead re-enters from y -180, and gotoContinue stays false.
        call(roles, "deleteDeathRole", map);
        assertEquals(0, num(lead, "r_Credit"));
        assertEquals(num(lead, "r_MaxLife"), num(lead, "r_Life"));
        assertEquals(5, num(lead, "r_SkillCount"));
        assertEquals(-180, num(lead, "y_POS"));
        assertSame(get(lead, "entry_Act[0]"), get(lead, "roleAct"));
        assertSame(get(soldier, "down_Act[0]"), get(soldier, "roleAct"));
        assertEquals(Boolean.FALSE, get(roles, "gotoContinue"));

        set(soldier, "death", Boolean.TRUE);
        // A dead soldier gives the lead 5 experience and 1 kill, leaves fish, and lands in
        // enemyPool slot 0.
        call(roles, "deleteDeathRole", map);
        assertEquals(5, num(lead, "r_Exp"));
        assertEquals(1, num(lead, "r_Kill"));
        assertEquals(0, ((Vector) get(roles, "fish")).size());
        assertSame(soldier, get(roles, "enemyPool[0]"));

        set(lead, "death", Boolean.TRUE);
        // Cleared so that only the lead, now dead with no credit, is judged, which sets
        // gotoContinue.
        all.removeAllElements();
        all.addElement(lead);
        call(roles, "deleteDeathRole", map);
        assertEquals(Boolean.TRUE, get(roles, "gotoContinue"));
    }

    /** An enemy object back from the pool takes the next role's data whole: none of the last role's acts stay. */
    @Test
    public void pooledEnemyTakesOnlyTheNewRole() throws Exception {
        call(roles, "load_Boss", "/file/boss1");
        Object boss = get(roles, "mainBoss");
        set(boss, "death", Boolean.TRUE);
        ((Vector) get(roles, "allRole")).addElement(boss);
        // The cast passes one null argument instead of a null argument array.
        call(roles, "deleteDeathRole", (Object) null);
        // Loading the archer reuses the pooled boss object as mainFish, and the boss's skill and
        // naked acts must be gone.
        call(roles, "load_Fish", "/file/archer");
        assertSame(boss, get(roles, "mainFish"));
        assertNull(get(boss, "skill_Act"));
        assertNull(get(boss, "naked_Act"));
    }

    /**
     * Calls goRoll 200 times so the camera has settled for the pixel given before anything is
     * read.
     */
    private static void roll(Object map, int pixel) throws Exception {
        for (int i = 0; i < 200; i++)
            call(map, "goRoll", pixel);
    }

    /** The camera follows the pixel given, a forward lock holds it, unlocking shows the arrow, a backward lock ratchets. */
    @Test
    public void mapScrollsWithLocks() throws Exception {
        Object map = create("map.MapManager");
        call(map, "initial");
        call(map, "preload", create("map.Stage", "/file/s1"));
        call(map, "setLayers_Y_POS", 88, 88, 168, 200);
        roll(map, 400);
        // Counted in 48-pixel blocks: 400 / 48 = 8, less 2, gives 6.
        assertEquals(400 / 48 - 2, num(map, "mg_StartIndex"));
        // scr_x2Virt and virt2Scr_x undo each other, so screen x 50 survives the round trip.
        assertEquals(50, ((Integer) call(map, "virt2Scr_x", call(map, "scr_x2Virt", 50))).intValue());

        // While locked, rolling toward 700 leaves the index at 6.
        call(map, "forward_Lock");
        roll(map, 700);
        assertEquals(400 / 48 - 2, num(map, "mg_StartIndex"));
        call(map, "forward_unLock");
        // A single roll after unlocking is enough to raise forwardHint.
        call(map, "goRoll", 700);
        assertEquals(Boolean.TRUE, get(map, "forwardHint"));
        roll(map, 700);
        // Freed, the camera comes to rest at index 12.
        assertEquals(18 - 6, num(map, "mg_StartIndex"));

        // The backward lock ratchets: rolling back to 100 leaves the index at 12 instead of
        // lowering it.
        call(map, "backward_Lock");
        roll(map, 100);
        assertEquals(18 - 6, num(map, "mg_StartIndex"));
    }
}
