/*
 * Loads the lead role file and every stage up to GParam.LastStage with the game's own classes,
 * reached through GameHost's reflection, and checks what they reference. Every layer byte must
 * point at a picture, every music file must exist, and every role or effect file named by an
 * event, act frame or combo must load and pass the same checks. The loaded set checks each role
 * file once, and the event types met are collected so the test can require that every expected
 * kind appears.
 */
package game;

import static game.GameHost.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** The stage and role files load as MapManager and RoleManager load them, in the host's way of loading resources. */
public class DataTest {

    /**
     * The act arrays checkRole walks; a slot may be null, but every act in it must be non-null.
     */
    private static final String[] SLOTS = { "standBy_Act", "walk_Act", "levelUp_Act", "skill_Act", "attack_Act",
            "hurt_Act", "down_Act", "death_Act", "naked_Act", "entry_Act" };

    private Object roles;
    /**
     * loaded holds the role files already checked; eventTypes holds the short class names and Talk
     * variants seen.
     */
    private Set loaded = new HashSet(), eventTypes = new HashSet();

    @After
    public void stopGame() throws Exception {
        stop();
    }

    @Test
    public void everyStageAndRoleFileLoads() throws Exception {
        start();
        // A RoleManager on the 240x320 action area, used only to load and look up files.
        roles = roleManager();
        call(roles, "load_LeadRole", "/file/" + get(cls("game.GGame"), "LeadRoleFile"));
        checkRole(get(roles, "mainRole"), "lead");
        assertNotNull(get(roles, "mainRole.comboTree"));

        String[] files = (String[]) get(cls("game.GParam"), "StageFiles");
        // LastStage is inclusive.
        for (int s = 0; s <= num(cls("game.GParam"), "LastStage"); s++) {
            Object stage = create("map.Stage", "/file/" + files[s]);
            music((String) call(stage, "getBGM_FileName"));
            String[] layers = { "BG", "MG1", "MG2", "FG" };
            for (int l = 0; l < layers.length; l++) {
                Object[] pictures = (Object[]) call(stage, "get" + layers[l] + "_Sprs");
                byte[] data = (byte[]) call(stage, "get" + layers[l] + "_MapData");
                // Each layer needs at least 6 map bytes.
                assertTrue(files[s] + layers[l], data.length >= 6);
                for (int i = 0; i < data.length; i++)
                    assertTrue(files[s] + layers[l] + i, data[i] >= -1 && data[i] < pictures.length);
            }
            Vector[] columns = (Vector[]) call(stage, "getEvents");
            // A null column holds no events.
            for (int c = 0; c < columns.length; c++)
                for (int e = 0; columns[c] != null && e < columns[c].size(); e++)
                    checkEvent(columns[c].elementAt(e));
        }
        // Talk is also split by type 0 or 1, with and without a bust, so all four variants must
        // appear.
        String[] expected = { "NewRole", "ChgRoleLimit", "Talk0", "Talk0Bust", "Talk1", "Talk1Bust", "Report",
                "MapForwardLock", "MapForwardUnLock", "MapBackwardLock", "MapFUnLock_EClear", "Finish",
                "EventUnlock_EClear", "PlayMusic", "NewBoss", "StageSwitch", "ReleasePic", "NewEff" };
        assertTrue(eventTypes.toString(), eventTypes.containsAll(Arrays.asList(expected)));
    }

    private void checkEvent(Object event) throws Exception {
        // For example, map.m_event.NewBoss gives NewBoss.
        String type = event.getClass().getName().substring("map.m_event.".length());
        eventTypes.add(type);
        if (type.equals("NewRole") || type.equals("NewBoss"))
            role((String) get(event, "roleFileName"));
        else if (type.equals("NewEff"))
            role((String) get(event, "effFileName"));
        else if (type.equals("PlayMusic"))
            music((String) get(event, "bgmFileName"));
        else if (type.equals("Finish"))
            assertNotNull(call(roles, "findBigHeadSpr", get(event, "to_BigHeadFileName")));
        else if (type.equals("Talk")) {
            // An empty bustFile adds no suffix, so a type 1 talk with a bust adds Talk1Bust.
            eventTypes.add("Talk" + get(event, "type") + (get(event, "bustFile").equals("") ? "" : "Bust"));
            assertNotNull(call(roles, "findBigHeadSpr", get(event, "bigHeadFile")));
            // This call only has to run without an exception; its result isn't checked.
            call(roles, "findBustSpr", get(event, "bustFile"));
        }
    }

    private void music(String name) throws Exception {
        assertNotNull(name, midlet.getClass().getResourceAsStream("/sounds/" + name));
    }

    private void role(String file) throws Exception {
        // Set.add returns false for a repeat, so each file is loaded and checked once, and effects
        // that name each other can't recurse forever.
        if (!loaded.add(file))
            return;
        call(roles, "load_EffObj", "/file/" + file);
        // The loaded object is read from mainEff.
        checkRole(get(roles, "mainEff"), file);
    }

    /** Every act named in a slot exists, every combo branch's act and command exist, and so do the effects it throws. */
    private void checkRole(Object role, String file) throws Exception {
        assertNotNull(file, get(role, "r_Sprite"));
        for (int s = 0; s < SLOTS.length; s++) {
            Object acts = get(role, SLOTS[s]);
            for (int i = 0; acts != null && i < Array.getLength(acts); i++) {
                Object act = Array.get(acts, i);
                assertNotNull(file + SLOTS[s] + i, act);
                Object[] frames = (Object[]) get(act, "actFrames");
                for (int f = 0; f < frames.length; f++) {
                    Vector events = (Vector) get(frames[f], "event");
                    for (int e = 0; events != null && e < events.size(); e++)
                        if (events.elementAt(e).getClass().getName().startsWith("role.r_event.New"))
                            role((String) get(events.elementAt(e), "effFileName"));
                }
            }
        }
        Object[] tree = (Object[]) get(role, "comboTree");
        for (int i = 0; tree != null && i < tree.length; i++)
            checkCombo(role, tree[i]);
    }

    private void checkCombo(Object role, Object branch) throws Exception {
        // The branch's act must index attack_Act, and its skillCode must match one of the role's
        // skillCmds; the next branches are checked the same way down the tree.
        assertTrue(num(branch, "skillIndex") < Array.getLength(get(role, "attack_Act")));
        Object[] commands = (Object[]) get(role, "skillCmds");
        boolean found = false;
        for (int i = 0; i < commands.length; i++)
            found |= num(commands[i], "skillCode") == num(branch, "skillCode");
        assertTrue(found);
        Object[] next = (Object[]) get(branch, "nextCombo");
        for (int i = 0; next != null && i < next.length; i++)
            checkCombo(role, next[i]);
    }
}
