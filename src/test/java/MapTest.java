/*
 * Drives the map and its location screens through the emulator. onMap() starts a new game on page
 * 0 at cell 2, and each press waits for the paint, so state is read right after.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapTest {
    @Test
    public void theCursorMovesBetweenTheChaptersCellsAndOpensALocation() throws Exception {
        GameDriver.onMap();
        // chapter 0 shows cells 0, 1, 2, 4, 5, 6 and 7 on page 0 and none on page 1
        GameDriver.press(GameDriver.DOWN);
        assertEquals(4, GameDriver.getInt("selectedCell"));
        // From cell 4, UP passes 2, 1 and 0 and then wraps to 7.
        GameDriver.press(GameDriver.UP, 4);
        assertEquals("up from the first cell wraps to the last", 7, GameDriver.getInt("selectedCell"));
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(1, GameDriver.getInt("pageIndex"));
        // Page 1 has no cells in chapter 0, so DOWN leaves cell 7 selected.
        GameDriver.press(GameDriver.DOWN);
        assertEquals(7, GameDriver.getInt("selectedCell"));
        GameDriver.press(GameDriver.LEFT);
        assertEquals(0, GameDriver.getInt("pageIndex"));
        assertEquals(0, GameDriver.getInt("selectedCell"));

        // Cell 0 opens location screen 6 with the option cursor on event type 7, and three DOWNs
        // reach type 6.
        GameDriver.press(GameDriver.FIRE);
        assertEquals("孔府", 6, GameDriver.screen());
        assertEquals(7, GameCanvas.eventTable[0][GameDriver.getInt("cursorCell")]);
        GameDriver.press(GameDriver.DOWN, 3);
        assertEquals(6, GameCanvas.eventTable[0][GameDriver.getInt("cursorCell")]);
        GameDriver.press(GameDriver.DOWN);
        assertEquals("the options wrap", 6, GameDriver.getInt("cursorCell"));
        // BACK leaves the location for the map, then the map for screen 14.
        GameDriver.press(GameDriver.BACK);
        assertEquals(5, GameDriver.screen());
        GameDriver.press(GameDriver.BACK);
        assertEquals("the system menu", 14, GameDriver.screen());
    }

    @Test
    public void laterChaptersShowCellsOnTheSecondPage() throws Exception {
        GameState player = GameDriver.onMap();
        player.chapter = 5;
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(8, GameDriver.getInt("selectedCell"));
        // At chapter 5, page 1 starts on cell 8, and four DOWNs come round to it again.
        GameDriver.press(GameDriver.DOWN, 2);
        assertEquals(12, GameDriver.getInt("selectedCell"));
        GameDriver.press(GameDriver.DOWN, 2);
        assertEquals(8, GameDriver.getInt("selectedCell"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals(6, GameDriver.screen());
    }

    @Test
    public void townsfolkTalkWhereNoEventIsDueAndAnEventStartsWhereOneIs() throws Exception {
        GameState player = GameDriver.onMap();
        player.chapter = 1;
        GameDriver.fixRandom(0);
        // Chapter 1 has no event due for cell 4's option 4, so the townsfolk line shows on screen
        // 10 and FIRE returns to the location.
        GameDriver.enter(4, 4);
        assertEquals(10, GameDriver.screen());
        assertEquals("王二：要想在厨艺对决中获胜，必须多准备实用道具。", String.join("", GameDriver.lines("battlePanel")));
        GameDriver.press(GameDriver.FIRE);
        assertEquals(6, GameDriver.screen());

        player.chapter = 0;
        // At chapter 0 the same option at cell 7 starts event 1 on screen 7, the event
        // GameStateTest gets from getNextEvent(4, 7).
        GameDriver.enter(7, 4);
        assertEquals(7, GameDriver.screen());
        assertEquals(1, GameDriver.getInt("battleTurn"));
        assertEquals("（事件1·第0句）", GameDriver.lines("battlePanel")[0]);
    }
}
