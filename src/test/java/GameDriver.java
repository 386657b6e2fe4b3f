import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game as MicroEmulator runs it: one GameMIDlet started by org.microemu.app.Headless
 * (record stores in memory) for the whole test JVM. Keys go through the emulator's event thread,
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
                throw new AssertionError("timed out; screen " + get("frameDelay") + " subState " + get("subState"));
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
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        settle();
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
            while (!ran[0]) {
                done.wait(15000);
            }
        }
    }

    static int screen() throws Exception {
        return ((Number) get("frameDelay")).intValue();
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

    static Field field(Class type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
