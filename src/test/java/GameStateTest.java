/*
 * Runs on a plain GameState with no emulator. newGame() gives each test its own freshly reset
 * object, so values set in one test never carry into another.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The player's rules in GameState that the game's jobs rest on. */
public class GameStateTest {
    private GameState state;

    @Before
    public void newGame() {
        state = new GameState();
        state.reset();
    }

    @Test
    public void aNewGameStartsWithTwoDishesAndFullEnergy() {
        assertEquals(1, state.level);
        assertEquals(500, state.money);
        assertEquals(100, state.energy);
        assertEquals(20, state.stamina);
        assertEquals(2, state.countKnownDishes());
        assertEquals(1, state.getKnownDish(1));
        assertEquals("past the known dishes", 49, state.getKnownDish(2));
    }

    @Test
    public void experienceRaisesOneLevelAtATimeAndStopsAtLevel70() {
        // 99 stays below level 2. Adding 151 makes 250, which raises one level and leaves 150,
        // enough for level 3 on the next call even when it adds 0.
        assertFalse(state.addExperience(99));
        // Energy is dropped first so the level-up refill shows. Level 2's maxima are 130 energy
        // and 25 stamina, against 100 and 20 at level 1.
        state.energy = 1;
        assertTrue(state.addExperience(151));
        assertEquals(2, state.level);
        assertEquals(150, state.experience);
        assertEquals("a level up refills energy", state.maxEnergy(), state.energy);
        assertEquals(130, state.maxEnergy());
        assertEquals(25, state.maxStamina());
        assertTrue(state.addExperience(0));
        assertEquals(3, state.level);
        // At level 70 no level comes, and experience stops at 99 however much is added.
        state.level = 70;
        state.experience = 0;
        assertFalse(state.addExperience(500));
        assertEquals(70, state.level);
        assertEquals(99, state.experience);
    }

    @Test
    public void energyStaminaAndMoneyStayInTheirLimits() {
        // changeEnergy returns true only when energy would run out: +50 at full stays 100,
        // reaching exactly 0 is false, and -1 from 0 is true.
        assertFalse(state.changeEnergy(50));
        assertEquals(100, state.energy);
        assertFalse("landing on 0 is not running out", state.changeEnergy(-100));
        assertTrue(state.changeEnergy(-1));
        assertEquals(0, state.energy);
        state.changeStamina(100);
        assertEquals(20, state.stamina);
        state.changeStamina(-50);
        assertEquals("stamina has no lower bound", -30, state.stamina);
        state.addMoney(70000);
        assertEquals(60000, state.money);
        state.addMoney(-70000);
        assertEquals(0, state.money);
    }

    @Test
    public void masteryGainShrinksByTierAndOrbsAddHalf() {
        // Rows are start mastery, plain gain and gain with orbs. Orbs add half the plain gain
        // rounded down, so 5 becomes 7 and 3 becomes 4, and from 900 nothing is gained.
        int[][] tiers = {{0, 12, 18}, {99, 12, 18}, {100, 8, 12}, {300, 6, 9}, {500, 5, 7}, {600, 3, 4}, {800, 2, 3},
                {900, 0, 0}};
        for (int i = 0; i < tiers.length; i++) {
            state.dishMastery[5] = tiers[i][0];
            state.improveDish(5, false);
            assertEquals("from " + tiers[i][0], tiers[i][0] + tiers[i][1], state.dishMastery[5]);
            state.dishMastery[5] = tiers[i][0];
            state.improveDish(5, true);
            assertEquals("with orbs from " + tiers[i][0], tiers[i][0] + tiers[i][2], state.dishMastery[5]);
        }
        // The loop leaves dish 5 at 900. The group boost lifts it to 902 and dish 1 to 3 but
        // leaves dish 2 at 0, and addMasteryToAll then takes dish 1 to 203 while dish 3 stays 0.
        state.boostDishGroup(1);
        assertEquals("group 1 is dishes 0..6", 3, state.dishMastery[1]);
        assertEquals(902, state.dishMastery[5]);
        assertEquals("locked dishes stay locked", 0, state.dishMastery[2]);
        state.addMasteryToAll();
        assertEquals(203, state.dishMastery[1]);
        assertEquals(0, state.dishMastery[3]);
    }

