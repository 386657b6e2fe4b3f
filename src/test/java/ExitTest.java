/*
 * Checks that exit on the main menu ends GameMIDlet. UP from the first entry selects exit, and
 * FIRE goes by send() because settle() needs the current MIDlet's display.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitGameEndsTheMidlet() throws Exception {
        GameDriver.mainMenu();
        GameDriver.press(GameDriver.UP);
        GameDriver.send(GameDriver.FIRE);
        GameDriver.waitFor(new GameDriver.Check() {
            public boolean done() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
            }
        });
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
    }
}
