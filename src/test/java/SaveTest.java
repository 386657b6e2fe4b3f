/*
 * Tests saving and loading through GameRules and CookingLogic against the emulator's in-memory
 * record stores, which last for the whole class because each test class has its own JVM. The tests
 * save only to slots 0 and 2, so slot 1 stays empty for anEmptySlotReportsZeroAndLoadsNothing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SaveTest {
    @Test
    public void aSavedStateLoadsBackEqualIntoAFreshState() throws Exception {
        GameDriver.canvas();
        GameState saved = new GameState();
        saved.reset();
        saved.level = 23;
        saved.energy = 17;
        saved.stamina = 9;
        saved.experience = 42;
        saved.money = 4321;
        saved.reputation = 61;
        saved.titleLevels[2] = 3;
        saved.dishMastery[48] = 777;
        saved.inventory[20] = 4;
        saved.learnedCombos[17] = 1;
        saved.chapter = 27;
        saved.achievementFlags[9] = 1;
        assertTrue(GameRules.saveSlot(0, saved));
        // Money is changed and saved again, so loading 5000 rather than 4321 shows that the second
        // save replaced the first.
        saved.money = 5000;
        assertTrue("a second save replaces the first", GameRules.saveSlot(0, saved));

        GameState loaded = new GameState();
        assertTrue(GameRules.loadSlot(0, loaded));
        assertEquals(23, loaded.level);
        assertEquals(17, loaded.energy);
        assertEquals(9, loaded.stamina);
        assertEquals(42, loaded.experience);
        assertEquals(5000, loaded.money);
        assertEquals(61, loaded.reputation);
        assertEquals(27, loaded.chapter);
        assertArrayEquals(saved.titleLevels, loaded.titleLevels);
        assertArrayEquals(saved.dishMastery, loaded.dishMastery);
        assertArrayEquals(saved.inventory, loaded.inventory);
        assertArrayEquals(saved.learnedCombos, loaded.learnedCombos);
        assertArrayEquals(saved.achievementFlags, loaded.achievementFlags);
        // loadSave sums up a slot as 1 for filled, then level, chapter and money.
        assertArrayEquals(new int[] {1, 23, 27, 5000}, CookingLogic.loadSave(0));
    }

    @Test
    public void anEmptySlotReportsZeroAndLoadsNothing() throws Exception {
        GameDriver.canvas();
        assertEquals(0, CookingLogic.loadSave(1)[0]);
        GameState state = new GameState();
        state.money = 77;
        // A failed load leaves the given state as it was, with money still 77.
        assertFalse(GameRules.loadSlot(1, state));
        assertEquals(77, state.money);
        // continuing from an empty slot stays on the slot screen
        GameDriver.show(11, "slotMode", Byte.valueOf((byte) 0), "index", Integer.valueOf(1));
        GameDriver.press(GameDriver.FIRE);
        assertEquals(11, GameDriver.screen());
    }

    @Test
    public void savedFromTheSystemMenuAndContinuedFromTheMainMenu() throws Exception {
        GameState player = GameDriver.onMap();
        player.level = 12;
        player.money = 3456;
        player.chapter = 6;
        // BACK opens system menu 14 and FIRE its first entry, the slot screen. DOWN 2 then selects
        // slot 2.
        GameDriver.press(GameDriver.BACK);
        assertEquals(14, GameDriver.screen());
        GameDriver.press(GameDriver.FIRE);
        assertEquals("the slot screen", 11, GameDriver.screen());
        GameDriver.press(GameDriver.DOWN, 2);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("saved, back to the system menu", 14, GameDriver.screen());
        assertArrayEquals(new int[] {1, 12, 6, 3456}, CookingLogic.loadSave(2));

        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("main menu", 1, GameDriver.screen());
        // Resetting before continuing means the level, money and chapter read after loading can
        // only come from slot 2.
        player.reset();
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(11, GameDriver.screen());
        // UP puts the cursor on slot 2, which FIRE then loads before opening the map.
        GameDriver.press(GameDriver.UP);
        assertEquals(2, GameDriver.getInt("index"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals("the map", 5, GameDriver.screen());
        assertEquals(12, GameDriver.player().level);
        assertEquals(3456, GameDriver.player().money);
        assertEquals(6, GameDriver.player().chapter);
    }

    @Test
    public void aSlotNamesItsChapterAsTheChapterTitleDoes() throws Exception {
        GameDriver.canvas();
        GameState state = new GameState();
        state.reset();
        // Slot names follow the chapter titles: chapter 23 is named 六章 and chapter 44 终章.
        state.chapter = 23;
        assertTrue(GameRules.saveSlot(0, state));
        assertEquals("六章", slotChapterNames().get(0));
        state.chapter = 44;
        assertTrue(GameRules.saveSlot(0, state));
        assertEquals("终章", slotChapterNames().get(0));
    }

    /** The slot screen's names, drawn in the column of the chapter names, in slot order. */
    private static List<String> slotChapterNames() throws Exception {
        // The slot screen in slotMode 1 with slot 0 selected is shown, then painted once more into
        // a Graphics that keeps only text drawn at x 35.
        GameDriver.show(11, "slotMode", Byte.valueOf((byte) 1), "index", Integer.valueOf(0));
        final List<String> names = new ArrayList<String>();
        // setColor and drawImage do nothing here. Each drawString at x 35 is taken as a slot's
        // chapter name, in draw order.
        GameDriver.canvas().paint(new Graphics() {
            public void setColor(int rgb) {
            }

            public void drawImage(Image image, int x, int y, int anchor) {
            }

            public void drawString(String text, int x, int y, int anchor) {
                if (x == 35) {
                    names.add(text);
                }
            }
        });
        return names;
    }
}
