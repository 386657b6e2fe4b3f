/*
 * Checks music through Navigator's static musicOn, track and player fields, read by reflection.
 * The track is remembered while music is off, and the asserts expect a Player just while music is
 * on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {
    @Test
    public void closingOnTheFirstPromptKeepsMusicOffUntilPoundTurnsItOnWithTheCurrentTrack() throws Exception {
        GameDriver.canvas();
        // Music is forced on and the first prompt, screen 26, is shown again. Its SOFT2 turns
        // music off and opens the main menu.
        GameDriver.setStatic(Navigator.class, "musicOn", Boolean.TRUE);
        GameDriver.show(26);
        GameDriver.press(GameDriver.SOFT2);
        assertEquals(1, GameDriver.screen());
        assertFalse(musicOn());
        assertNull("nothing plays", player());
        GameDriver.press(GameDriver.FIRE);
        assertEquals("new game", 2, GameDriver.screen());
        assertEquals("game", GameDriver.getStatic(Navigator.class, "track"));
        assertNull("playTrack() starts nothing while music is off", player());

        // POUND toggles music. Turning it on starts the remembered game track, and turning it off
        // again drops the player.
        GameDriver.press(GameDriver.POUND);
        assertTrue(musicOn());
        assertEquals(Player.STARTED, player().getState());
        assertEquals("game", GameDriver.getStatic(Navigator.class, "track"));
        GameDriver.press(GameDriver.POUND);
        assertFalse(musicOn());
        assertNull(player());
    }

    @Test
    public void theMainMenuAndSystemMenuEntriesTurnMusicOffAndOn() throws Exception {
        GameDriver.mainMenu();
        boolean before = musicOn();
        // The fourth main menu entry and the system menu entry after DOWN 2 each flip music, so
        // the second flip restores the starting value.
        GameDriver.press(GameDriver.DOWN, 3);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(!before, musicOn());
        assertEquals(1, GameDriver.screen());

        GameDriver.onMap();
        GameDriver.press(GameDriver.BACK);
        assertEquals("system menu", 14, GameDriver.screen());
        GameDriver.press(GameDriver.DOWN, 2);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(before, musicOn());
        assertEquals(before, player() != null);
    }

    private static boolean musicOn() throws Exception {
        return ((Boolean) GameDriver.getStatic(Navigator.class, "musicOn")).booleanValue();
    }

    private static Player player() throws Exception {
        return (Player) GameDriver.getStatic(Navigator.class, "player");
    }
}
