import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game as MicroEmulator runs it: one GameMIDlet started by org.microemu.app.Headless
 * (record stores in memory) for the test JVM (each test class gets its own JVM). Keys go through the emulator's event thread,
 * as a player's do, and the game's state is read back from its fields.
 */
final class GameDriver {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    static final int BACK = 55, POUND = 35;

    private static GameCanvas canvas;

    /** The game's canvas, started once and brought to the main menu. */
    static synchronized GameCanvas canvas() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            waitFor(new Check() {
                public boolean done() {
                    return MIDletBridge.getCurrentMIDlet() != null
                            && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas;
                }
            });
            canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            waitForScreen(26);
        }
        return canvas;
    }

    interface Check {
        boolean done() throws Exception;
    }

    static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen " + get("screen") + " subState " + get("subState"));
            }
            Thread.sleep(20);
        }
    }

    static void waitForScreen(final int screen) throws Exception {
        waitFor(new Check() {
            public boolean done() throws Exception {
                return screen() == screen;
            }
        });
    }

    /** Sends one key through the emulator and waits until the screen it leads to is painted. */
    static void press(int key) throws Exception {
        send(key);
        settle();
    }

    /** Sends one key through the emulator, as a player's key press reaches the game. */
    static void send(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
    }

    static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Waits for the event thread to run what is queued, then for run()'s repaint to be done. */
    static void settle() throws Exception {
        barrier();
        waitFor(new Check() {
            public boolean done() throws Exception {
                return !((Boolean) get("loaded")).booleanValue() || screen() == 26;
            }
        });
        barrier();
    }

    private static void barrier() throws Exception {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        synchronized (done) {
            Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            long end = System.currentTimeMillis() + 15000;
            while (!ran[0]) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the event thread does not answer");
                }
                done.wait(1000);
            }
        }
    }

    /**
     * Shows screen with the fields given as name, value pairs set first, and waits for its paint.
     */
    static void show(int screen, Object... fields) throws Exception {
        barrier();
        for (int i = 0; i < fields.length; i += 2) {
            set((String) fields[i], fields[i + 1]);
        }
        set("screen", Byte.valueOf((byte) screen));
        set("loaded", Boolean.TRUE);
        settle();
    }

    /** The main menu with its selector on the first entry. */
    static void mainMenu() throws Exception {
        canvas();
        show(1, "cursor", Integer.valueOf(0));
    }

    /** A new game's player on the map's first page, home (cell 2) selected. */
    static GameState onMap() throws Exception {
        canvas();
        player().reset();
        show(5, "pageIndex", Integer.valueOf(0), "selectedCell", Integer.valueOf(2), "subState", Integer.valueOf(0));
        return player();
    }

    /** Opens map cell and picks its option of that event type. */
    static void enter(int cell, int type) throws Exception {
        show(5, "pageIndex", Integer.valueOf(cell < 8 ? 0 : 1), "selectedCell", Integer.valueOf(cell));
        press(FIRE);
        for (int i = 0; i < 10 && GameCanvas.eventTable[cell][getInt("cursorCell")] != type; i++) {
            press(DOWN);
        }
        if (GameCanvas.eventTable[cell][getInt("cursorCell")] != type) {
            throw new AssertionError("cell " + cell + " has no option " + type);
        }
        press(FIRE);
    }

    /** Every roll of the game's random numbers gives value: 0 makes each rollPercent succeed. */
    static void fixRandom(final int value) throws Exception {
        set("random", new Random() {
            public int nextInt() {
                return value;
            }
        });
    }

    /** The lines of a TextPanel of the game ("mainPanel", "battlePanel" or "battleMenu"). */
    static String[] lines(String panel) throws Exception {
        return (String[]) field(TextPanel.class, "lines").get(get(panel));
    }

    static int screen() throws Exception {
        return ((Number) get("screen")).intValue();
    }

    static GameState player() throws Exception {
        return (GameState) get("player");
    }

    static int getInt(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    static Object get(String name) throws Exception {
        return field(GameCanvas.class, name).get(canvas);
    }

    static void set(String name, Object value) throws Exception {
        field(GameCanvas.class, name).set(canvas, value);
    }

    static Object getStatic(Class type, String name) throws Exception {
        return field(type, name).get(null);
    }

    static void setStatic(Class type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    static Field field(Class type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
