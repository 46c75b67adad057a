package game;

import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs GameMIDlet in MicroEmulator's headless host inside the test JVM, feeds keys the way the host's
 * window does and reads the game's objects. The MIDlet's classes come from MicroEmulator's own class
 * loader, so they are reached by name, through reflection.
 */
public class GameHost {

    /**
     * These are MicroEmulator's functional button names. Fire is SELECT, and the soft keys are
     * SOFT1 and SOFT2.
     */
    public static final String UP = "UP", DOWN = "DOWN", LEFT = "LEFT", RIGHT = "RIGHT", FIRE = "SELECT",
            LEFT_SOFT = "SOFT1", RIGHT_SOFT = "SOFT2";

    /** Where the tests write their own stages: /file/... on the MIDlet's class path. */
    public static final String TEST_FILES = "target/test-files";

    public static Object midlet;

    /** Starts the MIDlet from target/classes and the tests' own files, as the host does. */
    public static void start() throws Exception {
        // The tests' files come after target/classes on the class path, so the game reads
        // /file/... from TEST_FILES too.
        Headless.main(new String[] { "--appclasspath", "target/classes" + File.pathSeparator + TEST_FILES,
                "game.GameMIDlet", "--propertiesjad", "target/sango2.jad", "--resizableDevice", "240", "320" });
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor("the logo", new Check() {
            public boolean ok() throws Exception {
                return screen() != null;
            }
        });
    }

    /** Ends the game loop of the MIDlet started last and silences its screen. */
    public static void stop() throws Exception {
        // Setting sleeping ends GMain's loop. Every screen but the logo then has its music closed.
        if (midlet != null && gMain() != null) {
            set(gMain(), "sleeping", Boolean.TRUE);
            Object s = screen();
            if (s != null && !s.getClass().getName().equals("game.GLogo"))
                call(get(s, "bgmPlayer"), "close");
        }
    }

    /** Sound off at the logo, then the title. */
    public static void toTitle() throws Exception {
        start();
        // The right soft key at the logo turns sound off.
        press(RIGHT_SOFT);
        waitForScreen("GTitle");
        // gameFlow 1 is the title ready for keys.
        waitForValue(screen(), "gameFlow", new Byte((byte) 1));
        press(FIRE);
    }

    /** Moves the title's rotating menu until the item is in the middle. */
    public static void menu(int item) throws Exception {
        // menuIndex[1] is the item in the middle. menu_Y_tag is 0 once the menu has stopped
        // moving.
        while (num(screen(), "menuIndex[1]") != item) {
            final Object title = screen();
            press(DOWN);
            waitFor("the menu", new Check() {
                public boolean ok() throws Exception {
                    return num(title, "menu_Y_tag") == 0;
                }
            });
        }
    }

    /**
     * Plays the test's own stage file under the given stage index (one without a foreword) through the title's
     * Continue, from a save made by the game.
     */
    public static Object startStage(int stage, String file) throws Exception {
        toTitle();
        Array.set(get(cls("game.GParam"), "StageFiles"), stage, file);
        set(gD(), "game_Stage", new Short((short) stage));
        call(gD(), "saveRMS");
        menu(1);
        press(FIRE);
        waitForScreen("GGame");
        waitForValue(screen(), "gameFlow", new Byte((byte) 1));
        return screen();
    }

    /** Creates one of the game's objects with its no-argument or one-String constructor. */
    public static Object create(String className, Object... args) throws Exception {
        Class c = cls(className);
        // With arguments, the one-String constructor is used.
        return args.length == 0 ? c.newInstance() : c.getConstructor(new Class[] { String.class }).newInstance(args);
    }

    /** A RoleManager of the game's, on the action area GGame gives it at 240x320. */
    public static Object roleManager() throws Exception {
        Object roles = create("role.RoleManager");
        call(roles, "initial");
        // These are the same action area GGame sets up on a 240x320 canvas.
        call(roles, "setActArea", 0, 168, 240, 248);
        return roles;
    }

    public static Object lead() throws Exception {
        return get(screen(), "roleManager.mainRole");
    }