    @Test
    public void aComboNeedsEveryDishMasteredToItsGradeAndCostsByGrade() {
        assertFalse(state.isComboComplete(0));
        // Combo 0 is met once dishes 0 and 1 both reach 100; 99 on dish 1 falls short.
        state.dishMastery[0] = 100;
        state.dishMastery[1] = 99;
        assertFalse(state.isComboComplete(0));
        state.dishMastery[1] = 100;
        assertTrue(state.isComboComplete(0));
        state.dishMastery[5] = 500;
        state.dishMastery[6] = 499;
        assertFalse("grade 4 dishes need 500", state.isComboComplete(16));
        assertEquals(40, state.getComboValue(0));
        assertEquals(200, state.getComboValue(16));
        // Learned combos list in index order, 3 then 16, and one past the end gives 18.
        state.learnedCombos[3] = 1;
        state.learnedCombos[16] = 1;
        assertEquals(2, state.countLearnedCombos());
        assertEquals(16, state.getLearnedCombo(1));
        assertEquals(18, state.getLearnedCombo(2));
    }

    @Test
    public void chapterGroupsPickTheMapCells() {
        // Chapter and group pairs: 0 and 2 give 0, 3 and 4 give 1, 5 and 9 give 2, 11 and 12 give
        // 3, 41 and 43 give 5, and 10, 13 and -1 give 6.
        int[][] groups = {{0, 0}, {2, 0}, {3, 1}, {4, 1}, {5, 2}, {9, 2}, {10, 6}, {11, 3}, {12, 3}, {13, 6}, {23, 4},
                {36, 4}, {41, 5}, {43, 5}, {51, 4}, {-1, 6}};
        for (int i = 0; i < groups.length; i++) {
            state.chapter = groups[i][0];
            assertEquals("chapter " + groups[i][0], groups[i][1], state.getChapterGroup());
        }
    }

    @Test
    public void nextEventNeedsItsChapterPlaceLevelMoneyAndUnsetFlag() {
        // At chapter 0, arguments 4 and 7 give event 1, and changing either gives 0.
        assertEquals(1, state.getNextEvent(4, 7));
        assertEquals(0, state.getNextEvent(4, 6));
        assertEquals(0, state.getNextEvent(7, 7));
        state.chapter = 1;
        assertEquals("level 2 needed", 0, state.getNextEvent(7, 5));
        state.level = 2;
        assertEquals(2, state.getNextEvent(7, 5));
        state.chapter = 25;
        assertEquals(14, state.getNextEvent(7, 14));
        state.chapter = 5;
        state.level = 5;
        // Side event 41 at chapter 5 and level 5 needs at least 200 money and achievementFlags[5]
        // unset.
        assertEquals("side event 41", 41, state.getNextEvent(4, 7));
        state.money = 199;
        assertEquals(0, state.getNextEvent(4, 7));
        state.money = 200;
        state.achievementFlags[5] = 1;
        assertEquals("played already", 0, state.getNextEvent(4, 7));
        // Event 46 for arguments 2 and 12 then turns on reputation, with 50 too low and 56 enough,
        // and on titleLevels[3] staying 0.
        state.achievementFlags[1] = 1;
        state.achievementFlags[6] = 1;
        state.level = 50;
        state.money = 5001;
        state.reputation = 50;
        assertEquals(0, state.getNextEvent(2, 12));
        state.reputation = 56;
        assertEquals(46, state.getNextEvent(2, 12));
        state.titleLevels[3] = 1;
        assertEquals(0, state.getNextEvent(2, 12));
    }
}
