/*
 * Walks menus through the emulator and reads screen, subState and panel lines back after each
 * settled key press. The last test calls buildLog() directly to compare diary texts between
 * chapters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Help, the system menu (screen 14) and the view menu (screen 15) at home. */
public class MenuTest {
    @Test
    public void helpScrollsAndReturnsToTheMenuItCameFrom() throws Exception {
        GameDriver.mainMenu();
        // The third main menu entry opens help, screen 3, on its first page.
        GameDriver.press(GameDriver.DOWN, 2);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, GameDriver.screen());
        assertEquals("         游戏帮助", GameDriver.lines("mainPanel")[0]);
        int presses = 0;
        // FIRE turns help pages until the screen changes. The cap of 100 presses stops a help that
        // never ends from looping forever.
        while (GameDriver.screen() == 3 && presses < 100) {
            GameDriver.press(GameDriver.FIRE);
            presses++;
        }
        assertTrue("the help is several pages long", presses > 3);
        assertEquals(1, GameDriver.screen());

        GameDriver.onMap();
        // From the map, BACK opens system menu 14, whose fourth entry is help. BACK from there
        // returns to 14, not to 1.
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.DOWN, 3);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, GameDriver.screen());
        GameDriver.press(GameDriver.BACK);
        assertEquals(14, GameDriver.screen());
    }

    @Test
    public void theSystemMenuReturnsToTheGameOrToTheMainMenu() throws Exception {
        GameDriver.onMap();
        GameDriver.press(GameDriver.BACK);
        // UP puts the selector on row 4, return to game, which goes back to the map.
        GameDriver.press(GameDriver.UP);
        assertEquals(4, GameDriver.getInt("buttonRow"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals("返回游戏", 5, GameDriver.screen());
        // The track is set to game first, so choosing the main menu, reached by BACK and DOWN,
        // visibly switches it to menu.
        Navigator.playTrack("game");
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, GameDriver.screen());
        assertEquals("menu", GameDriver.getStatic(Navigator.class, "track"));
    }

    @Test
    public void theViewMenuShowsAttributesDishesAndDiary() throws Exception {
        GameState player = GameDriver.onMap();
        player.chapter = 3;
        // Dishes 0 to 6 get mastery 1 to 601. The dish list then spans two pages, and the second
        // opens on dish 5.
        for (int dish = 0; dish < 7; dish++) {
            player.dishMastery[dish] = 100 * dish + 1;
        }
        // Option 9 at home, cell 2, opens view menu 15.
        GameDriver.enter(2, 9);
        assertEquals(15, GameDriver.screen());
        GameDriver.press(GameDriver.FIRE);
        assertEquals("基本属性：", GameDriver.lines("battlePanel")[0]);
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("菜谱：1 / 2", GameDriver.lines("battlePanel")[0]);
        assertEquals("蛋炒饭", GameDriver.lines("battlePanel")[1]);
        GameDriver.press(GameDriver.DOWN);
        assertEquals("菜谱：2 / 2", GameDriver.lines("battlePanel")[0]);
        assertEquals(GameState.dishes[5].name, GameDriver.lines("battlePanel")[1]);
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("小厨日志：", GameDriver.lines("battlePanel")[0]);
        assertTrue(String.join("", GameDriver.lines("battlePanel")).indexOf("恶霸") > 0);
        // FIRE pages through the diary until subState leaves 3 and the view menu is back at
        // subState 0. The 30 presses bound the loop.
        for (int i = 0; i < 30 && GameDriver.getInt("subState") == 3; i++) {
            GameDriver.press(GameDriver.FIRE);
        }
        assertEquals(0, GameDriver.getInt("subState"));
        GameDriver.press(GameDriver.DOWN, 2);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("离开", 6, GameDriver.screen());
    }

    @Test
    public void quickLevelUpIsAPremiumSmsThatIsRefusedAndGrantsNothing() throws Exception {
        GameState player = GameDriver.onMap();
        GameDriver.enter(2, 9);
        // The fourth view entry is quick level up, subState 4, with three choices.
        GameDriver.press(GameDriver.DOWN, 3);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(4, GameDriver.getInt("subState"));
        // Each choice sends and fails on subState 6. Two FIREs return to the choices, and choice+1
        // DOWNs pick the next one. Afterwards money, level and dish 0 keep the new game's 500, 1
        // and 1.
        for (int choice = 0; choice < 3; choice++) {
            GameDriver.press(GameDriver.FIRE);
            assertEquals(6, GameDriver.getInt("subState"));
            assertEquals("发送失败！", GameDriver.lines("battlePanel")[0]);
            GameDriver.press(GameDriver.FIRE);
            GameDriver.press(GameDriver.FIRE);
            GameDriver.press(GameDriver.DOWN, choice + 1);
        }
        assertEquals(500, player.money);
        assertEquals(1, player.level);
        assertEquals(1, player.dishMastery[0]);
    }

    @Test
    public void theDiaryOfAnEndingOrOfTheSecondRoutesFirstChaptersTellsOnlyWhatHappened() throws Exception {
        GameState player = GameDriver.onMap();
        GameCanvas canvas = GameDriver.canvas();
        player.chapter = 24;
        // Chapter 51 repeats chapter 24's log, and chapters 25 and 26 repeat those of 13 and 14.
        String lastChapter = canvas.buildLog();
        player.chapter = 51;
        assertEquals("an ending keeps the log of the chapter it follows", lastChapter, canvas.buildLog());
        player.chapter = 13;
        String chapter13 = canvas.buildLog();
        player.chapter = 25;
        assertEquals("chapter 25 takes chapter 13's place on the second route", chapter13, canvas.buildLog());
        player.chapter = 14;
        String chapter14 = canvas.buildLog();
        player.chapter = 26;
        assertEquals(chapter14, canvas.buildLog());
    }
}
