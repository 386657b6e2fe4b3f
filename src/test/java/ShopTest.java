import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shop (screen 16) at map cell 4, whose row of recipeTable is 0: items 12, 0, 1, 8, 13, 14, 9. */
public class ShopTest {
    private GameState openShop() throws Exception {
        GameState player = GameDriver.onMap();
        // Option type 3 at cell 4 opens shop screen 16.
        GameDriver.enter(4, 3);
        assertEquals(16, GameDriver.screen());
        return player;
    }

    @Test
    public void buysAnItemAndSellsItForFourFifthsOfItsPrice() throws Exception {
        GameState player = openShop();
        GameDriver.press(GameDriver.FIRE);
        assertEquals("the buy list", "小补丸", GameDriver.lines("battlePanel")[1]);
        // Two FIREs pick item 12 and confirm, paying 80 of 500. Selling it back pays four fifths
        // of 80, which is 64, for 484.
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(420, player.money);
        assertEquals(1, player.inventory[12]);
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("the sell list", "小补丸", GameDriver.lines("battlePanel")[1]);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(484, player.money);
        assertEquals(0, player.inventory[12]);
        // With nothing left to sell, the list is replaced by a notice.
        assertEquals("您已没有道具可卖！", GameDriver.lines("battlePanel")[0]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(16, GameDriver.screen());
        // Two DOWNs from the sell entry reach row 3, leave, which returns to the location.
        GameDriver.press(GameDriver.DOWN, 2);
        assertEquals(3, GameDriver.getInt("buttonRow"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals("离开", 6, GameDriver.screen());
    }

    @Test
    public void refusesWhatThePlayerCannotPayHasNotOrNeedNotBeg() throws Exception {
        GameState player = openShop();
        // 79 is one short of item 12's price of 80, so buying shows the money notice on screen 9.
        player.money = 79;
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(9, GameDriver.screen());
        assertTrue(GameDriver.lines("battlePanel")[0].startsWith("您的金钱不够！"));
        assertEquals(0, player.inventory[12]);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.BACK);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("您没任何物品！", GameDriver.lines("battlePanel")[0]);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.DOWN);
        // Row 2 is begging, which is refused at 79 money.
        assertEquals("乞讨", 2, GameDriver.getInt("buttonRow"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals("not poor: money 79", "别装穷！", GameDriver.lines("battlePanel")[0]);
        GameDriver.press(GameDriver.FIRE);

        // At 49 money begging is granted. With rolls fixed at 2 it pays 30, taking money from 49
        // to 79, and takes all 40 experience.
        player.money = 49;
        player.experience = 40;
        GameDriver.fixRandom(2);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, GameDriver.getInt("subState"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals("begging pays 30", 79, player.money);
        assertEquals("and costs the experience", 0, player.experience);
    }

    @Test
    public void theSecondBuyPageConfirmsAndBuysTheSameItem() throws Exception {
        GameState player = openShop();
        GameDriver.press(GameDriver.FIRE);
        // Five DOWNs pass the first five items, 12, 0, 1, 8 and 13, to page 2, whose first row is
        // item 14 at a price of 250.
        GameDriver.press(GameDriver.DOWN, 5);
        assertEquals("page 2", 1, GameDriver.getInt("listPage"));
        assertEquals("九转金丹", GameDriver.lines("battlePanel")[1]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("九转金丹", GameDriver.lines("battlePanel")[0]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, player.inventory[14]);
        assertEquals(250, player.money);
    }

    @Test
    public void sellingFromTheSecondPageSellsTheItemShown() throws Exception {
        GameState player = openShop();
        // Items 0 to 6, held once each, give seven sell rows, so six DOWNs reach page 2's second
        // row.
        int[] held = {0, 1, 2, 3, 4, 5, 6};
        for (int i = 0; i < held.length; i++) {
            player.inventory[held[i]] = 1;
        }
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.DOWN, 6);
        assertEquals("page 2, row 1", 1, GameDriver.getInt("listPage"));
        assertEquals(GameState.items[6].name, GameDriver.lines("battlePanel")[2]);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(GameState.items[6].name, GameDriver.lines("battlePanel")[0]);
        GameDriver.press(GameDriver.FIRE);
        // Only item 6 is sold, for 320, four fifths of 400, and item 4 keeps its one.
        assertEquals(0, player.inventory[6]);
        assertEquals(1, player.inventory[4]);
        assertEquals(500 + 400 * 4 / 5, player.money);
    }
}