    /** Puts the lead role in front of the enemy, facing it, and strikes. */
    public static void strike(Object lead, Object enemy) throws Exception {
        set(lead, "r_right", Boolean.TRUE);
        set(lead, "x_POS", new Short((short) (num(enemy, "x_POS") - 25)));
        set(lead, "z_POS", get(enemy, "z_POS"));
        set(lead, "r_Life", get(lead, "r_MaxLife"));
        // The lead stands 25 pixels before the enemy at its depth, with full life so it outlasts
        // the fight.
        press(FIRE);
    }

    /** Strikes the enemy, left with one life, until it falls. */
    public static void fell(Object lead, Object enemy) throws Exception {
        set(enemy, "r_Life", new Short((short) 1));
        while (num(enemy, "r_Life") > 0)
            strike(lead, enemy);
    }

    /** Waits until GGame runs a screen event of the class given. */
    public static Object waitForEvent(final String name) throws Exception {
        waitFor(name, new Check() {
            public boolean ok() throws Exception {
                Object event = get(screen(), "screenEvent");
                return event != null && event.getClass().getName().equals("map.m_event." + name);
            }
        });
        return get(screen(), "screenEvent");
    }

    /** Presses fire until the screen event given has stopped. */
    public static void fireThrough(Object event) throws Exception {
        // The comparison is by identity, so a new event of the same class still ends the loop.
        while (get(screen(), "screenEvent") == event)
            press(FIRE);
    }

    // ------------------------------------------------------------------ the tests' own stages

