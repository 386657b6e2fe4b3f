/*
 * Tests the story scripts that LevelData loads and how GameDriver plays them. The first test turns
 * the SKELETON table into the opcode each step of scripts 0..55 must have: 26 for a choice, 27 for
 * a story battle, 28 for an end, and any value in 0..25 for a plain step. The other tests drive
 * the game with key presses. They expect script text on screen 7, choices on screen 8, the story
 * battle on screen 19 and the map on screen 5, and they check chapter, reputation and dish mastery
 * on the player that GameDriver shares.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryTest {
    /**
     * For scripts 0..55: the length, then the step of every choice (C), story battle (B) and end
     * (E), as shared/story/SKELETON.md gives them; every other step is plain.
     */
    private static final String[] SKELETON = {
           "4 1C 3E", "13 9C 12E", "25 1B 12C 20C 24E", "11 5C 10E", "21 17C 20E", "11 1C 3C 10E",
           "33 2C 5B 25C 32E", "13 9C 12E", "39 1C 6C 31B 38E", "113 1C 3B 103C 109C 112E", "4 1C 3E",
           "4 1C 3E", "8 1C 5C 7E", "12 1C 6C 11E", "45 17B 19B 21B 44E", "33 1C 6C 32E", "5 1C 4E",
           "6 1C 3B 5E", "13 12E", "2 1E", "34 1C 33E", "9 1C 6C 8E", "4 1C 3E", "26 1C 3B 23C 25E",
           "4 1B 3E", "133 7B 9B 11B 13B 132E", "53 1B 52E", "2 1E", "4 1B 3E", "2 1E", "2 1E", "2 1E",
           "19 6B 14B 16B 18E", "4 1B 3E", "4 1B 3E", "15 9B 14E", "22 4C 8C 11C 13C 21E", "17 1C 3C 5C 16E",
           "21 4C 7C 17C 20E", "37 8C 20C 36E", "29 1C 4C 8C 25C 28E", "12 1C 3C 9C 11E", "32 1C 3C 8C 31E",
           "16 6B 15E", "14 1C 3B 5B 7B 13E", "17 2C 6C 16E",
           "40 15C 17C 19C 21C 23C 25C 27C 29C 31C 33C 35C 37C 39E", "2 1E", "2 1E",
           "39 16B 22B 28B 34B 36B 38E", "2 1E", "2 1E", "37 15B 21B 26B 32B 34B 36E", "2 1E", "2 1E",
           "43 14B 20B 26B 32B 38B 40B 42E"};

    @Test
    public void everyScriptLoadsWithItsSkeleton() {
        for (int n = 0; n < 56; n++) {
            // The first token is the script length and each later token is a step number followed
            // by a kind letter. For "25 1B 12C 20C 24E", step 1 expects 27, steps 12 and 20 expect
            // 26, step 24 expects 28, and the other 21 steps are plain.
            String[] parts = SKELETON[n].split(" ");
            int[] expected = new int[Integer.parseInt(parts[0])];
            // -1 marks a plain step, whose opcode is only range-checked below.
            java.util.Arrays.fill(expected, -1);
            for (int i = 1; i < parts.length; i++) {
                // The kind is only the last character, so multi-digit steps such as "103C" parse
                // to 103 from the substring before it.
                char kind = parts[i].charAt(parts[i].length() - 1);
                // Any letter other than C or B maps to 28, so the table uses E for every end.
                expected[Integer.parseInt(parts[i].substring(0, parts[i].length() - 1))] = kind == 'C' ? 26 : kind == 'B' ? 27 : 28;
            }
            // load replaces LevelData.current, which the asserts below read.
            LevelData.load(n);
            assertEquals("length of script " + n, expected.length, LevelData.current.ops.length);
            // Each op must have exactly one dialogue entry.
            assertEquals(expected.length, LevelData.current.dialogues.length);
            for (int step = 0; step < expected.length; step++) {
                int op = LevelData.current.ops[step];
                if (expected[step] == -1) {
                    assertTrue("script " + n + " step " + step + " is plain", op >= 0 && op <= 25);
                } else {
                    assertEquals("script " + n + " step " + step, expected[step], op);
                }
            }
        }
        // Script 0 is loaded again because the loop leaves script 55 as current; its step 1 is the
        // choice, whose dialogue holds the two indented options separated by blank lines.
        LevelData.load(0);
        assertEquals("    选项一\n \n \n    选项二", LevelData.current.dialogues[1]);
    }

    @Test
    public void newGamePlaysTheOpeningIntoTheMap() throws Exception {
        GameDriver.mainMenu();
        GameDriver.press(GameDriver.FIRE);
        assertEquals(2, GameDriver.screen());
        assertEquals(0, GameDriver.player().chapter);
        // The loop is capped at 20 presses so that a screen stuck at 2 fails the waitForScreen
        // below instead of hanging.
        for (int i = 0; i < 20 && GameDriver.screen() == 2; i++) {
            GameDriver.press(GameDriver.FIRE);
        }
        // the chapter title fades in and out, then the opening script starts
        GameDriver.waitForScreen(7);
        // battleTurn holds the running script number, and the panel shows step 0's text.
        assertEquals(0, GameDriver.getInt("battleTurn"));
        assertEquals("（事件0·第0句）", GameDriver.lines("battlePanel")[0]);
        // Script 0 is "4 1C 3E": step 1 opens the choice, FIRE takes the option and moves to step
        // 2, and step 3 ends on the map with the chapter still 0.
        GameDriver.press(GameDriver.FIRE);
        assertEquals("the choice", 8, GameDriver.screen());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(7, GameDriver.screen());
        assertEquals("（事件0·第2句）", GameDriver.lines("battlePanel")[0]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("the map", 5, GameDriver.screen());
        assertEquals(0, GameDriver.player().chapter);
    }

    @Test
    public void aMainEventPlaysItsChoicesAndStoryBattleAndAdvancesTheChapter() throws Exception {
        GameState player = GameDriver.onMap();
        player.chapter = 1;
        player.level = 2;
        GameDriver.fixRandom(0);
        // With chapter 1 and level 2, this cell starts script 2 ("25 1B 12C 20C 24E"), so the
        // first FIRE reaches its story battle at step 1.
        GameDriver.enter(5, 7);
        assertEquals(7, GameDriver.screen());
        assertEquals(2, GameDriver.getInt("battleTurn"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals("step 1 is a story battle", 19, GameDriver.screen());
        assertEquals(25, GameDriver.getInt("attackPower"));
        // this guest cannot be beaten: rest until the opponent's dish takes the last energy
        player.energy = 1;
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.DOWN, 3);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        // The battle advances by itself after the keys are pressed, so the test polls until
        // subState becomes 5 before it presses again.
        GameDriver.waitFor(new GameDriver.Check() {
            public boolean done() throws Exception {
                return GameDriver.getInt("subState") == 5;
            }
        });
        GameDriver.press(GameDriver.FIRE);
        assertEquals("a lost battle with this guest goes on with the story", 7, GameDriver.screen());
        // After the lost battle, the story resumes at step 2, the step after the battle.
        assertEquals(2, GameDriver.getInt("battleStep"));
        int choices = 0;
        // The cap of 40 presses bounds the walk to the end of the script; the two screen-8 visits
        // are the choices at steps 12 and 20.
        for (int i = 0; i < 40 && (GameDriver.screen() == 7 || GameDriver.screen() == 8); i++) {
            if (GameDriver.screen() == 8) {
                choices++;
            }
            GameDriver.press(GameDriver.FIRE);
        }
        assertEquals(2, choices);
        assertEquals(51, player.reputation);
        assertTrue("the second choice's first option gives dish 8", player.dishMastery[8] > 0);
        assertEquals(5, GameDriver.screen());
        // The end step at 24 moves the chapter from 1 to 2.
        assertEquals(2, player.chapter);
    }

    @Test
    public void event46ChoiceRaisesTheMasteryOfEveryDishUpToTheLast() throws Exception {
        GameState player = GameDriver.onMap();
        // Dish 48 gets a nonzero mastery so that the test can see the choice raise it to 31, the
        // same as dish 0.
        player.dishMastery[48] = 1;
        LevelData.load(46);
        // show opens screen 8 directly at step 15 of script 46, one of its choice steps, with
        // option 0 selected.
        GameDriver.show(8, "battleTurn", Integer.valueOf(46), "battleStep", Integer.valueOf(15), "choice",
                Integer.valueOf(0));
        GameDriver.press(GameDriver.FIRE);
        assertEquals(31, player.dishMastery[0]);
        assertEquals(31, player.dishMastery[48]);
        assertEquals(7, GameDriver.screen());
    }

    @Test
    public void theLastScriptEndsTheGameAndTheMainMenuPlaysItsMusicAgain() throws Exception {
        GameDriver.onMap();
        // The fight track is started first, so the final check proves that the return to the menu
        // switches the track back to "menu".
        Navigator.playTrack("fight");
        LevelData.load(49);
        // Script 49 ends at step 38, so FIRE on plain step 37 runs the end and leads through
        // screens 22 and 21 to screen 1.
        GameDriver.show(7, "battleTurn", Integer.valueOf(49), "battleStep", Integer.valueOf(37));
        GameDriver.press(GameDriver.FIRE);
        assertEquals(22, GameDriver.screen());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(21, GameDriver.screen());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, GameDriver.screen());
        assertEquals("menu", GameDriver.getStatic(Navigator.class, "track"));
    }
}
