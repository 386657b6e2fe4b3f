/*
 * Walks the combo-learning screen through key presses and checks the panel text, learned flags and
 * money. openCombos enters the kitchen cell from the map, and each test then sets the player's
 * mastery and money directly before pressing FIRE, once to pick a combo and once to confirm it. A
 * combo needs its dishes mastered and enough money: unmastered dishes keep the list up, and too
 * little money shows the message screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Combo learning (screen 17) in the home's kitchen, map cell 2. */
public class ComboTest {
    private GameState openCombos() throws Exception {
        GameState player = GameDriver.onMap();
        GameDriver.enter(2, 8);
        assertEquals(17, GameDriver.screen());
        return player;
    }

    @Test
    public void learnsACompleteComboForItsPrice() throws Exception {
        GameState player = openCombos();
        // Page 1 of 4 pages of combos.
        assertEquals("组合技：1 / 4", GameDriver.lines("battlePanel")[0]);
        assertEquals(GameState.combos[0].name, GameDriver.lines("battlePanel")[1]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("dishes 0 and 1 are not mastered: nothing to learn", 0, GameDriver.getInt("subState"));
        // Mastery 100 on both dishes is enough for combo 0 to be learnable.
        player.dishMastery[0] = 100;
        player.dishMastery[1] = 100;
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, GameDriver.getInt("subState"));
        assertTrue(GameDriver.lines("battlePanel")[0].startsWith(GameState.combos[0].name + "  费用：40"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, player.learnedCombos[0]);
        // 500 starting money less the 40 fee.
        assertEquals(460, player.money);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("learned already", 0, GameDriver.getInt("subState"));
        GameDriver.press(GameDriver.BACK);
        assertEquals(6, GameDriver.screen());
    }

    @Test
    public void aComboThePlayerCannotPayIsRefused() throws Exception {
        GameState player = openCombos();
        player.dishMastery[0] = 100;
        player.dishMastery[1] = 100;
        // One below the 40 fee.
        player.money = 39;
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(9, GameDriver.screen());
        assertTrue(GameDriver.lines("battlePanel")[0].startsWith("您的金钱不够！"));
        assertEquals(0, player.learnedCombos[0]);
        // FIRE on the message returns to the combo list, screen 17.
        GameDriver.press(GameDriver.FIRE);
        assertEquals(17, GameDriver.screen());
    }

    @Test
    public void aComboOnTheSecondPageConfirmsAndLearnsTheSameCombo() throws Exception {
        GameState player = openCombos();
        // Mastering all 49 dishes and holding 5000 makes every combo learnable, so only the cursor
        // decides which one is picked.
        for (int dish = 0; dish < 49; dish++) {
            player.dishMastery[dish] = 900;
        }
        player.money = 5000;
        GameDriver.press(GameDriver.DOWN, 6);
        assertEquals("page 2, row 1", 1, GameDriver.getInt("listPage"));
        assertEquals(GameState.combos[6].name, GameDriver.lines("battlePanel")[2]);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(GameDriver.lines("battlePanel")[0].startsWith(GameState.combos[6].name));
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, player.learnedCombos[6]);
        // Combo 5 staying unlearned shows the confirm acted on the row picked on the second page,
        // not on another index.
        assertEquals(0, player.learnedCombos[5]);
        assertEquals(5000 - player.getComboValue(6), player.money);
    }
}
