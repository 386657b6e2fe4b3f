/*
 * Tests the inn at map cell (1, 1), which is screen 12, and the cooking quiz at (1, 5), which is
 * screen 13, on a player from GameDriver.onMap. The asserts imply that the player starts with 500:
 * the inn costs 30, the quiz fee is 20, and rounds pay 10, 20 and 30. A player who is short of
 * money is sent to screen 9 with a refusal line and keeps the money.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The inn (screen 12) and the cooking quiz (screen 13) at map cell 1. */
public class TownTest {
    @Test
    public void theInnRestoresEnergyAndStaminaForItsPrice() throws Exception {
        GameState player = GameDriver.onMap();
        // Energy and stamina start below their maximums so that the refill can be seen.
        player.level = 30;
        player.energy = 3;
        player.stamina = 2;
        GameDriver.enter(1, 1);
        assertEquals(12, GameDriver.screen());
        assertEquals("只要30两。", GameDriver.lines("battlePanel")[1]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(6, GameDriver.screen());
        assertEquals(470, player.money);
        assertEquals(player.maxEnergy(), player.energy);
        assertEquals(player.maxStamina(), player.stamina);

        player.money = 29;
        // FIRE on screen 6 tries the inn again, and 29 is one short of the 30 price.
        GameDriver.press(GameDriver.FIRE);
        assertEquals(9, GameDriver.screen());
        assertEquals("穷光蛋滚出去！", GameDriver.lines("battlePanel")[0]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(6, GameDriver.screen());
        assertEquals(29, player.money);
    }

    @Test
    public void theQuizTakesItsFeeAndPaysEachOfThreeRightAnswers() throws Exception {
        GameState player = GameDriver.onMap();
        GameDriver.fixRandom(0);
        GameDriver.enter(1, 5);
        assertEquals(13, GameDriver.screen());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(480, player.money);
        // With fixRandom(0), each round is expected to ask the first question from its set.
        Quiz[] rounds = {GameState.quizzes[0], GameState.advancedQuizzes[0], GameState.nutritionQuizzes[0]};
        int[] pay = {10, 20, 30};
        for (int round = 0; round < 3; round++) {
            // The question may wrap across several panel lines, so the lines are joined before
            // they are compared.
            assertEquals(rounds[round].text, String.join("", GameDriver.lines("battlePanel")));
            GameDriver.press(GameDriver.FIRE);
            // One header line is followed by one line per option.
            assertEquals(rounds[round].options.length + 1, GameDriver.lines("battlePanel").length);
            // The cursor starts on option 0, so pressing DOWN answer times selects the right
            // option.
            GameDriver.press(GameDriver.DOWN, rounds[round].answer);
            int before = player.money;
            GameDriver.press(GameDriver.FIRE);
            assertEquals(before + pay[round], player.money);
            assertTrue(GameDriver.lines("battlePanel")[0].startsWith("正确获"));
            GameDriver.press(GameDriver.FIRE);
        }
        assertEquals(6, GameDriver.screen());
        // 480 + 10 + 20 + 30 = 540.
        assertEquals(540, player.money);
    }

    @Test
    public void aWrongAnswerEndsTheQuizAndTheFeeMustBePaid() throws Exception {
        GameState player = GameDriver.onMap();
        GameDriver.fixRandom(0);
        GameDriver.enter(1, 5);
        GameDriver.press(GameDriver.FIRE, 2);
        // For an answer of 0 or 1, this picks the other option of the first two.
        GameDriver.press(GameDriver.DOWN, 1 - GameState.quizzes[0].answer);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("错误，下次再来吧！", GameDriver.lines("battlePanel")[0]);
        assertEquals(480, player.money);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(6, GameDriver.screen());

        // 19 is one short of the 20 fee.
        player.money = 19;
        GameDriver.press(GameDriver.FIRE);
        assertEquals(9, GameDriver.screen());
        assertEquals("凑足学费再来！", GameDriver.lines("battlePanel")[0]);
    }
}
