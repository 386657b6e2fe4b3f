/*
 * Builds two TextPanels on a live canvas: a bottom box with a margin of 6 and a next button, and a
 * full-frame battle list with a margin of 8. The tests check scrolling through isFinished,
 * scrollDown and scrollUp. They also paint each panel in white on a black 128x160 image and read
 * pixels back, checking that wrapped text stays out of the margin, that options sit on the cursor
 * rows, and that the cyan next mark appears only while more text follows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The text box as paint case 20 builds it: the bottom box and the battle list frame. */
public class TextPanelTest {
    private TextPanel box;
    private TextPanel list;

    @Before
    public void build() throws Exception {
        // The canvas is created before the panels, which take GameCanvas.bottomFrame,
        // backButtonPos and fullFrame.
        GameDriver.canvas();
        // In MIDP, face 0, style 0 and size 8 are the system face, plain style and small size.
        Font font = Font.getFont(0, 0, 8);
        box = new TextPanel(new Button(ResourceLoader.load("/board.png")), new Point(8, 0), font, new Point(0, 0),
                GameCanvas.bottomFrame);
        box.setMargin(6, 6);
        box.addButton(new Button(ResourceLoader.load("/next.png")), GameCanvas.backButtonPos);
        list = new TextPanel(new Button(ResourceLoader.load("/fightf.png")), new Point(10, 8), font, new Point(0, 0),
                GameCanvas.fullFrame);
        list.setMargin(8, 8);
    }

    @Test
    public void longTextScrollsUntilItsLastLineIsInViewShortTextIsFinishedAtOnce() {
        box.setText("短句。\n第二行", 7);
        assertTrue(box.isFinished());

        // 400 characters with no spaces, so wrapping must break inside a run of characters rather
        // than at spaces.
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            text.append("没有空格的中文长句子");
        }
        box.setText(text.toString(), 7);
        assertFalse(box.isFinished());
        int downs = 0;
        // The cap of 100 scrolls stops a panel that never finishes from hanging the test.
        while (!box.isFinished() && downs < 100) {
            box.scrollDown();
            downs++;
        }
        assertTrue(box.isFinished());
        assertTrue("the text wraps to many pages", downs >= 3);
        // One step back puts the last line out of view again, so the panel is no longer finished.
        box.scrollUp();
        assertFalse(box.isFinished());
        box.setText("新的短句", 7);
        assertTrue("setText shows the new text from its first line", box.isFinished());
    }

    @Test
    public void wrappedLinesStayInsideTheFrameAndNextMarkShowsOnlyWhileTextFollows() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            text.append("字");
        }
        box.setText(text.toString(), 7);
        int[] argb = paint(box);
        // Rows 64 to 159 and columns 122 to 127 are the box's right margin of 6 pixels, which
        // wrapped text must not reach.
        for (int y = 64; y < 160; y++) {
            for (int x = 128 - 6; x < 128; x++) {
                assertFalse("text drawn in the right margin at " + x + "," + y, isText(argb[y * 128 + x]));
            }
        }
        // The next mark would be drawn at pixel (122, 155); 40 characters fit without it, and six
        // times that text overflows.
        assertFalse("no next mark when the text fits", isMark(argb[155 * 128 + 122]));
        box.setText(text.toString() + text + text + text + text + text, 7);
        argb = paint(box);
        assertTrue("next mark while more text follows", isMark(argb[155 * 128 + 122]));
    }

    @Test
    public void optionLinesSitOnTheCursorRows() {
        // a menu: the cursor points at 80 + 15 x row for option rows 0..4, which are lines 1..5
        box.setText("系统菜单：\n    存储游戏\n    退出游戏\n    音乐开关\n    游戏帮助\n    返回游戏\n", 7);
        assertTrue(box.isFinished());
        int[] argb = paint(box);
        for (int row = 0; row < 5; row++) {
            // For row 2, text must appear between y 108 and 121, nothing may appear at y 106 to
            // 107, and columns 25 to 30 stay clear from y 110 to 118, where the cursor is drawn
            // over the four-space indent.
            assertTrue("option " + row, textBetween(argb, 80 + 15 * row - 2, 80 + 15 * row + 11));
            assertFalse("gap above option " + row, textBetween(argb, 80 + 15 * row - 4, 80 + 15 * row - 3));
            for (int y = 80 + 15 * row; y < 80 + 15 * row + 9; y++) {
                for (int x = 25; x < 31; x++) {
                    assertFalse("the cursor's place at " + x + "," + y, isText(argb[y * 128 + x]));
                }
            }
        }
        // the battle lists: six rows at 8 + 15 x row
        list.setText("蛋炒饭\n酸辣汤\n麻婆豆腐\n白云猪手\n一品豆腐\n素火腿\n", 7);
        assertTrue(list.isFinished());
        argb = paint(list);
        for (int row = 0; row < 6; row++) {
            // Row 5 of the list must have text between y 83 and 96.
            assertTrue("list row " + row, textBetween(argb, 8 + 15 * row - 2, 8 + 15 * row + 11));
        }
    }

    private static int[] paint(TextPanel panel) {
        Image image = Image.createImage(128, 160);
        Graphics g = image.getGraphics();
        // The black fill and white pen make the drawn text the only near-white pixels.
        g.setColor(0);
        g.fillRect(0, 0, 128, 160);
        g.setColor(0xFFFFFF);
        panel.paint(g);
        int[] argb = new int[128 * 160];
        // A scanlength of 128 puts pixel (x, y) at index y * 128 + x, which the helpers below rely
        // on.
        image.getRGB(argb, 0, 128, 0, 0, 128, 160);
        return argb;
    }

    private static boolean textBetween(int[] argb, int top, int bottom) {
        for (int y = top; y <= bottom; y++) {
            for (int x = 0; x < 128; x++) {
                if (isText(argb[y * 128 + x])) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isText(int pixel) {
        // All three colour channels must be above 150, so only near-white pixels count as text.
        return (pixel & 0xFF) > 150 && ((pixel >> 8) & 0xFF) > 150 && ((pixel >> 16) & 0xFF) > 150;
    }

    private static boolean isMark(int pixel) {
        // The alpha byte is masked off, and only exact cyan counts as the next mark.
        return (pixel & 0xFFFFFF) == 0x00FFFF;
    }
}
