import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

    // --- 静态常量 ---
    public static final Size screenSize = new Size(128, 160);
    public static final Size boxSize    = new Size(128, 96);
    public static final Size panelSize  = new Size(128, 104);
    public static final Viewport camera      = new Viewport(new Point(0, 0), screenSize);
    /**
     * The frame starts at y 64 with height 96, so it ends at 160, the bottom of the screen.
     */
    public static final Viewport bottomFrame = new Viewport(new Point(0, 64), boxSize);
    public static final Viewport fullFrame   = new Viewport(new Point(0, 0), panelSize);

    /**
     * This point is 10 pixels in from the bottom-right corner of the 128x160 screen.
     */
    public static final Point corner        = new Point(118, 150);
    public static final Point backButtonPos = new Point(118, 86);

    // --- 实例字段 ---
    private MIDlet midlet;
    private GameState player;
    private TextPanel mainPanel;
    private TextPanel battlePanel;
    private TextPanel battleMenu;

    private boolean active;
    private boolean loaded;
    private boolean battleWon;

    private byte frameDelay;
    private byte nextScreen;
    private byte cookMode;
    private byte helpState;

    private int cursor        = 0;
    private int lastChoice    = -1;
    private int frame         = 0;
    private int pageIndex     = 0;
    private int selectedCell  = 0;
    private int cursorCell    = 0;
    private int enemyHealth;
    private int battleTurn    = 0;
    private int battleStep    = 0;
    private int coins         = 0;
    private int buttonRow     = 0;
    private int subState      = 0;
    private int index         = 0;
    private int escapeChance  = 0;
    private int pageCount     = 0;
    private int offsetX;
    private int offsetY;
    private int branch;
    private int bonusKind;
    private int attackPower;
    private int defense;
    private int curHp;
    private int luck;
    private int bonus;
    private int bonusCount;
    private int recoverAmount;
    private int goldAmount;
    private int clipWidth;
    private int clipHeight;

    private Font font;
    /**
     * Seeding with the current time gives a different sequence on each launch.
     */
    private Random random = new Random(System.currentTimeMillis());

    private boolean critical;
    private int battleResult;

    private boolean hidden;

    private Button boardImage;
    private Button boardBackImage;
    private Button button03;
    private Button button04;
    private Button button05;
    private Button button06;
    private Button button07;
    private Button button08;
    private Button button09;
    private Button bigMapImage;
    private Button button11;
    private Button button12;
    private Button button13;
    private Button button14;
    private Button button15;
    private Button button16;
    private Button button17;
    private Button button18;
    private Button button19;
    private Button button20;
    private Button button21;
    private Button button22;
    private Button button23;

    // --- 静态数据表 ---
    public static final byte[][] tileMap = {
        {2, 1, 1, 0, 1, 2, 2, 1, 0, 0, 0, 0, 0, 0, 0},
        {2, 1, 1, 0, 1, 2, 2, 1, 2, 1, 0, 0, 0, 0, 0},
        {2, 1, 1, 0, 1, 2, 2, 1, 2, 1, 0, 0, 1, 2, 0},
        {0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0},
        {2, 1, 1, 1, 1, 2, 2, 1, 2, 1, 0, 0, 1, 2, 1},
        {0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 0},
        {2, 1, 1, 0, 1, 2, 2, 1, 2, 1, 0, 0, 1, 2, 1}
    };

    /**
     * There are 15 points, one per eventTable row. Entries 4 and 11 share the same position.
     */
    public static final Point[] cellPositions = {
        new Point(47, 20),
        new Point(29, 36),
        new Point(87, 36),
        new Point(65, 58),
        new Point(43, 73),
        new Point(36, 90),
        new Point(74, 105),
        new Point(83, 120),
        new Point(36, 18),
        new Point(50, 36),
        new Point(33, 58),
        new Point(43, 73),
        new Point(18, 94),
        new Point(7, 109),
        new Point(40, 124)
    };

    /**
     * Each of the 10 columns pairs with one entry of boardPositions. A row fills either columns
     * 0-5 or columns 6-9.
     */
    public static final byte[][] eventTable = {
        {0, 0, 0, 0, 0, 0, 7, 8, 9, 6},
        {1, 2, 3, 4, 5, 6, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 7, 8, 9, 6},
        {0, 0, 0, 0, 0, 0, 7, 0, 0, 6},
        {0, 2, 3, 4, 0, 6, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 7, 8, 9, 6},
        {0, 0, 0, 0, 0, 0, 7, 8, 9, 6},
        {0, 2, 0, 4, 5, 6, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 7, 8, 9, 6},
        {1, 0, 3, 4, 0, 6, 0, 0, 0, 0},
        {1, 0, 3, 0, 0, 6, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 7, 8, 9, 6},
        {1, 2, 0, 0, 5, 6, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 7, 8, 9, 6},
        {0, 0, 0, 0, 0, 0, 7, 8, 0, 6}
    };

    public static final Point[] boardPositions = {
        new Point(32, 10),
        new Point(73, 10),
        new Point(105, 30),
        new Point(10, 75),
        new Point(32, 113),
        new Point(73, 113),
        new Point(33, 8),
        new Point(15, 28),
        new Point(7, 47),
        new Point(7, 67)
    };

    public static final String[] elementNames = {
        "\u6742", "\u5ddd", "\u7ca4", "\u5b54", "\u7d20", "\u5357", "\u6697"
    };

    public static final String[] gradeNames = {
        "D", "C", "B", "A", "S"
    };

    /**
     * The first six names repeat elementNames 1 to 6.
     */
    public static final String[] buffNames = {
        "\u5ddd", "\u7ca4", "\u5b54", "\u7d20", "\u5357", "\u6697",
        "\u5c01", "\u5c01", "\u52a0", "\u52a0", "\u51cf", "\u51cf"
    };

    /**
     * The last row reuses values from the rows above it.
     */
    public static final int[][] recipeTable = {
        {12, 0, 1, 8, 13, 14, 9},
        {15, 2, 3, 10, 16, 17, 11},
        {18, 4, 5, 6, 19, 20, 7},
        {14, 17, 20, 6, 9, 11, 7}
    };

    /**
     * There are five points, one per menuLabels entry, in the same order.
     */
    public static final Point[] cursorPoints = {
        new Point(76, 75),
        new Point(98, 93),
        new Point(87, 117),
        new Point(62, 117),
        new Point(55, 93)
    };

    public static final String[] menuLabels = {
        "\u83dc\u8c31", "\u9053\u5177", "\u9003\u8dd1", "\u4f11\u606f", "\u7ec4\u5408"
    };

    @Override
    public final void hideNotify() {
        // The platform calls this when the canvas leaves the display. showNotify clears the flag
        // again.
        hidden = true;
    }

    @Override
    public final void showNotify() {
        hidden = false;
    }

    public GameCanvas(MIDlet mid) {
        // Full-screen mode is requested before the render thread starts, so the canvas size is
        // already fixed when drawing begins.
        setFullScreenMode(true);
        active    = true;
        midlet    = mid;
        hidden    = false;
        subState  = 0;
        loaded    = true;
        // The arguments are MIDP's FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL.
        font      = Font.getFont(0, 0, 8);
        // frameDelay is a byte, so any value must stay at 127 or below.
        frameDelay = 25;
        // The thread starts last, after every field it reads has been set.
        new Thread(this).start();
    }
}
