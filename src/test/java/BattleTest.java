/*
 * Plays battles through the game's own key and paint cycle and checks screens, texts, stats and
 * rewards. GameDriver puts the player on the map, fixes the random rolls, presses keys and reads
 * or sets the canvas's fields, while challenge, command and waitForResult wrap the steps the tests
 * repeat. Expected numbers are worked from the rolls: roll 0 makes each percent check pass and
 * scales damage and rewards by 90 %, roll 99 fails the checks and scales by 105 %, and each step
 * truncates.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The challenge (screen 18) and the battle (screen 19) against the first guest of 川帮 (map cell
 * 5), with every random roll fixed at 0: each rollPercent succeeds, and variance gives 90 %.
 */
public class BattleTest {
    /** Opens the challenge and accepts it: guest 1, level 3 + bonus -1, hp 100 x 9 / 10. */
    private GameState challenge() throws Exception {
        GameState player = GameDriver.onMap();
        // Fixed before entering the cell, so the guest's level bonus and hp are rolled at 0 as
        // well.
        GameDriver.fixRandom(0);
        GameDriver.enter(5, 8);
        assertEquals(18, GameDriver.screen());
        assertEquals("级别：2", GameDriver.lines("battlePanel")[2]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(19, GameDriver.screen());
        assertEquals(90, GameDriver.getInt("curHp"));
        assertEquals("fight", GameDriver.getStatic(Navigator.class, "track"));
        // The first FIRE accepts the challenge; this second one leaves the opening text for the
        // command menu.
        GameDriver.press(GameDriver.FIRE);
        assertEquals("the command menu", 1, GameDriver.getInt("subState"));
        return player;
    }

    /** Picks battle command (0 dishes, 1 items, 2 escape, 3 rest, 4 combos) and its list row. */
    private void command(int command, int row) throws Exception {
        // The cursor moves only by DOWN, so the loop relies on the cursor reaching each command
        // going down.
        while (GameDriver.getInt("cursor") != command) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        while (GameDriver.getInt("buttonRow") != row) {
            GameDriver.press(GameDriver.DOWN);
        }
    }

    /**
     * Waits for the result screen's text, "阿枫获胜！" or "阿枫败北！", then for the end of the paint
     * that set it: that paint grants or takes the money and experience after the text.
     */
    private String waitForResult() throws Exception {
        GameDriver.waitFor(new GameDriver.Check() {
            public boolean done() throws Exception {
                String line = GameDriver.lines("battleMenu")[0];
                return line.equals("阿枫获胜！") || line.equals("阿枫败北！");
            }
        });
        // Returning as soon as the text appears could read money and experience before that paint
        // updates them.
        GameDriver.settle();
        return GameDriver.lines("battleMenu")[0];
    }

    private void waitForSubState(final int subState) throws Exception {
        GameDriver.waitFor(new GameDriver.Check() {
            public boolean done() throws Exception {
                return GameDriver.getInt("subState") == subState;
            }
        });
    }

    @Test
    public void aDishThatLeavesExactlyNoHpWinsWithTheKnockoutGainAndTheRewards() throws Exception {
        GameState player = challenge();
        command(0, 0);
        assertEquals("蛋炒饭", GameDriver.lines("battleMenu")[0]);
        // dish 0: power 10, critical x 3 / 2 = 15, variance 90 % = 13
        GameDriver.set("curHp", Integer.valueOf(13));
        GameDriver.press(GameDriver.FIRE);
        assertEquals("阿枫获胜！", waitForResult());
        assertEquals(0, GameDriver.getInt("curHp"));
        assertEquals("knockout gain 12 x 3 / 2", 19, player.dishMastery[0]);
        assertEquals("stamina less the dish's cost", 17, player.stamina);
        // Starting money is 500: 64 x 90 % = 57.6 truncates to 57, and 500 + 57 = 557.
        assertEquals("level gap L - 1: 64 gold x 90 %", 557, player.money);
        assertEquals("30 exp x 90 %", 27, player.experience);
        assertEquals("the guest's dish drops", 1, player.dishMastery[7]);
        GameDriver.press(GameDriver.FIRE);
        // After the result, FIRE returns to the map, screen 5, and to the map's track.
        assertEquals(5, GameDriver.screen());
        assertEquals("game", GameDriver.getStatic(Navigator.class, "track"));
    }

    @Test
    public void restingThenLosingCostsMoneyAndLeavesEnergyOne() throws Exception {
        GameState player = challenge();
        // Low energy and stamina make rest's gains easy to check, and the guest's 13-point hit
        // against 7 energy ends the battle.
        player.energy = 1;
        player.stamina = 10;
        command(3, 0);
        assertEquals("rest: energy + 100 / 20 + 1", 7, player.energy);
        assertEquals("stamina + 20 / 10 + 1", 13, player.stamina);
        GameDriver.press(GameDriver.FIRE);
        // the guest's dish 7: 25 x 60 % (guest below 6, bonus -1) = 15, variance 90 % = 13
        assertEquals("阿枫败北！", waitForResult());
        // A loss takes 10 of the 500 starting money and leaves energy at 1 instead of 7 - 13.
        assertEquals(490, player.money);
        assertEquals(1, player.energy);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(5, GameDriver.screen());
    }

    @Test
    public void escapeWorksHalfTheTimeAndNeverFromAStoryGuest() throws Exception {
        challenge();
        command(2, 0);
        assertEquals("阿枫逃跑成功！", GameDriver.lines("battleMenu")[0]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(5, GameDriver.screen());

        challenge();
        // Roll 99 fails the half chance to escape.
        GameDriver.fixRandom(99);
        command(2, 0);
        assertEquals("阿枫逃跑失败！", GameDriver.lines("battleMenu")[0]);
        GameDriver.press(GameDriver.FIRE);
        // A failed escape gives the guest its turn, subState 4, which then returns to the command
        // menu.
        assertEquals("the guest's turn", 4, GameDriver.getInt("subState"));
        waitForSubState(1);

        // attackPower holds the guest's number, as the rewards test shows; with guest 25 the
        // escape command is refused.
        GameDriver.set("attackPower", Integer.valueOf(25));
        command(0, 0);
        // The dish list is opened and left with BACK, which returns to the command menu before
        // escape is tried.
        GameDriver.press(GameDriver.BACK);
        command(2, 0);
        assertEquals("不能逃跑！", GameDriver.lines("battleMenu")[0]);
        GameDriver.press(GameDriver.FIRE);
        // The refusal goes straight back to the command menu, not to the guest's turn.
        assertEquals(1, GameDriver.getInt("subState"));
        assertEquals(19, GameDriver.screen());
    }

    @Test
    public void itemsRestoreOrStartABuffAndTheGuestStrikesBack() throws Exception {
        GameState player = challenge();
        // With items 8 and 12 owned, row 0 is item 8 and row 1, reached by DOWN, is item 12.
        player.inventory[12] = 1;
        player.inventory[8] = 1;
        player.energy = 10;
        command(1, 0);
        assertEquals("加加卡", GameDriver.lines("battleMenu")[0]);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        waitForSubState(1);
        assertEquals(0, player.inventory[12]);
        // Item 12 restores 40 % of 100: 10 + 40 = 50, then the guest's 13-point hit leaves 37.
        assertEquals("10 + 40 % of 100, less the guest's 13", 37, player.energy);

        command(1, 0);
        GameDriver.press(GameDriver.FIRE);
        waitForSubState(1);
        assertEquals(0, player.inventory[8]);
        assertEquals(8, GameDriver.getInt("bonusKind"));
        assertEquals("three turns, one spent", 2, GameDriver.getInt("bonusCount"));
    }

    @Test
    public void aComboStrikesWithItsDishesSharePaysItsStaminaAndDish25StartsItsBuff() throws Exception {
        GameState player = challenge();
        player.learnedCombos[0] = 1;
        // Mastery 1 puts dish 25 in the dish list, at row 2.
        player.dishMastery[25] = 1;
        player.stamina = 60;
        command(4, 0);
        assertEquals("返璞归真", GameDriver.lines("battleMenu")[0]);
        GameDriver.press(GameDriver.FIRE);
        waitForSubState(1);
        // dishes 0 and 1 with critical and 90 %: 13 + 19, two dishes keep 85 %
        assertEquals(90 - 27, GameDriver.getInt("curHp"));
        assertEquals(54, player.stamina);

        command(0, 2);
        assertEquals("燕窝四大件", GameDriver.lines("battleMenu")[2]);
        player.energy = 50;
        // Hp far above the hit keeps the battle going, so the buff can be checked on the guest's
        // turn.
        GameDriver.set("curHp", Integer.valueOf(1000));
        GameDriver.press(GameDriver.FIRE);
        waitForSubState(1);
        assertEquals(10, GameDriver.getInt("bonusKind"));
        assertEquals(1, GameDriver.getInt("bonusCount"));
        // Half of 13 truncates to 6: 50 - 6 = 44.
        assertEquals("the buff halves the guest's 13", 44, player.energy);
    }

    @Test
    public void dishDamageFollowsMasteryCriticalsBuffsAndTheGuestsWeakness() throws Exception {
        GameState player = GameDriver.onMap();
        GameCanvas game = GameDriver.canvas();
        GameDriver.fixRandom(99); // no critical, variance 105 %
        GameDriver.set("attackPower", Integer.valueOf(18));
        GameDriver.set("bonusCount", Integer.valueOf(0));
        // Dish 13's power 300 at 105 % is 315; guest 18 takes it without resistance.
        assertEquals("dish 13: power 300", 315, game.computeDamage(13));
        player.dishMastery[13] = 400;
        // 300 x 6/5 = 360, x 11/10 = 396, x 11/10 = 435, x 6/5 = 522, x 105 % = 548.
        assertEquals("x 6/5, 11/10, 11/10, 6/5, each truncated", 548, game.computeDamage(13));
        player.dishMastery[13] = 0;
        GameDriver.set("attackPower", Integer.valueOf(1));
        // 300 x 60 % = 180, then x 105 % = 189.
        assertEquals("川帮门客 resists dishes 7..13: 60 %", 189, game.computeDamage(13));
        GameDriver.set("attackPower", Integer.valueOf(18));
        GameDriver.set("bonusCount", Integer.valueOf(1));
        GameDriver.set("bonusKind", Integer.valueOf(0));
        // 300 x 3/2 = 450, then x 105 % = 472.
        assertEquals("card 0 raises dishes 7..13 by half", 472, game.computeDamage(13));
        GameDriver.set("bonusKind", Integer.valueOf(1));
        assertEquals(315, game.computeDamage(13));
        GameDriver.set("bonusKind", Integer.valueOf(8));
        assertEquals("card 8 raises every dish", 472, game.computeDamage(5));
        GameDriver.set("bonusCount", Integer.valueOf(0));
        assertEquals("two dishes keep 85 %", 624, game.groupTotal(16));
        GameDriver.fixRandom(0);
        GameDriver.set("critical", Boolean.FALSE);
        // 300 x 3/2 = 450, x 90 % = 405; the roll also sets the critical flag the test cleared.
        assertEquals("critical x 3/2, variance 90 %", 405, game.computeDamage(13));
        assertEquals(Boolean.TRUE, GameDriver.get("critical"));
    }

    @Test
    public void winRewardsFollowTheLevelGapTheStoryGuestAndTheLastHitsBonus() throws Exception {
        GameState player = GameDriver.onMap();
        GameDriver.fixRandom(0); // variance 90 %
        int[][] cases = { // player level, guest, battleResult, exp, gold
            {1, 1, 0, 36, 72}, // below the guest's level 3 - 1: 40 and 80
            {3, 1, 0, 18, 43}, // at its level: 20 and 48
            {5, 1, 0, 4, 10}, // above its level + 1: 5 and 12
            {1, 1, 4, 45, 108}, // result 4: exp x 5/4 and gold x 3/2
            {1, 27, 0, 45, 90}, // a story guest: 50 and 100
        };
        for (int i = 0; i < cases.length; i++) {
            // reset brings money back to 500 and clears the experience before each case, as the
            // expected totals assume.
            player.reset();
            player.level = cases[i][0];
            // Shows the result step of screen 19 directly, with the guest number in attackPower;
            // painting it grants the rewards.
            GameDriver.show(19, "subState", Integer.valueOf(5), "battleWon", Boolean.TRUE, "attackPower",
                    Integer.valueOf(cases[i][1]), "bonus", Integer.valueOf(0), "battleResult", Integer.valueOf(cases[i][2]));
            // Each expected value is the table's base x 90 %, truncated: for case 1, 48 x 90 % =
            // 43.2 gives 43.
            assertEquals("exp, case " + i, cases[i][3], player.experience);
            assertEquals("gold, case " + i, 500 + cases[i][4], player.money);
        }
        assertEquals("guest 27 gives dish 42", 1, player.dishMastery[42]);
    }
}