    /** A map event: its MAEParam id, then its fields in its dataRead's order. */
    public static byte[] ev(short id, Object... fields) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Strings go as UTF, Shorts as two bytes, and any other number as one byte.
        out.writeShort(id);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof String)
                out.writeUTF((String) fields[i]);
            else if (fields[i] instanceof Short)
                out.writeShort(((Short) fields[i]).intValue());
            else
                out.writeByte(((Number) fields[i]).intValue());
        }
        return bytes.toByteArray();
    }

    /**
     * Writes a stage of 8 columns on the game's own pictures; events[i] are column (2 + i)'s events: on 8 columns the
     * camera stands at 0..2, so columns 2..5 stay in view.
     */
    public static void writeStage(String name, byte[][]... events) throws Exception {
        new File(TEST_FILES, "file").mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(TEST_FILES, "file/" + name)));
        // Every test stage plays stage1.mid and has one picture per layer.
        out.writeUTF("stage1.mid");
        String[] layers = { "bg1.png", "mg1.png", "mg2a.png", "fg1.png" };
        for (int i = 0; i < layers.length; i++) {
            out.writeByte(1);
            out.writeUTF(layers[i]);
        }
        out.writeShort(8);
        for (int c = 0; c < 8; c++) {
            // Each column gets four map bytes, each picture 0 or -1.
            out.write(new byte[] { 0, -1, 0, -1 });
            // Only columns 2 and later take events, from events[0] on.
            byte[][] column = c >= 2 && c - 2 < events.length ? events[c - 2] : new byte[0][];
            out.writeByte(column.length);
            for (int e = 0; e < column.length; e++)
                out.write(column[e]);
        }
        out.close();
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void waitFor(String what, Check check) throws Exception {
        waitFor(what, 30000, check);
    }

    public static void waitFor(String what, long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            // The wait fails once the time is up, polling every 20 ms.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void waitForScreen(final String name) throws Exception {
        waitFor(name + " (now " + screen() + ")", new Check() {
            public boolean ok() throws Exception {
                Object s = screen();
                return s != null && s.getClass().getName().equals("game." + name);
            }
        });
    }

    /** Waits until the screen's own field reaches the value. */
    public static void waitForValue(final Object target, final String path, final Object value) throws Exception {
        waitFor(path + " == " + value, new Check() {
            public boolean ok() throws Exception {
                return value.equals(get(target, path));
            }
        });
    }

    // ------------------------------------------------------------------ the game's objects

    public static Class cls(String name) throws Exception {
        // The MIDlet's loader is used. The test's loader would give different classes of the same
        // name.
        return midlet.getClass().getClassLoader().loadClass(name);
    }

    public static Object gMain() throws Exception {
        return get(midlet, "canvas");
    }

    public static Object gD() throws Exception {
        return get(gMain(), "gD");
    }

    public static Object screen() throws Exception {
        // G_obj_main is the screen GMain is running now.
        return get(cls("game.GMain"), "G_obj_main");
    }

    /** Reads a dotted path of fields (a Class reads its static fields); [n] reads a Vector or array element. */
    public static Object get(Object target, String path) throws Exception {
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length && target != null; i++) {
            String name = names[i];
            int index = -1;
            if (name.endsWith("]")) {
                // "menuIndex[1]" reads the field menuIndex, then element 1.
                index = Integer.parseInt(name.substring(name.indexOf('[') + 1, name.length() - 1));
                name = name.substring(0, name.indexOf('['));
            }
            // A Class reads its static field. A null along the path ends the walk and returns
            // null.
            target = field(target, name).get(target instanceof Class ? null : target);
            if (index >= 0)
                target = target instanceof Vector ? ((Vector) target).elementAt(index) : Array.get(target, index);
        }
        return target;
    }

    public static int num(Object target, String path) throws Exception {
        return ((Number) get(target, path)).intValue();
    }

    public static void set(Object target, String path, Object value) throws Exception {
        // Every name but the last is resolved with get() first.
        int dot = path.lastIndexOf('.');
        if (dot > 0) {
            target = get(target, path.substring(0, dot));
            path = path.substring(dot + 1);
        }
        field(target, path).set(target instanceof Class ? null : target, value);
    }

    /** Calls a method by name (a Class calls its static one). */
    public static Object call(Object target, String name, Object... args) throws Exception {
        // The first method found with the name and argument count is called, searching from the
        // class up through its superclasses. Overloads of equal count are not told apart.
        for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c
                .getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                    methods[i].setAccessible(true);
                    return methods[i].invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(Object target, String name) throws Exception {
        for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c
                .getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    // ------------------------------------------------------------------ keys

    private static J2SEButton button(String name) {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            J2SEButton b = (J2SEButton) buttons.elementAt(i);
            // Buttons without a functional name are passed over.
            if (b.getFunctionalName() != null && b.getFunctionalName().getName().equals(name))
                return b;
        }
        throw new IllegalArgumentException(name);
    }

    private static J2SEInputMethod input() {
        return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
    }

    public static void hold(String name) {
        // '\0' sends the button with no character.
        input().buttonPressed(button(name), '\0');
    }

    public static void release(String name) {
        input().buttonReleased(button(name), '\0');
    }

    /**
     * Presses and releases a key right after the game loop has read the keys, then waits for the read that takes
     * it: the host lets a key go 50 ms after its release, so a key pressed just before a read would count twice.
     */
    public static void press(String name) throws Exception {
        // Waiting for a read first puts the tap just after one, so it counts only once.
        keyReads(1);
        tap(name);
    }

    /** Presses and releases a key and waits for the frame of the next read; call it right after a read. */
    public static void tap(String name) throws Exception {
        hold(name);
        release(name);
        keyReads(1);
        Thread.sleep(40);
    }

    /** Holds a key for a while. */
    public static void hold(String name, long millis) throws Exception {
        hold(name);
        Thread.sleep(millis);
        release(name);
        // Two reads are waited for, so the release is seen as well.
        keyReads(2);
    }

    /** Waits until GMain has handed the keys to the screen n times (its inputDelay starts again). */
    public static void keyReads(int n) throws Exception {
        Class main = cls("game.GMain");
        long end = System.currentTimeMillis() + 2000;
        // inputDelay counts up and restarts after each hand-over, so each drop is one read. After
        // 2 s the wait gives up without failing.
        for (int last = num(main, "inputDelay"); n > 0 && System.currentTimeMillis() < end; Thread.sleep(2)) {
            int now = num(main, "inputDelay");
            if (now < last)
                n--;
            last = now;
        }
    }
}
