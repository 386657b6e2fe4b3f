/*
 * Checks start-up through GameDriver: a new canvas is expected on screen 26, one SOFT1 press
 * reaches screen 1, and DOWN then UP move the cursor to 1 and back to 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsThroughSplashAndLoadingToMusicPromptThenMainMenu() throws Exception {
        GameDriver.canvas();
        assertEquals(26, GameDriver.screen());
        GameDriver.press(GameDriver.SOFT1);
        assertEquals(1, GameDriver.screen());
        GameDriver.press(GameDriver.DOWN);
        assertEquals(1, GameDriver.getInt("cursor"));
        GameDriver.press(GameDriver.UP);
        assertEquals(0, GameDriver.getInt("cursor"));
    }
}
