/*
 * Runs a whole story-and-battle game on one canvas as a state machine keyed by the byte field
 * screen. keyPressed() handles input for the current screen, switches screen and subState, updates
 * shared counters and sets loaded. The run() thread repaints while loaded is set and drives the
 * timed screens: the logo chain, the stepwise asset load, the chapter-title fade and the battle
 * frames. paint() draws each screen, and several cases also advance state, load images or apply
 * battle effects. Counters such as cursor, buttonRow, bonusKind and listPage mean different things
 * on different screens, so each screen sets the ones it reads before switching to it.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Single canvas that runs the whole game. screen holds the id of the screen paint() draws, and
 * run() drives timed screens and battle frames on its own thread.
 */
public final class GameCanvas extends Canvas implements Runnable {

    // --- 静态常量 ---
    public static final Size screenSize = new Size(128, 160);
    /**
     * Size of bottomFrame: 128 wide and 96 high, so a frame placed at y = 64 ends exactly at the
     * bottom of the 160-pixel screen.
     */
    public static final Size boxSize    = new Size(128, 96);
    /**
     * Size of fullFrame: 128 by 104, the same area the battle screen clips to with setClip(0, 0,
     * 128, 104) while it animates, so battleMenu text stays inside the battle drawing area.
     */
    public static final Size panelSize  = new Size(128, 104);
    /**
     * Whole-screen viewport for mainPanel, which shows the prologue, the help text, the chapter
     * titles and the ending texts.
     */
    public static final Viewport camera      = new Viewport(new Point(0, 0), screenSize);
    /**
     * Viewport of battlePanel. It starts at y = 64, just below the 64-pixel scene strip that
     * screens 12 to 18 draw with setClip(0, 0, 128, 64), so the text box and the strip do not
     * overlap.
     */
    public static final Viewport bottomFrame = new Viewport(new Point(0, 64), boxSize);
    /**
     * Viewport of battleMenu, anchored at the top left and 104 pixels tall, covering the battle
     * area above the status bars.
     */
    public static final Viewport fullFrame   = new Viewport(new Point(0, 0), panelSize);

    /**
     * Button position passed to addButton for mainPanel and battleMenu; it sits 10 pixels in from
     * the right and bottom edges of the 128 by 160 screen.
     */
    public static final Point corner        = new Point(118, 150);
    /**
     * Button position passed to addButton for battlePanel, whose viewport is the lower box rather
     * than the whole screen.
     */
    public static final Point backButtonPos = new Point(118, 86);

    // --- 实例字段 ---
    private MIDlet midlet;
    /**
     * Created only in the last loading step of screen 20, together with the three panels. Every
     * screen after the music prompt reads player or a panel, so nothing may reach those screens
     * before loading has finished.
     */
    private GameState player;
    /**
     * mainPanel draws full-screen text on screens 2, 3, 4, 21 and 22; battlePanel draws the lower
     * text box of screens 7 to 18; battleMenu draws the text area of the battle screen 19.
     */
    private TextPanel mainPanel;
    private TextPanel battlePanel;
    /**
     * battleMenu text is set by keyPressed for the flee, rest and empty-list messages and by paint
     * for the dish, item and combo lists; battle step 2 then paints whatever it holds.
     */
    private TextPanel battleMenu;

    /**
     * Loop condition of run(). The constructor sets it and no shown code clears it, so the thread
     * keeps looping for the life of the canvas.
     */
    private boolean active;
    // set when the screen needs repainting
    private boolean loaded;
    /**
     * Outcome of the last battle. run() sets it true when the player's action leaves the opponent
     * at 0 hp and false when the opponent's turn leaves energy at 0; the result step, the
     * post-battle script jumps and the ending chosen after script 35 read it.
     */
    private boolean battleWon;

    // current screen
    private byte screen;
    /**
     * Screen that screens 9 and 21 jump to on any key. The flee command also stores its outcome
     * here: 5 after a successful escape, 19 after a failed one, and battle step 2 reads it on the
     * next key.
     */
    private byte nextScreen;
    // the save-slot screen loads the chosen slot at 0 and saves into it at 1
    private byte slotMode;
    /**
     * Where the help text returns: 0 when it was opened from the main menu (back to screen 1), 1
     * when it was opened from the system menu (back to screen 14).
     */
    private byte helpState;

    /**
     * Multi-use selector: main menu option 0 to 4, battle command 0 to 4 (indexing cursorPoints
     * and menuLabels), row in the shop lists, quick-level option 0 to 2, and the learn/back choice
     * on the combo confirm step.
     */
    private int cursor        = 0;
    /**
     * Battle command whose list was opened last, or -1 at the start of a fight. Flee and rest do
     * not change it. When the dish list is opened and the last list opened was also the dish list,
     * its page and row are kept instead of reset.
     */
    private int lastChoice    = -1;
    /**
     * Animation counter. Screen 4 counts 0 to 31 for the title fade; in battle the player's action
     * counts from -1 up to 39 and the opponent's turn from 39 up to 79, and paint acts on
     * particular values.
     */
    private int frame         = 0;
    /**
     * Page of the big map: 0 shows cells 0 to 7, 1 shows cells 8 to 14.
     */
    private int pageIndex     = 0;
    /**
     * Chosen map cell: a column of tileMap, an index into cellPositions, and the row of eventTable
     * used on the location screen. getDialogue and the shop also branch on it.
     */
    private int selectedCell  = 0;
    /**
     * Chosen option on the location screen: a column of eventTable and an index into
     * boardPositions. Screens 7 and 10 also pass it to selectFrame(2, ...) to pick their
     * background.
     */
    private int cursorCell    = 0;
    /**
     * Page of the location options: 0 shows columns 0 to 5 of eventTable, 1 shows columns 6 to 9.
     */
    private int boardPage;
    /**
     * Id of the loaded script, passed to LevelData.load. 0 is the opening script, 25 gets an
     * endingRoute first, 35 leads to one of two endings, and 49, 52 and 55 end with the final
     * text.
     */
    private int battleTurn    = 0;
    /**
     * Index of the current step in LevelData.current.ops and dialogues. Confirm usually adds 1,
     * but many script and step pairs add more, so changing a script's length means checking every
     * jump that lands past it.
     */
    private int battleStep    = 0;
    /**
     * Answer 0 or 1 on the two-option screen 8; it is reset to 0 each time that screen opens.
     */
    private int choice        = 0;
    /**
     * Menu row on the text-box screens, and the row within the current page of the battle lists,
     * which hold 6 rows per page.
     */
    private int buttonRow     = 0;
    /**
     * Step within the current screen. On the loading screens 20 and 24, paint itself advances it
     * once per call.
     */
    private int subState      = 0;
    /**
     * Save slot 0 to 2 on screen 11, wrapping in both directions.
     */
    private int index         = 0;
    /**
     * Current page of a paged list; pageCount, next to it, is the number of pages, computed from
     * the list length when the list opens.
     */
    private int listPage      = 0;
    private int pageCount     = 0;
    /**
     * Row of recipeTable sold by the current shop, chosen from selectedCell when the buy list
     * opens.
     */
    private int shopType;
    // which of the three endings event 25 leads to
    private int endingRoute;
    /**
     * Answer given at battleStep 6 of script 13; when chapter 12 ends, 0 moves on to chapter 13
     * and 1 to chapter 25.
     */
    private int branch;
    /**
     * Multi-use value: the active buff kind (an index into buffNames) during battle, the question
     * index on the quiz screen, the yes/no row on the shop confirm steps, and the price on the
     * combo confirm step.
     */
    private int bonusKind;
    /**
     * Index into GameState.guests of the current or offered opponent. It also picks the face
     * through selectFrame(3, ...), the power tier of the opponent's dishes, the resisted dish
     * group in computeDamage, and whether fleeing is allowed (below 25).
     */
    private int attackPower;
    /**
     * Opponent's full and current hp. A challenge scales the guest's hp by bonus; a scripted fight
     * uses the guest's hp unscaled.
     */
    private int maxHp;
    private int curHp;
    /**
     * Dish the opponent uses this turn, picked at frame 45 and read for its power at frame 62.
     */
    private int dishChoice;
    /**
     * Random offset -1, 0 or 1 drawn when a challenge is offered. It moves the shown level, the hp
     * by 10 percent per step, the opponent's power by 15 points of percent, the reward thresholds
     * and the dish-drop chance; scripted fights do not use it.
     */
    private int bonus;
    /**
     * Turns left on the buff named by bonusKind. run() takes one off after each opponent turn the
     * player survives, and the key that leaves the battle intro sets it to 0.
     */
    private int bonusCount;
    /**
     * recoverAmount and goldAmount are the x and y offsets that selectFrame chose inside its
     * sheet; callers draw the sheet at the target point minus these offsets so the chosen frame
     * lands inside the clip.
     */
    private int recoverAmount;
    private int goldAmount;
    /**
     * Width and height of the chosen frame, used as the clip size. selectFrame(3, ...) leaves them
     * as they were, so face drawing sets its own clip.
     */
    private int clipWidth;
    private int clipHeight;

    /**
     * Small system font, set on the Graphics at the start of every paint.
     */
    private Font font;
    /**
     * Seeded from the clock, so rolls differ between runs; rollPercent, applyVariance and the
     * random picks in keyPressed all draw from it.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Set when a damage roll crits, by computeDamage or the opponent's frame-62 roll. Each damage
     * step clears it first, and paint draws the crit label from it.
     */
    private boolean critical;
    /**
     * Extra-effect code of the last player action: 0 none, 1 an effect happened (only the marker
     * is drawn), and 2 to 6 also raise the win rewards in the result step.
     */
    private int battleResult;

    /**
     * Set while the canvas is not shown; run() stops advancing battle frames until it clears
     * again.
     */
    private boolean hidden;

    /**
     * Screen images. Most are loaded once by screen 20; the logo, menu background and save-slot
     * images are loaded inside paint instead and dropped again right after drawing.
     */
    private Button boardImage;
    private Button boardBackImage;
    private Button nextImage;
    private Button logoImage;
    private Button logo1Image;
    private Button logo2Image;
    private Button menuBgImage;
    private Button selectImage;
    private Button select2Image;
    private Button bigMapImage;
    private Button midMapImage;
    private Button sceneImage;
    private Button headsImage;
    private Button knifeImage;
    private Button starImage;
    private Button moonImage;
    private Button cityImage;
    private Button city1Image;
    private Button fightImage;
    private Button fightIconImage;
    private Button fightFrameImage;
    private Button saveSlotImage;
    private Button saveBgImage;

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
     * Top-left point of each of the 15 map cells, indexed like the tileMap columns.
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
     * Options at each map cell: row = selectedCell, column = option slot, value = kind. keyPressed
     * sends 6 to the map, 1 to the inn (12), 3 to the shop (16), 5 to the quiz (13), 2, 4, 7 and 9
     * to a script or townsfolk line, and 8 to combo learning on cell 2 or a challenge elsewhere.
     * Each row fills columns 0 to 5 (page 0) or 6 to 9 (page 1), and the last slot of that page is
     * 6.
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

    /**
     * Draw point of each option slot's label, indexed like the eventTable columns: 0 to 5 on page
     * 0, 6 to 9 on page 1.
     */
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

    /**
     * Seven group labels, one per block of 7 dish ids; the dish list shows elementNames[dish / 7].
     */
    public static final String[] elementNames = {
        "\u6742", "\u5ddd", "\u7ca4", "\u5b54", "\u7d20", "\u5357", "\u6697"
    };

    /**
     * Labels for GameState.dishes[...].grade values 0 to 4.
     */
    public static final String[] gradeNames = {
        "D", "C", "B", "A", "S"
    };

    /**
     * Twelve buff labels indexed by bonusKind. Items 0 to 11 set bonusKind to their own id when
     * used; dishes and combos set 6, 8 or 10.
     */
    public static final String[] buffNames = {
        "\u5ddd", "\u7ca4", "\u5b54", "\u7d20", "\u5357", "\u6697",
        "\u5c01", "\u5c01", "\u52a0", "\u52a0", "\u51cf", "\u51cf"
    };

    /**
     * Stock of each shop as item ids: row = shopType. Each row has 7 items shown as 5 on page 0
     * and 2 on page 1, so listPage * 5 + row stays within 0 to 6.
     */
    public static final int[][] recipeTable = {
        {12, 0, 1, 8, 13, 14, 9},
        {15, 2, 3, 10, 16, 17, 11},
        {18, 4, 5, 6, 19, 20, 7},
        {14, 17, 20, 6, 9, 11, 7}
    };

    /**
     * Where the marker is drawn for each battle command, indexed by cursor 0 to 4.
     */
    public static final Point[] cursorPoints = {
        new Point(76, 75),
        new Point(98, 93),
        new Point(87, 117),
        new Point(62, 117),
        new Point(55, 93)
    };

    /**
     * Labels of the five battle commands, in the order keyPressed handles the cursor: 0 dishes, 1
     * items, 2 flee, 3 rest, 4 combos.
     */
    public static final String[] menuLabels = {
        "\u83dc\u8c31", "\u9053\u5177", "\u9003\u8dd1", "\u4f11\u606f", "\u7ec4\u5408"
    };

    /**
     * The device calls hideNotify when the canvas leaves the display and showNotify when it
     * returns; the flag pauses the battle animation in run().
     */
    @Override
    public final void hideNotify() {
        hidden = true;
    }

    @Override
    public final void showNotify() {
        hidden = false;
    }

    /**
     * Starts at screen 25, the first timed logo; run() then walks through 25, 23, 0 and the
     * loading screen 20.
     */
    public GameCanvas(MIDlet mid) {
        setFullScreenMode(true);
        active    = true;
        midlet    = mid;
        hidden    = false;
        subState  = 0;
        loaded    = true;
        font      = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // screen is a byte, so any value must stay at 127 or below.
        screen = 25;
        // The thread starts last, after screen, loaded and the font are set, because run() reads
        // them straight away.
        new Thread(this).start();
    }

    /**
     * Draws the current screen. Many cases also change game state here: they
     * consume items, apply rests and damage, and load assets. Each screen value must therefore be
     * painted exactly once for its effects to happen once. Most cases clear loaded afterwards, so
     * run() stops repainting until a screen change sets it again.
     */
    public final void paint(Graphics graphics) {
        graphics.setFont(font);
        switch (screen) {
            case 0:
                // The logo is loaded on each paint and not kept in the field afterwards. loaded
                // stays true, and run() moves on after its one-second wait.
                logoImage = new Button(ResourceLoader.load("/logo.png"));
                graphics.drawImage(logoImage.image, 0, 0, 20);
                logoImage = null;
                return;
            case 1:
                // Main menu background, reloaded on each paint and dropped after drawing like the
                // logos.
                menuBgImage = new Button(ResourceLoader.load("/menu.png"));
                graphics.drawImage(menuBgImage.image, 0, 0, 20);
                // The selector moves 9 pixels per option: cursor 0 draws at y = 113, and 1
                // draws at y = 122.
                graphics.drawImage(selectImage.image, 51, 113 + 9 * cursor, 20);
                menuBgImage = null;
                loaded = false;
                return;
            case 2:
            case 3:
            case 21:
            case 22:
                // Text screens: keyPressed puts the text into mainPanel before switching here, so
                // this case only draws it in white.
                graphics.setColor(16777215);
                mainPanel.paint(graphics);
                loaded = false;
                return;
            case 4:
                // Title fade: 1118481 is 0x111111, so frame 0 gives black, frame 15 gives 0xFFFFFF
                // (white), and frames 16 to 31 step back down until frame 31 gives 0. run() moves
                // frame on every 80 ms.
                if (frame < 16) {
                    graphics.setColor(1118481 * frame);
                } else {
                    graphics.setColor(1118481 * (31 - frame));
                }
                // Title picked from player.chapter. The listed values are chapters that keyPressed
                // sends to this fade; any other value, including 44, falls to the last title.
                if (player.chapter == 0) {
                    mainPanel.setText(" \n \n \n \u5e8f\u7ae0  \u521d\u51fa\u8305\u5e90", 7);
                } else if (player.chapter == 3) {
                    mainPanel.setText(" \n \n \n \u4e00\u7ae0  \u98ce\u4e91\u4e4d\u8d77", 7);
                } else if (player.chapter == 6) {
                    mainPanel.setText(" \n \n \n \u4e8c\u7ae0  \u521d\u9732\u950b\u8292", 7);
                } else if (player.chapter == 10) {
                    mainPanel.setText(" \n \n \n \u4e09\u7ae0  \u5cf0\u56de\u8def\u8f6c", 7);
                } else if (player.chapter == 15 || player.chapter == 27) {
                    mainPanel.setText(" \n \n \n \u56db\u7ae0  \u67f3\u6697\u82b1\u660e", 7);
                } else if (player.chapter == 19 || player.chapter == 31) {
                    mainPanel.setText(" \n \n \n \u4e94\u7ae0  \u4e4c\u4e91\u853d\u65e5", 7);
                } else if (player.chapter == 23 || player.chapter == 35) {
                    mainPanel.setText(" \n \n \n \u516d\u7ae0  \u6c34\u843d\u77f3\u51fa", 7);
                } else if (player.chapter == 51 || player.chapter == 54 || player.chapter == 57) {
                    mainPanel.setText(" \n \n \n \u7ec8\u7ae0  \u5c0f\u5c4b\u8bba\u53a8", 7);
                } else if (player.chapter == 37 || player.chapter == 38) {
                    mainPanel.setText(" \n \n \n \u56db\u7ae0  \u8d70\u6295\u65e0\u8def", 7);
                } else if (player.chapter == 41) {
                    mainPanel.setText(" \n \n \n \u4e94\u7ae0  \u8bef\u5165\u6b67\u9014", 7);
                } else {
                    mainPanel.setText(" \n \n \n \u7ec8\u7ae0  \u5dc5\u5cf0\u4e4b\u6218", 7);
                }
                mainPanel.paint(graphics);
                // loaded is not cleared here; run() keeps repainting this screen on its own timer
                // while the fade runs.
                return;
            case 5:
                {
                    // bigMapImage holds 128-pixel-wide pages side by side. pageIndex
                    // selects the page here.
                    graphics.drawImage(bigMapImage.image, -128 * pageIndex, 0, 20);
                    graphics.drawImage(nextImage.image, 117, 149, 20);
                    int chapterGroup = player.getChapterGroup();
                    // Cells of the shown page: for page 0 the bounds are 0 and 8, giving cells 0
                    // to 7; for page 1 they are 8 and 15, giving cells 8 to 14.
                    for (int cell = 8 * pageIndex; cell < 7 * pageIndex + 8; cell++) {
                        if (tileMap[chapterGroup][cell] > 0) {
                            // Each visible cell draws a 16-pixel marker, then its name frame from
                            // the city sheet beside it. selectFrame sets the offsets and clip size
                            // that the next two calls read, so it must stay between them.
                            graphics.setClip(cellPositions[cell].x, cellPositions[cell].y, 16, 16);
                            if (tileMap[chapterGroup][cell] == 1) {
                                graphics.drawImage(selectImage.image, cellPositions[cell].x, cellPositions[cell].y, 20);
                            } else {
                                graphics.drawImage(select2Image.image, cellPositions[cell].x, cellPositions[cell].y, 20);
                            }
                            selectFrame(0, cell);
                            graphics.setClip(cellPositions[cell].x + 10, cellPositions[cell].y - 1, clipWidth, clipHeight);
                            graphics.drawImage(cityImage.image, cellPositions[cell].x + 10 - recoverAmount,
                                    cellPositions[cell].y - 1 - goldAmount, 20);
                        }
                    }
                    // The knife marks the chosen cell only when it lies on the shown page; on page
                    // 1 a selection still on page 0 is not drawn.
                    if (selectedCell >= pageIndex * 8) {
                        graphics.setClip(cellPositions[selectedCell].x + 5, cellPositions[selectedCell].y - 5, 20, 20);
                        graphics.drawImage(knifeImage.image, cellPositions[selectedCell].x + 5,
                                cellPositions[selectedCell].y - 5, 20);
                    }
                    loaded = false;
                    return;
                }
            case 6:
                // midMapImage pages are 128 pixels wide and selected by boardPage on this
                // screen.
                graphics.drawImage(midMapImage.image, -128 * boardPage, 0, 20);
                // Location name at the top. The x term 37 + (5 - width / 12) * 6 centres it on x =
                // 67: width 12 starts at 61, 24 at 55, 48 at 43, 60 at 37.
                selectFrame(0, selectedCell);
                graphics.setClip(37 + (5 - clipWidth / 12) * 6, 40, clipWidth, clipHeight);
                graphics.drawImage(cityImage.image, 37 + (5 - clipWidth / 12) * 6 - recoverAmount, 40 - goldAmount, 20);
                graphics.setColor(14540253);
                // Option labels of the shown page: page 0 covers slots 0 to 5, page 1 slots 6 to
                // 9; empty slots are skipped with the same test that navigation uses.
                for (int spot = boardPage * 6; spot < 6 + 4 * boardPage; spot++) {
                    if (eventTable[selectedCell][spot] != 0) {
                        selectFrame(1, spot);
                        graphics.setClip(boardPositions[spot].x, boardPositions[spot].y, clipWidth, clipHeight);
                        graphics.drawImage(city1Image.image, boardPositions[spot].x - recoverAmount,
                                boardPositions[spot].y - goldAmount, 20);
                    }
                }
                // Marker beside the chosen option, then the clip is reset to the whole screen
                // before the status numbers and bars.
                graphics.setClip(boardPositions[cursorCell].x + 2, boardPositions[cursorCell].y, 20, 20);
                graphics.drawImage(knifeImage.image, boardPositions[cursorCell].x + 2, boardPositions[cursorCell].y, 20);
                graphics.setClip(0, 0, 128, 160);
                graphics.drawString(new Integer(player.level).toString(), 25, 128, 20);
                graphics.drawString(new Integer(player.experience).toString(), 107, 128, 20);
                graphics.setColor(16711680);
                // Energy and stamina bars are 34 pixels long at full. Energy 50 of 200 gives 34 *
                // 50 / 200 = 8 pixels; multiplying first keeps small values visible, and the
                // maxima must not be 0.
                graphics.fillRect(27, 148, 34 * player.energy / player.maxEnergy(), 3);
                graphics.setColor(255);
                graphics.fillRect(87, 147, 34 * player.stamina / player.maxStamina(), 3);
                loaded = false;
                return;
            case 7:
                {
                    // Background of the script screen. Some script and step ranges force a fixed
                    // sheet frame; otherwise the location's option slot picks it. selectFrame(2,
                    // ...) gives 3, 1, 6 and 7 their own frames and every other value one shared
                    // frame.
                    if (battleTurn == 3 && battleStep > 8) {
                        selectFrame(2, 8);
                    } else if (battleTurn == 5 && battleStep > 8) {
                        selectFrame(2, 6);
                    } else if (battleTurn == 6 && battleStep > 16 && battleStep < 31) {
                        selectFrame(2, 7);
                    } else if (battleTurn == 14 && battleStep > 24) {
                        selectFrame(2, 1);
                    } else if (battleTurn == 16 && battleStep > 2) {
                        selectFrame(2, 6);
                    } else if (battleTurn == 18 && battleStep > 10) {
                        selectFrame(2, 1);
                    } else if (battleTurn == 26 && battleStep > 23 && battleStep <= 50) {
                        selectFrame(2, 6);
                    } else if (battleTurn == 26 && battleStep > 50) {
                        selectFrame(2, 1);
                    } else {
                        selectFrame(2, cursorCell);
                    }
                    graphics.setClip(0, 0, clipWidth, clipHeight);
                    graphics.drawImage(sceneImage.image, -recoverAmount, -goldAmount, 20);
                    int head;
                    // An op value below 25 is a face index into a 5-column grid of 48-pixel faces:
                    // face 7 sits in column 2, row 1, so the sheet is drawn at (2 - 96, 16 - 48).
                    // Values of 25 and up draw no face; keyPressed reads 26, 27 and 28 as choice,
                    // fight and end.
                    if ((head = LevelData.current.ops[battleStep]) < 25) {
                        graphics.setClip(2, 16, 48, 48);
                        graphics.drawImage(headsImage.image, 2 - head % 5 * 48, 16 - head / 5 * 48, 20);
                    }
                    graphics.setColor(16777215);
                    battlePanel.paint(graphics);
                    loaded = false;
                    return;
                }
            case 8:
                graphics.setColor(16777215);
                // The choice screen calls paintBox rather than paint, then adds the answer marker
                // and a fixed face.
                battlePanel.paintBox(graphics);
                // The two options are 45 pixels apart, selected by choice 0 or 1.
                graphics.drawImage(knifeImage.image, 25, 67 + 45 * choice, 20);
                graphics.setClip(2, 16, 48, 48);
                graphics.drawImage(headsImage.image, -142, 16, 20);
                loaded = false;
                return;
            case 9:
                // Plain message box; keyPressed leaves for nextScreen on any key.
                graphics.setColor(16777215);
                battlePanel.paint(graphics);
                loaded = false;
                return;
            case 10:
                // Townsfolk line from getDialogue over the location's background, with one fixed
                // face.
                selectFrame(2, cursorCell);
                graphics.setClip(0, 0, clipWidth, clipHeight);
                graphics.drawImage(sceneImage.image, -recoverAmount, -goldAmount, 20);
                graphics.setClip(2, 16, 48, 48);
                graphics.drawImage(headsImage.image, -190, -32, 20);
                graphics.setColor(16777215);
                battlePanel.paint(graphics);
                loaded = false;
                return;
            case 11:
                {
                    // Both save images are loaded for this paint only and set back to null at the
                    // end of the case.
                    saveSlotImage = new Button(ResourceLoader.load("/save.png"));
                    saveBgImage = new Button(ResourceLoader.load("/save1.png"));
                    graphics.setColor(16777215);
                    graphics.drawImage(saveBgImage.image, 0, 0, 20);
                    for (int slot = 0; slot < 3; slot++) {
                        graphics.drawImage(saveSlotImage.image, 0, 13 + slot * 49, 20);
                        int[] saveInfo;
                        // loadSave returns a slot summary: [0] equal to 0 means empty; otherwise
                        // [1] and [3] are drawn as numbers and [2] is a chapter turned into a
                        // chapter label.
                        if ((saveInfo = CookingLogic.loadSave(slot))[0] == 0) {
                            graphics.drawString("\u7a7a\u5b58\u6863", 35, 30 + slot * 49, 20);
                        } else {
                            graphics.drawString(new Integer(saveInfo[1]).toString(), 30, 13 + slot * 49, 20);
                            graphics.drawString(new Integer(saveInfo[3]).toString(), 70, 13 + slot * 49, 20);
                            String chapterName;
                            // Chapter ranges: 0 to 2, 3 to 5 and 6 to 9 each have a label; 15 to
                            // 18, 27 to 30 and 37 to 40 share one; 19 to 22, 31 to 34 and 41 to 43
                            // share one; 23 to 24 and 35 to 36 share one; 44 and up have one; 10
                            // to 14, 25 and 26 take the last branch. Chapter 28 shows the same
                            // label as 15.
                            if (saveInfo[2] < 3) {
                                chapterName = "\u5e8f\u7ae0";
                            } else if (saveInfo[2] < 6) {
                                chapterName = "\u4e00\u7ae0";
                            } else if (saveInfo[2] < 10) {
                                chapterName = "\u4e8c\u7ae0";
                            } else if (saveInfo[2] >= 15 && saveInfo[2] < 19 || saveInfo[2] >= 27 && saveInfo[2] < 31
                                    || saveInfo[2] >= 37 && saveInfo[2] < 41) {
                                chapterName = "\u56db\u7ae0";
                            } else if (saveInfo[2] >= 19 && saveInfo[2] < 23 || saveInfo[2] >= 31 && saveInfo[2] < 35
                                    || saveInfo[2] >= 41 && saveInfo[2] < 44) {
                                chapterName = "\u4e94\u7ae0";
                            } else if (saveInfo[2] >= 23 && saveInfo[2] < 25 || saveInfo[2] >= 35 && saveInfo[2] < 37) {
                                chapterName = "\u516d\u7ae0";
                            } else if (saveInfo[2] >= 44) {
                                chapterName = "\u7ec8\u7ae0";
                            } else {
                                chapterName = "\u4e09\u7ae0";
                            }
                            graphics.drawString(chapterName, 35, 30 + slot * 49, 20);
                        }
                    }
                    // Slots are 49 pixels apart, so index 2 puts the marker at y = 128.
                    graphics.drawImage(knifeImage.image, 45, 30 + 49 * index, 20);
                    saveSlotImage = null;
                    saveBgImage = null;
                    loaded = false;
                    return;
                }
            case 12:
                {
                    graphics.setClip(0, 0, 128, 64);
                    graphics.drawImage(sceneImage.image, 0, -128, 20);
                    graphics.setColor(16777215);
                    // Room price rises by 10 every 15 levels because the division comes first:
                    // level 14 pays 10, level 15 pays 20, level 30 pays 30. keyPressed charges the
                    // same formula.
                    int price = player.level / 15 * 10 + 10;
                    // On entry (subState 0) a player who cannot pay is sent to message screen 9
                    // from inside paint; repaint() then draws that screen, and loaded is left set.
                    if (subState == 0) {
                        if (player.money < price) {
                            battlePanel.setText("\u7a77\u5149\u86cb\u6eda\u51fa\u53bb\uff01", 7);
                            screen = 9;
                            nextScreen = 6;
                            repaint();
                            return;
                        }
                        subState++;
                    }
                    battlePanel.setText(new StringBuffer().append("\u60a8\u8981\u4f4f\u5e97\u5417\uff1f\n\u53ea\u8981")
                            .append(price).append("\u4e24\u3002\n").append("    \u662f\n").append("    \u5426\n")
                            .append("\u91d1\u94b1\uff1a").append(player.money).toString(), 7);
                    battlePanel.paint(graphics);
                    // Marker beside yes or no, 15 pixels apart by buttonRow.
                    graphics.setClip(25, 95 + 15 * buttonRow, 20, 20);
                    graphics.drawImage(knifeImage.image, 25, 95 + 15 * buttonRow, 20);
                    loaded = false;
                    return;
                }
            case 13:
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, 0, -192, 20);
                graphics.setColor(16777215);
                // Same entry check as the inn, with a fixed fee of 20.
                if (subState == 0) {
                    if (player.money < 20) {
                        battlePanel.setText("\u51d1\u8db3\u5b66\u8d39\u518d\u6765\uff01", 7);
                        screen = 9;
                        nextScreen = 6;
                        repaint();
                        return;
                    }
                    subState++;
                }
                // Quiz steps: 1 asks to pay; 2, 5 and 8 show a question; 3, 6 and 9 list 2, 3 and
                // 4 answers; 4, 7 and 10 show the explanation after a right answer; anything else
                // (11) reports a wrong one. bonusKind holds the question index keyPressed drew for
                // the current tier.
                if (subState == 1) {
                    battlePanel.setText(new StringBuffer()
                            .append("\u53c2\u52a0\u53a8\u827a\u6d4b\u8bd5\uff1f\n\u62a5\u540d\u8d39\u4e8c\u5341\u4e24\u3002\n    \u662f\n    \u5426 \n\u91d1\u94b1\uff1a")
                            .append(player.money).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(25, 95 + 15 * buttonRow, 20, 20);
                    graphics.drawImage(knifeImage.image, 25, 95 + 15 * buttonRow, 20);
                } else if (subState == 2) {
                    battlePanel.setText(GameState.quizzes[bonusKind].text, 7);
                    battlePanel.paint(graphics);
                } else if (subState == 3) {
                    battlePanel.setText(new StringBuffer().append(" \n").append(GameState.quizzes[bonusKind].options[0])
                            .append("\n").append(GameState.quizzes[bonusKind].options[1]).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(15, 80 + 15 * buttonRow, 20, 20);
                    graphics.drawImage(knifeImage.image, 15, 80 + 15 * buttonRow, 20);
                } else if (subState == 4) {
                    battlePanel.setText(new StringBuffer().append("\u6b63\u786e\u83b7\u5341\u4e24\uff01\n")
                            .append(GameState.quizzes[bonusKind].explanation).toString(), 7);
                    battlePanel.paint(graphics);
                } else if (subState == 5) {
                    battlePanel.setText(GameState.advancedQuizzes[bonusKind].text, 7);
                    battlePanel.paint(graphics);
                } else if (subState == 6) {
                    battlePanel.setText(new StringBuffer().append(" \n")
                            .append(GameState.advancedQuizzes[bonusKind].options[0]).append("\n")
                            .append(GameState.advancedQuizzes[bonusKind].options[1]).append("\n")
                            .append(GameState.advancedQuizzes[bonusKind].options[2]).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(20, 80 + 15 * buttonRow, 20, 20);
                    graphics.drawImage(knifeImage.image, 20, 80 + 15 * buttonRow, 20);
                } else if (subState == 7) {
                    battlePanel.setText(new StringBuffer().append("\u6b63\u786e\u83b7\u4e8c\u5341\u4e24\uff01\n")
                            .append(GameState.advancedQuizzes[bonusKind].explanation).toString(), 7);
                    battlePanel.paint(graphics);
                } else if (subState == 8) {
                    battlePanel.setText(GameState.nutritionQuizzes[bonusKind].text, 7);
                    battlePanel.paint(graphics);
                } else if (subState == 9) {
                    battlePanel.setText(new StringBuffer().append(" \n")
                            .append(GameState.nutritionQuizzes[bonusKind].options[0]).append("\n")
                            .append(GameState.nutritionQuizzes[bonusKind].options[1]).append("\n")
                            .append(GameState.nutritionQuizzes[bonusKind].options[2]).append("\n")
                            .append(GameState.nutritionQuizzes[bonusKind].options[3]).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(20, 80 + 15 * buttonRow, 20, 20);
                    graphics.drawImage(knifeImage.image, 20, 80 + 15 * buttonRow, 20);
                } else if (subState == 10) {
                    battlePanel.setText(new StringBuffer().append("\u6b63\u786e\u83b7\u4e09\u5341\u4e24\uff01\n")
                            .append(GameState.nutritionQuizzes[bonusKind].explanation).toString(), 7);
                    battlePanel.paint(graphics);
                } else {
                    battlePanel.setText("\u9519\u8bef\uff0c\u4e0b\u6b21\u518d\u6765\u5427\uff01\n", 7);
                    battlePanel.paint(graphics);
                }
                loaded = false;
                return;
            case 14:
                // System menu over its scene strip: five rows, marker 15 pixels apart starting at
                // y = 80.
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, 0, -64, 20);
                graphics.setColor(16777215);
                battlePanel.setText("\u7cfb\u7edf\u83dc\u5355\uff1a\n    \u5b58\u50a8\u6e38\u620f\n    \u9000\u51fa\u6e38\u620f\n    \u97f3\u4e50\u5f00\u5173\n    \u6e38\u620f\u5e2e\u52a9\n    \u8fd4\u56de\u6e38\u620f\n",
                        7);
                battlePanel.paint(graphics);
                graphics.setClip(25, 80 + 15 * buttonRow, 20, 20);
                graphics.drawImage(knifeImage.image, 25, 80 + 15 * buttonRow, 20);
                loaded = false;
                return;
            case 15:
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, -128, -64, 20);
                graphics.setColor(16777215);
                // View menu steps: 0 the menu, 1 stats, 2 the known-dish list, 3 the log text
                // keyPressed put into battlePanel, 4 the quick-level options, 5 success and 6
                // failure of sendSms.
                if (subState == 0) {
                    battlePanel.setText("\u67e5\u770b\u83dc\u5355\uff1a\n    \u57fa\u672c\u5c5e\u6027\n    \u83dc\u8c31\u4e00\u89c8\n    \u5c0f\u53a8\u65e5\u5fd7\n    \u5feb\u901f\u5347\u7ea7\n    \u79bb\u5f00\n",
                            7);
                    battlePanel.paint(graphics);
                    graphics.setClip(25, 80 + 15 * buttonRow, 20, 20);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * buttonRow, 20);
                } else if (subState == 1) {
                    battlePanel.setText("\u57fa\u672c\u5c5e\u6027\uff1a\n\u7ea7\u522b      \u7ecf\u9a8c\n\u53a8\u529b\n\u7cbe\u5143\n\u83dc\u8c31      \u7ec4\u5408\n\u91d1\u94b1",
                            7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 176, 220);
                    graphics.drawString(new Integer(player.level).toString(), 42, 80, 20);
                    graphics.drawString(new Integer(player.experience).toString(), 92, 80, 20);
                    graphics.drawString(new StringBuffer().append(player.energy).append(" / ").append(player.maxEnergy())
                            .toString(), 42, 95, 20);
                    graphics.drawString(new StringBuffer().append(player.stamina).append(" / ")
                            .append(player.maxStamina()).toString(), 42, 110, 20);
                    graphics.drawString(new Integer(player.money).toString(), 42, 140, 20);
                    graphics.drawString(new Integer(player.countKnownDishes()).toString(), 42, 125, 20);
                    graphics.drawString(new Integer(player.countLearnedCombos()).toString(), 92, 125, 20);
                    graphics.setColor(65535);
                    graphics.drawString("\u79bb\u5f00", 90, 45, 20);
                } else if (subState == 2) {
                    String[] elements = new String[5];
                    String[] grades = new String[5];
                    int[] mastery = new int[5];
                    String text = new StringBuffer().append("\u83dc\u8c31\uff1a").append(listPage + 1).append(" / ")
                            .append(pageCount).append("\n").toString();
                    int rows = 5;
                    // Rows on this page: 5, except on the last page, where it is the count modulo
                    // 5, or 5 when that is 0. With 12 dishes there are 3 pages and the last shows
                    // 2. The assignment sits inside the && so it only runs on the last page.
                    if (listPage == pageCount - 1 && (rows = player.countKnownDishes() % 5) == 0) {
                        rows = 5;
                    }
                    for (int row = 0; row < rows; row++) {
                        int dish = player.getKnownDish(listPage * 5 + row);
                        text = new StringBuffer().append(text).append(GameState.dishes[dish].name).append("\n").toString();
                        // Group label from dish / 7, so dish 15 shows group 2.
                        elements[row] = elementNames[dish / 7];
                        grades[row] = gradeNames[GameState.dishes[dish].grade];
                        mastery[row] = player.dishMastery[dish];
                    }
                    battlePanel.setText(new StringBuffer().append(text).append(" \n").append(" \n").append(" \n")
                            .append(" \n").toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    // Mastery marks in three slots, one per 100 points: 100 to 399 give 1 to 3
                    // stars, 400 to 699 a moon plus 0 to 2 stars, 700 and up two moons with a star
                    // in the third slot from 800 and a moon from 900. Mastery 650 shows moon,
                    // star, star.
                    for (int row = 0; row < rows; row++) {
                        if (mastery[row] >= 100) {
                            if (mastery[row] >= 400 && mastery[row] < 700) {
                                graphics.drawImage(moonImage.image, 90, 83 + 15 * row, 20);
                                if (mastery[row] >= 500) {
                                    graphics.drawImage(starImage.image, 101, 83 + 15 * row, 20);
                                }
                                if (mastery[row] >= 600) {
                                    graphics.drawImage(starImage.image, 111, 83 + 15 * row, 20);
                                }
                            } else if (mastery[row] >= 700) {
                                graphics.drawImage(moonImage.image, 90, 83 + 15 * row, 20);
                                graphics.drawImage(moonImage.image, 101, 83 + 15 * row, 20);
                                if (mastery[row] >= 800) {
                                    if (mastery[row] >= 900) {
                                        graphics.drawImage(moonImage.image, 111, 83 + 15 * row, 20);
                                    } else {
                                        graphics.drawImage(starImage.image, 111, 83 + 15 * row, 20);
                                    }
                                }
                            } else {
                                graphics.drawImage(starImage.image, 90, 83 + 15 * row, 20);
                                if (mastery[row] >= 200) {
                                    graphics.drawImage(starImage.image, 101, 83 + 15 * row, 20);
                                }
                                if (mastery[row] >= 300) {
                                    graphics.drawImage(starImage.image, 111, 83 + 15 * row, 20);
                                }
                            }
                        }
                    }
                    graphics.setColor(65535);
                    graphics.drawString("\u79bb\u5f00", 90, 45, 20);
                } else if (subState == 3) {
                    battlePanel.paint(graphics);
                } else if (subState == 4) {
                    battlePanel.setText("\u5feb\u901f\u5347\u7ea7\uff1a\n\u4fe1\u606f\u8d39\u4e8c\u5143\u4e00\u6b21\n\u5151\u6362\u4e00\u5343\u4e24\n\u63d0\u5347\u83dc\u8c31\u719f\u7ec3\u5ea6\n\u63d0\u5347\u4eba\u7269\u7b49\u7ea7\n",
                            7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 176, 208);
                    graphics.setColor(65535);
                    graphics.drawString("\u79bb\u5f00", 90, 45, 20);
                    graphics.setClip(30, 95 + 15 * cursor, 20, 20);
                    graphics.drawImage(knifeImage.image, 30, 95 + 15 * cursor, 20);
                } else if (subState == 5) {
                    // Result text depends on which quick-level option (cursor) keyPressed sent.
                    if (cursor == 0) {
                        battlePanel.setText("\u83b7\u5f97\u7eb9\u94f6\u4e00\u5343\u4e24\uff01\n", 7);
                    } else if (cursor == 1) {
                        battlePanel.setText("\u83dc\u8c31\u719f\u7ec3\u5ea6\u63d0\u5347\uff01\n", 7);
                    } else {
                        battlePanel.setText("\u963f\u67ab\u7b49\u7ea7\u4e0a\u5347\uff01\n", 7);
                    }
                    battlePanel.paint(graphics);
                } else if (subState == 6) {
                    battlePanel.setText("\u53d1\u9001\u5931\u8d25\uff01\n", 7);
                    battlePanel.paint(graphics);
                }
                loaded = false;
                return;
            case 16:
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, -128, -128, 20);
                graphics.setColor(16777215);
                // Shop steps: 0 a menu of 4 rows, 1 the buy list, 2 the sell list, 3 the begging
                // confirm, 4 and 5 confirm one purchase or sale with bonusKind as the yes/no row.
                if (subState == 0) {
                    battlePanel.setText("\u6b22\u8fce\u5149\u4e34\uff01\n    \u8d2d\u4e70\n    \u53d8\u5356\n    \u4e5e\u8ba8\n    \u79bb\u5f00",
                            7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * buttonRow, 20);
                    graphics.drawString(new StringBuffer().append("\u91d1\u94b1\uff1a").append(player.money).toString(), 5,
                            140, 20);
                } else if (subState == 1) {
                    String text = new StringBuffer().append("\u8d2d\u4e70\uff1a").append(listPage + 1).append(" / ")
                            .append("2\n").toString();
                    // The buy list has 7 items: 5 on page 0 and 2 on page 1.
                    int rows = 5;
                    if (listPage == 1) {
                        rows = 2;
                    }
                    for (int row = 0; row < rows; row++) {
                        text = new StringBuffer().append(text)
                                .append(GameState.items[recipeTable[shopType][listPage * 5 + row]].name).append("\n")
                                .toString();
                    }
                    battlePanel.setText(new StringBuffer().append(text).append(" \n").append(" \n").append(" \n")
                            .append(" \n").toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * cursor, 20);
                    for (int row = 0; row < rows; row++) {
                        graphics.drawString(
                                new Integer(GameState.items[recipeTable[shopType][listPage * 5 + row]].cost).toString(),
                                95, 80 + 15 * row, 20);
                    }
                    graphics.setColor(65535);
                    graphics.drawString("\u79bb\u5f00", 90, 45, 20);
                } else if (subState == 2) {
                    int[] prices = new int[5];
                    int[] counts = new int[5];
                    String text = new StringBuffer().append("\u53d8\u5356\uff1a").append(listPage + 1).append(" / ")
                            .append(pageCount).append("\n").toString();
                    int rows = 5;
                    // Same last-page row count as the dish list, over owned items instead.
                    if (listPage == pageCount - 1 && (rows = player.countOwnedItems() % 5) == 0) {
                        rows = 5;
                    }
                    for (int row = 0; row < rows; row++) {
                        int item = player.getOwnedItem(listPage * 5 + row);
                        text = new StringBuffer().append(text).append(GameState.items[item].name).append("\n").toString();
                        // Items sell for four fifths of their cost, rounded down: cost 25 sells
                        // for 20, cost 7 for 5.
                        prices[row] = GameState.items[item].cost * 4 / 5;
                        counts[row] = player.inventory[item];
                    }
                    battlePanel.setText(new StringBuffer().append(text).append(" \n").append(" \n").append(" \n")
                            .append(" \n").toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * cursor, 20);
                    for (int row = 0; row < rows; row++) {
                        graphics.drawString(new Integer(prices[row]).toString(), 95, 80 + 15 * row, 20);
                    }
                    graphics.setColor(65535);
                    graphics.drawString("\u79bb\u5f00", 90, 45, 20);
                } else if (subState == 3) {
                    battlePanel.setText(new StringBuffer()
                            .append("\u80fd\u83b7\u5c11\u91cf\u91d1\u94b1\uff0c\u4f46\u4f1a\u5f71\u54cd\u4eba\u7269\u5c5e\u6027\uff0c\u786e\u5b9a\uff1f\n    \u662f\n    \u5426\n\u91d1\u94b1\uff1a")
                            .append(player.money).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 110 + 15 * cursor, 20);
                } else if (subState == 4 || subState == 5) {
                    int item;
                    // The item shown is the one under the cursor in the list this step came from:
                    // shop stock when buying, owned items when selling.
                    if (subState == 4) {
                        item = recipeTable[shopType][listPage * 5 + cursor];
                    } else {
                        item = player.getOwnedItem(listPage * 5 + cursor);
                    }
                    battlePanel.setText(new StringBuffer().append(GameState.items[item].name).append("\n")
                            .append(GameState.items[item].description).append("\n").append("    \u662f\n")
                            .append("    \u5426\n").append("\u6570\u91cf\uff1a").append(player.inventory[item])
                            .append("\n").append("\u91d1\u94b1\uff1a").append(player.money).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 95 + 15 * bonusKind, 20);
                }
                loaded = false;
                return;
            case 17:
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, -128, -192, 20);
                graphics.setColor(16777215);
                // Combo list: 4 pages (keyPressed sets pageCount to 4 on entry), 5 rows each
                // except 3 on the last, so combo indices run 0 to 17.
                if (subState == 0) {
                    boolean[] learnable = new boolean[5];
                    String text = new StringBuffer().append("\u7ec4\u5408\u6280\uff1a").append(listPage + 1)
                            .append(" / ").append("4\n").toString();
                    int rows = 5;
                    if (listPage == pageCount - 1) {
                        rows = 3;
                    }
                    for (int row = 0; row < rows; row++) {
                        learnable[row] = player.isComboComplete(listPage * 5 + row);
                        text = new StringBuffer().append(text).append(GameState.combos[listPage * 5 + row].name)
                                .append("\n").toString();
                    }
                    battlePanel.setText(new StringBuffer().append(text).append(" \n").append(" \n").append(" \n")
                            .append(" \n").toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * buttonRow, 20);
                    for (int row = 0; row < rows; row++) {
                        // A nonzero learnedCombos entry takes precedence. Only an unheld combo is
                        // checked with isComboComplete.
                        if (player.learnedCombos[listPage * 5 + row] != 0) {
                            graphics.drawString("\u5df2\u4fee\u5f97", 78, 80 + 15 * row, 20);
                        } else if (learnable[row]) {
                            graphics.drawString("\u53ef\u4fee\u4e60", 78, 80 + 15 * row, 20);
                        } else {
                            graphics.drawString("\u4e0d\u53ef\u4fee", 78, 80 + 15 * row, 20);
                        }
                    }
                    graphics.setColor(65535);
                    graphics.drawString("\u79bb\u5f00", 90, 45, 20);
                } else {
                    // Confirm step: the combo's name and price (bonusKind, from getComboValue),
                    // then its dishes in two columns 60 pixels apart, 17 pixels per row, so part 2
                    // is drawn at (4, 142).
                    battlePanel.setText(new StringBuffer().append(GameState.combos[listPage * 5 + buttonRow].name)
                            .append("  \u8d39\u7528\uff1a").append(bonusKind).append("\n").append(" \n").append(" \n")
                            .append(" \n").append("    \u4fee\u4e60\n").append("    \u8fd4\u56de")
                            .append("  \u91d1\u94b1\uff1a").append(player.money).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 128 + 17 * cursor, 20);
                    for (int part = 0; part < GameState.combos[listPage * 5 + buttonRow].dishCount; part++) {
                        graphics.drawString(
                                GameState.dishes[GameState.combos[listPage * 5 + buttonRow].dishIds[part]].name,
                                4 + part % 2 * 60, 125 + part / 2 * 17, 20);
                    }
                }
                loaded = false;
                return;
            case 18:
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, -128, -192, 20);
                graphics.setColor(16777215);
                // Offer to fight guest attackPower; the shown level adds bonus, so a level-10
                // guest shows 9, 10 or 11.
                battlePanel.setText(new StringBuffer().append("\u8981\u6311\u6218\u53a8\u827a\u5417\uff1f\n")
                        .append(GameState.guests[attackPower].name).append("\n").append("\u7ea7\u522b\uff1a")
                        .append(GameState.guests[attackPower].level + bonus).append("\n").append("    \u6311\u6218\n")
                        .append("    \u79bb\u5f00\n").toString(), 7);
                battlePanel.paint(graphics);
                graphics.setClip(25, 110 + 15 * buttonRow, 20, 20);
                graphics.drawImage(knifeImage.image, 25, 110 + 15 * buttonRow, 20);
                loaded = false;
                return;
            case 19:
                // Battle steps: 0 intro, 1 command menu, 2 the list or message for the command, 3
                // the player's action, 4 the opponent's turn, 5 result. Steps 3 and 4 advance as
                // run() moves frame; the others wait for keys.
                if (subState == 0) {
                    graphics.drawImage(boardBackImage.image, 0, 0, 20);
                    graphics.setClip(10, 5, 48, 48);
                    graphics.drawImage(headsImage.image, -134, 5, 20);
                    graphics.setClip(70, 85, 48, 48);
                    // selectFrame(3, attackPower) picks this guest's face in headsImage; guests
                    // not listed in selectFrame share its default face.
                    selectFrame(3, attackPower);
                    graphics.drawImage(headsImage.image, 70 - recoverAmount, 85 - goldAmount, 20);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.setColor(16711680);
                    graphics.drawString("VS", 55, 68, 20);
                    graphics.setColor(16777215);
                    graphics.drawString("\u963f\u67ab", 20, 55, 20);
                    graphics.drawString(GameState.guests[attackPower].name, 60, 135, 20);
                } else if (subState == 1) {
                    graphics.drawImage(fightImage.image, 0, 0, 20);
                    graphics.setColor(16711680);
                    graphics.fillRect(12, 130, 34 * player.energy / player.maxEnergy(), 3);
                    graphics.setColor(255);
                    graphics.fillRect(12, 148, 34 * player.stamina / player.maxStamina(), 3);
                    graphics.setColor(16777215);
                    graphics.drawString(new Integer(player.energy).toString(), 29, 115, 20);
                    graphics.drawString(new Integer(player.stamina).toString(), 29, 132, 20);
                    graphics.drawImage(knifeImage.image, cursorPoints[cursor].x, cursorPoints[cursor].y, 20);
                    graphics.setColor(16777215);
                    graphics.drawString(menuLabels[cursor], 65, 102, 20);
                    // The active buff's label shows while bonusCount is above 0.
                    if (bonusCount > 0) {
                        graphics.setColor(16776960);
                        graphics.drawString(buffNames[bonusKind], 105, 138, 20);
                    }
                    graphics.setColor(0);
                    graphics.fillRect(8, 50, 34, 3);
                    graphics.setColor(16711680);
                    // The opponent's hp bar is 34 pixels at full hp (maxHp). curHp 30 of 120
                    // gives 34 * 30 / 120 = 8 pixels. Multiplying first keeps the precision, and
                    // maxHp must not be 0.
                    graphics.fillRect(8, 50, 34 * curHp / maxHp, 3);
                    graphics.setClip(6, 56, 48, 48);
                    selectFrame(3, attackPower);
                    graphics.drawImage(headsImage.image, 6 - recoverAmount, 56 - goldAmount, 20);
                } else if (subState == 2) {
                    graphics.drawImage(fightImage.image, 0, 0, 20);
                    graphics.setColor(16711680);
                    graphics.fillRect(12, 130, 34 * player.energy / player.maxEnergy(), 3);
                    graphics.setColor(255);
                    graphics.fillRect(12, 148, 34 * player.stamina / player.maxStamina(), 3);
                    graphics.setColor(16777215);
                    // Battle lists hold 6 rows per page, unlike the 5 of the other lists, so
                    // entries are read at listPage * 6 + row.
                    if (cursor == 1 && player.countOwnedItems() != 0) {
                        int[] counts = new int[6];
                        int rows = 6;
                        String text = "";
                        if (listPage == pageCount - 1 && (rows = player.countOwnedItems() % 6) == 0) {
                            rows = 6;
                        }
                        for (int row = 0; row < rows; row++) {
                            int item = player.getOwnedItem(listPage * 6 + row);
                            text = new StringBuffer().append(text).append(GameState.items[item].name).append("\n")
                                    .toString();
                            counts[row] = player.inventory[item];
                        }
                        battleMenu.setText(text, 7);
                        battleMenu.paint(graphics);
                        for (int row = 0; row < rows; row++) {
                            graphics.drawString(new Integer(counts[row]).toString(), 100, 7 + 15 * row, 20);
                        }
                        graphics.drawImage(knifeImage.image, 25, 8 + 15 * buttonRow, 20);
                    } else if (cursor == 4 && player.countLearnedCombos() != 0) {
                        int[] costs = new int[6];
                        int rows = 6;
                        String text = "";
                        if (listPage == pageCount - 1 && (rows = player.countLearnedCombos() % 6) == 0) {
                            rows = 6;
                        }
                        for (int row = 0; row < rows; row++) {
                            int combo = player.getLearnedCombo(listPage * 6 + row);
                            text = new StringBuffer().append(text).append(GameState.combos[combo].name).append("\n")
                                    .toString();
                            costs[row] = GameState.combos[combo].value;
                        }
                        battleMenu.setText(text, 7);
                        battleMenu.paint(graphics);
                        for (int row = 0; row < rows; row++) {
                            // Costs the current stamina cannot cover are drawn grey; keyPressed
                            // refuses the same choices.
                            if (player.stamina < costs[row]) {
                                graphics.setColor(11184810);
                            } else {
                                graphics.setColor(255);
                            }
                            graphics.drawString(new Integer(costs[row]).toString(), 87, 7 + 15 * row, 20);
                        }
                        graphics.drawImage(knifeImage.image, 25, 8 + 15 * buttonRow, 20);
                    } else if (cursor == 0) {
                        int[] costs = new int[6];
                        int[] mastery = new int[6];
                        int rows = 6;
                        String text = "";
                        if (listPage == pageCount - 1 && (rows = player.countKnownDishes() % 6) == 0) {
                            rows = 6;
                        }
                        for (int row = 0; row < rows; row++) {
                            int dish = player.getKnownDish(listPage * 6 + row);
                            text = new StringBuffer().append(text).append(GameState.dishes[dish].name).append("\n")
                                    .toString();
                            costs[row] = GameState.dishes[dish].cost;
                            mastery[row] = player.dishMastery[dish];
                        }
                        battleMenu.setText(text, 7);
                        battleMenu.paint(graphics);
                        for (int row = 0; row < rows; row++) {
                            if (player.stamina < costs[row]) {
                                graphics.setColor(11184810);
                            } else {
                                graphics.setColor(255);
                            }
                            graphics.drawString(new Integer(costs[row]).toString(), 100, 7 + 15 * row, 20);
                        }
                        graphics.drawImage(knifeImage.image, 25, 8 + 15 * buttonRow, 20);
                    } else {
                        battleMenu.paint(graphics);
                    }
                    if (cursor == 3) {
                        // Rest restores maxEnergy / 20 + 1 energy and maxStamina / 10 + 1 stamina.
                        // The numbers drawn are capped at the room left: maximum 200 and energy
                        // 195 shows 5 instead of 11. The full amounts are then passed to
                        // changeEnergy and changeStamina.
                        int energyGain = player.maxEnergy() / 20 + 1;
                        if (player.energy + energyGain > player.maxEnergy()) {
                            energyGain = player.maxEnergy() - player.energy;
                        }
                        graphics.setColor(16711680);
                        graphics.drawString(new Integer(energyGain).toString(), 98, 22, 20);
                        int staminaGain = player.maxStamina() / 10 + 1;
                        if (player.stamina + staminaGain > player.maxStamina()) {
                            staminaGain = player.maxStamina() - player.stamina;
                        }
                        graphics.setColor(255);
                        graphics.drawString(new Integer(staminaGain).toString(), 98, 37, 20);
                        player.changeEnergy(player.maxEnergy() / 20 + 1);
                        player.changeStamina(player.maxStamina() / 10 + 1);
                        graphics.setColor(16711680);
                        graphics.fillRect(12, 130, 34 * player.energy / player.maxEnergy(), 3);
                        graphics.setColor(255);
                        graphics.fillRect(12, 148, 34 * player.stamina / player.maxStamina(), 3);
                    }
                    if (bonusCount > 0) {
                        graphics.setColor(16776960);
                        graphics.drawString(buffNames[bonusKind], 105, 138, 20);
                    }
                } else if (subState == 3) {
                    // Player dish action by frame: 0 says a line, 1 to 19 animate, 5 names the
                    // dish, 20 redraws the opponent, 22 works out the hit, 30 redraws the bars,
                    // and at 39 run() decides who goes next.
                    if (cursor == 0) {
                        if (frame == 0) {
                            graphics.setClip(0, 0, 128, 104);
                            graphics.drawImage(fightImage.image, 0, 0, 20);
                            graphics.setColor(16776960);
                            graphics.drawString(getTaunt(0), 55, 60, 20);
                            graphics.setClip(6, 56, 48, 48);
                            graphics.drawImage(headsImage.image, -138, 56, 20);
                        } else if (frame < 20 && frame > 0) {
                            graphics.setColor(16777215);
                            graphics.setClip(10, 20, 32, 32);
                            graphics.drawImage(fightImage.image, 0, 0, 20);
                            // Icon frames from a strip of 32-pixel cells: odd frames below 12 use
                            // cell 0, frames 2, 6 and 10 cell 1, frames 4 and 8 cell 2, and frames
                            // 12 to 19 the last cell, which also labels the dish grade for grades
                            // 2 to 4.
                            if (frame % 2 == 1 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, 10, 20, 20);
                            } else if (frame % 4 == 2 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, -22, 20, 20);
                            } else if (frame % 4 == 0 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, -54, 20, 20);
                            } else {
                                graphics.drawImage(fightIconImage.image, -86, 20, 20);
                                int dish = player.getKnownDish(buttonRow + listPage * 6);
                                graphics.setClip(0, 0, 128, 104);
                                graphics.setColor(16776960);
                                if (GameState.dishes[dish].grade == 4) {
                                    graphics.drawString("\u73cd\u80b4", 12, 5, 20);
                                } else if (GameState.dishes[dish].grade == 3) {
                                    graphics.drawString("\u7f8e\u5473", 12, 5, 20);
                                } else if (GameState.dishes[dish].grade == 2) {
                                    graphics.drawString("\u53ef\u53e3", 12, 5, 20);
                                }
                            }
                            if (frame == 5) {
                                graphics.setClip(0, 0, 128, 104);
                                int dish = player.getKnownDish(buttonRow + listPage * 6);
                                graphics.drawString(GameState.dishes[dish].name, 45, 25, 20);
                            }
                        } else if (frame == 20) {
                            graphics.setClip(0, 0, 128, 104);
                            graphics.drawImage(fightImage.image, 0, 0, 20);
                            graphics.setColor(0);
                            graphics.fillRect(8, 50, 34, 3);
                            graphics.setColor(16711680);
                            graphics.fillRect(8, 50, 34 * curHp / maxHp, 3);
                            graphics.setClip(6, 56, 48, 48);
                            selectFrame(3, attackPower);
                            graphics.drawImage(headsImage.image, 6 - recoverAmount, 56 - goldAmount, 20);
                        } else if (frame == 22) {
                            int dish = player.getKnownDish(buttonRow + listPage * 6);
                            critical = false;
                            int damage = computeDamage(dish);
                            battleResult = 0;
                            // Nine dishes have a side effect with chance mastery / 100 * 3 + 3
                            // percent; the division comes first, so mastery 450 gives 4 * 3 + 3 =
                            // 15 percent. When the roll passes, battleResult becomes 1 even if a
                            // buff dish changes nothing because a buff is running.
                            if ((dish == 12 || dish == 33 || dish == 43 || dish == 4 || dish == 7 || dish == 24
                                    || dish == 29 || dish == 48 || dish == 25)
                                    && rollPercent(player.dishMastery[dish] / 100 * 3 + 3)) {
                                if (dish == 12) {
                                    damage *= 2;
                                } else if (dish == 33) {
                                    player.changeEnergy(damage);
                                } else if (dish == 24) {
                                    player.changeStamina(damage / 10 + 1);
                                } else if (dish == 43) {
                                    // Dish 43 deals 2.5 times the hit but costs maxEnergy / 10 + 1
                                    // energy; dish 33 heals energy by the damage dealt and dish 24
                                    // restores damage / 10 + 1 stamina.
                                    damage = damage * 5 / 2;
                                    player.changeEnergy(-(player.maxEnergy() / 10 + 1));
                                } else if (dish == 4) {
                                    player.changeEnergy(player.maxEnergy() / 20 + 1);
                                    player.changeStamina(player.maxStamina() / 10 + 1);
                                } else if (dish == 29) {
                                    player.changeEnergy(player.maxEnergy() / 40 + 1);
                                    player.changeStamina(player.maxStamina() / 20 + 1);
                                } else if (dish == 7 && bonusCount == 0) {
                                    bonusCount = 2;
                                    bonusKind = 8;
                                } else if (dish == 25 && bonusCount == 0) {
                                    bonusCount = 2;
                                    bonusKind = 10;
                                } else if (dish == 48 && bonusCount == 0) {
                                    bonusCount = 1;
                                    bonusKind = 6;
                                    player.changeEnergy(-(player.maxEnergy() / 10 + 1));
                                }
                                battleResult = 1;
                            }
                            graphics.setClip(0, 0, 128, 104);
                            graphics.setColor(16777215);
                            if (critical) {
                                graphics.drawImage(starImage.image, 10, 20, 20);
                                graphics.drawString("\u4f1a\u5fc3", 20, 20, 20);
                            }
                            graphics.drawString(new StringBuffer().append("-").append(damage).toString(), 10, 35, 20);
                            int reaction;
                            // Reaction text index from the hit size relative to maxHp, the opponent's
                            // maximum hp. With maxHp 120, a non-lethal
                            // hit of 40..59 picks 5, under 40 picks 4, and 60 or more (or any
                            // lethal hit) picks 6.
                            if (damage < maxHp / 2 && curHp > damage) {
                                if (damage >= maxHp / 3) {
                                    reaction = 5;
                                } else {
                                    reaction = 4;
                                }
                            } else {
                                reaction = 6;
                            }
                            graphics.setColor(16776960);
                            graphics.drawString(getTaunt(reaction), 55, 60, 20);
                            // A guest whose level is -1 never loses hp, so that fight cannot be
                            // won by damage.
                            if (GameState.guests[attackPower].level != -1) {
                                curHp -= damage;
                            }
                            // A hit leaving 0 or less is a knockout, the same test run() uses
                            // for a win at frame 39.
                            if (curHp <= 0) {
                                curHp = 0;
                                // improveDish is told whether this hit finished the opponent.
                                player.improveDish(dish, true);
                                if (dish == 2 || dish == 11 || dish == 17 || dish == 23 || dish == 32 || dish == 36
                                        || dish == 46) {
                                    // These seven dishes boost their own group on a knockout: dish
                                    // 11 passes 11 / 7 + 1 = 2.
                                    player.boostDishGroup(dish / 7 + 1);
                                    battleResult = 1;
                                } else if (dish == 18 && rollPercent(player.dishMastery[18] / 100 * 3 + 3)) {
                                    // Dish 18 can undo the knockout and leave the opponent at 1
                                    // hp, so run() sees curHp above 0 at frame 39 and the fight
                                    // goes on.
                                    curHp = 1;
                                    battleResult = 1;
                                } else if ((dish == 3 || dish == 15 || dish == 39)
                                        && rollPercent(player.dishMastery[dish] / 100 * 3 + 3)) {
                                    // Codes 2 to 4 raise the rewards in the result step.
                                    if (dish == 3) {
                                        battleResult = 4;
                                    } else if (dish == 39) {
                                        battleResult = 2;
                                    } else {
                                        battleResult = 3;
                                    }
                                }
                            } else {
                                player.improveDish(dish, false);
                            }
                            // Dish 40 may cost no stamina; otherwise the dish's cost is taken
                            // here, after the hit. keyPressed already checked that stamina covers
                            // it.
                            if (dish == 40 && rollPercent(player.dishMastery[40] / 100 * 3 + 3)) {
                                battleResult = 1;
                            } else {
                                player.stamina -= GameState.dishes[dish].cost;
                            }
                            // The extra-effect marker shows for any nonzero battleResult.
                            if (battleResult > 0) {
                                graphics.setColor(16777215);
                                graphics.drawImage(moonImage.image, 10, 5, 20);
                                graphics.drawString("\u9644\u52a0", 20, 5, 20);
                            }
                        } else if (frame == 30) {
                            graphics.setColor(0);
                            graphics.fillRect(8, 50, 34, 3);
                            graphics.setColor(16711680);
                            graphics.fillRect(8, 50, 34 * curHp / maxHp, 3);
                            graphics.setClip(12, 148, 34, 3);
                            graphics.drawImage(fightImage.image, 0, 0, 20);
                            graphics.setColor(255);
                            graphics.fillRect(12, 148, 34 * player.stamina / player.maxStamina(), 3);
                        }
                    } else if (cursor == 1) {
                        if (frame == 0) {
                            graphics.setClip(0, 0, 128, 104);
                            graphics.drawImage(fightImage.image, 0, 0, 20);
                            graphics.setColor(16776960);
                            graphics.drawString(getTaunt(2), 55, 60, 20);
                            graphics.setClip(6, 56, 48, 48);
                            graphics.drawImage(headsImage.image, -138, 56, 20);
                        } else if (frame < 20 && frame > 0) {
                            graphics.setColor(16777215);
                            graphics.setClip(10, 20, 32, 32);
                            graphics.drawImage(fightImage.image, 0, 0, 20);
                            if (frame % 2 == 1 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, 10, -12, 20);
                            } else if (frame % 4 == 2 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, -22, -12, 20);
                            } else if (frame % 4 == 0 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, -54, -12, 20);
                            } else {
                                graphics.drawImage(fightIconImage.image, -86, -12, 20);
                            }
                            if (frame == 5) {
                                graphics.setClip(0, 0, 128, 104);
                                int item = player.getOwnedItem(buttonRow + listPage * 6);
                                graphics.drawString(GameState.items[item].name, 45, 25, 20);
                                // At frame 5 the item takes effect. Ids 12, 13 and 14 restore 40,
                                // 70 or 100 percent of energy, 15 to 17 the same of stamina, 18
                                // and 19 both at 40 or 70 percent, and higher ids both in full.
                                // Ids 0 to 11 start their buff for the item's bonusCount turns,
                                // replacing any running buff. One unit is used either way.
                                if (item > 11) {
                                    if (item == 12) {
                                        player.changeEnergy(player.maxEnergy() * 4 / 10);
                                    } else if (item == 13) {
                                        player.changeEnergy(player.maxEnergy() * 7 / 10);
                                    } else if (item == 14) {
                                        player.changeEnergy(player.maxEnergy());
                                    } else if (item == 15) {
                                        player.changeStamina(player.maxStamina() * 4 / 10);
                                    } else if (item == 16) {
                                        player.changeStamina(player.maxStamina() * 7 / 10);
                                    } else if (item == 17) {
                                        player.changeStamina(player.maxStamina());
                                    } else if (item == 18) {
                                        player.changeEnergy(player.maxEnergy() * 4 / 10);
                                        player.changeStamina(player.maxStamina() * 4 / 10);
                                    } else if (item == 19) {
                                        player.changeEnergy(player.maxEnergy() * 7 / 10);
                                        player.changeStamina(player.maxStamina() * 7 / 10);
                                    } else {
                                        player.changeEnergy(player.maxEnergy());
                                        player.changeStamina(player.maxStamina());
                                    }
                                } else {
                                    bonusCount = GameState.items[item].bonusCount;
                                    bonusKind = item;
                                }
                                player.inventory[item]--;
                            }
                        } else if (frame == 20) {
                            // An item ends the player's action at frame 20: frame becomes 39 with
                            // subState 4, and run() steps it to 40, the start of the opponent's
                            // turn, skipping the damage frames.
                            if (bonusCount > 0) {
                                graphics.setClip(105, 138, 20, 20);
                                graphics.drawImage(fightImage.image, 0, 0, 20);
                                graphics.setColor(16776960);
                                graphics.drawString(buffNames[bonusKind], 105, 138, 20);
                            }
                            graphics.setClip(0, 0, 128, 160);
                            graphics.setColor(16711680);
                            graphics.fillRect(12, 130, 34 * player.energy / player.maxEnergy(), 3);
                            graphics.setColor(255);
                            graphics.fillRect(12, 148, 34 * player.stamina / player.maxStamina(), 3);
                            frame = 39;
                            subState = 4;
                        }
                    } else if (frame == 0) {
                        graphics.setClip(0, 0, 128, 104);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(16776960);
                        graphics.drawString(getTaunt(1), 55, 66, 20);
                        graphics.setClip(6, 56, 48, 48);
                        graphics.drawImage(headsImage.image, -138, 56, 20);
                    } else if (frame < 20 && frame > 0) {
                        graphics.setColor(16777215);
                        // Three 32-pixel flashes start at frames 1, 6 and 10 and run to frame 13,
                        // where the combo's name appears.
                        if (frame < 13) {
                            graphics.setClip(55, 36, 32, 32);
                            if (frame % 2 == 1) {
                                graphics.drawImage(fightImage.image, 0, 0, 20);
                            } else {
                                graphics.drawImage(fightIconImage.image, 55, 36, 20);
                            }
                        }
                        if (frame > 5 && frame <= 13) {
                            graphics.setClip(10, 16, 32, 32);
                            if (frame % 2 == 0) {
                                graphics.drawImage(fightImage.image, 0, 0, 20);
                            } else {
                                graphics.drawImage(fightIconImage.image, -22, 16, 20);
                            }
                        }
                        if (frame > 9 && frame <= 13) {
                            graphics.setClip(90, 16, 32, 32);
                            if (frame % 2 == 0) {
                                graphics.drawImage(fightImage.image, 0, 0, 20);
                            } else {
                                graphics.drawImage(fightIconImage.image, 26, 16, 20);
                            }
                        }
                        if (frame == 13) {
                            graphics.setClip(55, 0, 32, 32);
                            graphics.drawImage(fightIconImage.image, -41, 0, 20);
                            graphics.setClip(0, 0, 128, 104);
                            int combo = player.getLearnedCombo(buttonRow + listPage * 6);
                            graphics.drawString(GameState.combos[combo].name, 38, 25, 20);
                        }
                    } else if (frame == 20) {
                        graphics.setClip(0, 0, 128, 104);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(0);
                        graphics.fillRect(8, 50, 34, 3);
                        graphics.setColor(16711680);
                        graphics.fillRect(8, 50, 34 * curHp / maxHp, 3);
                        graphics.setClip(6, 56, 48, 48);
                        selectFrame(3, attackPower);
                        graphics.drawImage(headsImage.image, 6 - recoverAmount, 56 - goldAmount, 20);
                    } else if (frame == 22) {
                        int combo = player.getLearnedCombo(buttonRow + listPage * 6);
                        critical = false;
                        // Combo damage is the summed damage of its dishes, scaled down by the dish
                        // count in groupTotal.
                        int damage = groupTotal(combo);
                        battleResult = 0;
                        if ((combo == 2 || combo == 12 || combo == 10 || combo == 8 || combo == 15 || combo == 16)
                                && rollPercent(40)) {
                            // Six combos have a 40 percent side effect: 2 doubles the hit and 16
                            // multiplies it by 2.5, 10 heals energy by the damage, 8 restores
                            // damage / 10 + 1 stamina, 15 restores like resting, and 12 starts the
                            // stun buff 6 for one turn when none is running.
                            if (combo == 2) {
                                damage *= 2;
                            } else if (combo == 16) {
                                damage = damage * 5 / 2;
                            } else if (combo == 12 && bonusCount == 0) {
                                bonusCount = 1;
                                bonusKind = 6;
                            } else if (combo == 10) {
                                player.changeEnergy(damage);
                            } else if (combo == 8) {
                                player.changeStamina(damage / 10 + 1);
                            } else if (combo == 15) {
                                player.changeEnergy(player.maxEnergy() / 20 + 1);
                                player.changeStamina(player.maxStamina() / 10 + 1);
                            }
                            battleResult = 1;
                        }
                        graphics.setClip(0, 0, 128, 104);
                        graphics.setColor(16777215);
                        if (critical) {
                            graphics.drawImage(starImage.image, 10, 20, 20);
                            graphics.drawString("\u4f1a\u5fc3", 20, 20, 20);
                        }
                        graphics.drawString(new StringBuffer().append("-").append(damage).toString(), 10, 35, 20);
                        int reaction;
                        if (damage < maxHp / 2 && curHp > damage) {
                            if (damage >= maxHp / 3) {
                                reaction = 5;
                            } else {
                                reaction = 4;
                            }
                        } else {
                            reaction = 6;
                        }
                        graphics.setColor(16776960);
                        graphics.drawString(getTaunt(reaction), 55, 60, 20);
                        if (GameState.guests[attackPower].level != -1) {
                            curHp -= damage;
                        }
                        if (curHp <= 0) {
                            curHp = 0;
                            // On a knockout four combos may raise the rewards: combo 0 sets code
                            // 2, 1 code 3, 4 code 5 and 6 code 6.
                            if ((combo == 0 || combo == 1 || combo == 4 || combo == 6) && rollPercent(40)) {
                                if (combo == 0) {
                                    battleResult = 2;
                                } else if (combo == 1) {
                                    battleResult = 3;
                                } else if (combo == 4) {
                                    battleResult = 5;
                                } else {
                                    battleResult = 6;
                                }
                            }
                        }
                        // Combo 7 may cost no stamina; other combos cost their value.
                        if (combo == 7 && rollPercent(40)) {
                            battleResult = 1;
                        } else {
                            player.stamina -= GameState.combos[combo].value;
                        }
                        if (battleResult > 0) {
                            graphics.setColor(16777215);
                            graphics.drawImage(moonImage.image, 10, 5, 20);
                            graphics.drawString("\u9644\u52a0", 20, 5, 20);
                        }
                    } else if (frame == 30) {
                        graphics.setColor(0);
                        graphics.fillRect(8, 50, 34, 3);
                        graphics.setColor(16711680);
                        graphics.fillRect(8, 50, 34 * curHp / maxHp, 3);
                        graphics.setClip(12, 148, 34, 3);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(255);
                        graphics.fillRect(12, 148, 34 * player.stamina / player.maxStamina(), 3);
                    }
                } else if (subState == 4) {
                    // Opponent turn, opened at frame 40. A stun buff (kind 6 or 7) makes the
                    // opponent lose its turn: frame jumps to 70, past the attack frames.
                    if (frame == 40) {
                        graphics.setClip(0, 0, 128, 104);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(16776960);
                        if (bonusCount > 0 && (bonusKind == 6 || bonusKind == 7)) {
                            graphics.drawString(getTaunt(3), 55, 60, 20);
                            frame = 70;
                        } else {
                            graphics.drawString(getTaunt(0), 55, 60, 20);
                        }
                        graphics.setClip(6, 56, 48, 48);
                        selectFrame(3, attackPower);
                        graphics.drawImage(headsImage.image, 6 - recoverAmount, 56 - goldAmount, 20);
                    } else if (frame < 60 && frame > 40) {
                        graphics.setColor(16777215);
                        graphics.setClip(10, 20, 32, 32);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        // Same icon cycle as the player's dish action, shifted by 40 frames.
                        if (frame % 2 == 1 && frame < 52) {
                            graphics.drawImage(fightIconImage.image, 10, 20, 20);
                        } else if (frame % 4 == 2 && frame < 52) {
                            graphics.drawImage(fightIconImage.image, -22, 20, 20);
                        } else if (frame % 4 == 0 && frame < 52) {
                            graphics.drawImage(fightIconImage.image, -54, 20, 20);
                        } else if (frame >= 52) {
                            graphics.drawImage(fightIconImage.image, -86, 20, 20);
                        }
                        if (frame == 45) {
                            graphics.setClip(0, 0, 128, 104);
                            // The first dish is picked with chances[0]; otherwise, with no third
                            // dish (-1), the second is used, and with a third dish chances[1]
                            // rolls between them. Chances 50 and 50 give 50, 25 and 25 percent.
                            if (rollPercent(GameState.guests[attackPower].chances[0])) {
                                dishChoice = GameState.guests[attackPower].dishIds[0];
                            } else if (GameState.guests[attackPower].dishIds[2] == -1) {
                                dishChoice = GameState.guests[attackPower].dishIds[1];
                            } else if (rollPercent(GameState.guests[attackPower].chances[1])) {
                                dishChoice = GameState.guests[attackPower].dishIds[1];
                            } else {
                                dishChoice = GameState.guests[attackPower].dishIds[2];
                            }
                            graphics.drawString(GameState.dishes[dishChoice].name, 45, 25, 20);
                        }
                    } else if (frame == 60) {
                        graphics.setClip(0, 0, 128, 104);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(0);
                        graphics.fillRect(8, 50, 34, 3);
                        graphics.setColor(16711680);
                        graphics.fillRect(8, 50, 34 * player.energy / player.maxEnergy(), 3);
                        graphics.setClip(6, 56, 48, 48);
                        graphics.drawImage(headsImage.image, -138, 56, 20);
                    } else if (frame == 62) {
                        critical = false;
                        // Opponent power by guest tier, with bonus adding 15 points of percent:
                        // guests 0 to 5 hit at 75 + 15 * bonus percent, 6 to 11 at 105, 12 to 18
                        // at 135, 19 to 24 at 165; guests 25 to 50 keep base power. basePower 40
                        // with bonus -1 in tier 0 gives 40 * 60 / 100 = 24.
                        int power = GameState.dishes[dishChoice].basePower;
                        if (attackPower < 6) {
                            power = power * (75 + 15 * bonus) / 100;
                        } else if (attackPower < 12 && attackPower >= 6) {
                            power = power * (105 + 15 * bonus) / 100;
                        } else if (attackPower < 19 && attackPower >= 12) {
                            power = power * (135 + 15 * bonus) / 100;
                        } else if (attackPower < 25 && attackPower >= 19) {
                            power = power * (165 + 15 * bonus) / 100;
                        }
                        // Guests 51 and up double their power and crit half the time for a further
                        // 1.5 times; guests 6 to 50 crit on the dish's critChance for 1.25 times;
                        // guests 0 to 5 never crit.
                        if (attackPower >= 51) {
                            power *= 2;
                            if (rollPercent(50)) {
                                power = power * 3 / 2;
                                critical = true;
                            }
                        } else if (attackPower >= 6 && rollPercent(GameState.dishes[dishChoice].critChance)) {
                            power = power * 5 / 4;
                            critical = true;
                        }
                        int damage = applyVariance(power);
                        // Buff kinds 10 and 11 halve the damage taken, after the variance.
                        if (bonusCount > 0 && (bonusKind == 10 || bonusKind == 11)) {
                            damage /= 2;
                        }
                        graphics.setClip(0, 0, 128, 104);
                        graphics.setColor(16777215);
                        if (critical) {
                            graphics.drawImage(starImage.image, 10, 20, 20);
                            graphics.drawString("\u4f1a\u5fc3", 20, 20, 20);
                        }
                        graphics.drawString(new StringBuffer().append("-").append(damage).toString(), 10, 35, 20);
                        int reaction;
                        // The reaction is picked from the player's energy the same way as for the
                        // opponent's hp.
                        if (damage < player.maxEnergy() / 2 && player.energy > damage) {
                            if (damage >= player.maxEnergy() / 3) {
                                reaction = 5;
                            } else {
                                reaction = 4;
                            }
                        } else {
                            reaction = 6;
                        }
                        graphics.setColor(16776960);
                        graphics.drawString(getTaunt(reaction), 55, 60, 20);
                        // Energy may reach 0 here; run() checks that at frame 79 and ends the
                        // fight as a loss.
                        player.changeEnergy(-damage);
                    } else if (frame == 70) {
                        // Frame 70 redraws both energy bars after the hit.
                        graphics.setColor(0);
                        graphics.fillRect(8, 50, 34, 3);
                        graphics.setColor(16711680);
                        graphics.fillRect(8, 50, 34 * player.energy / player.maxEnergy(), 3);
                        graphics.setClip(12, 130, 34, 3);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(16711680);
                        graphics.fillRect(12, 130, 34 * player.energy / player.maxEnergy(), 3);
                    }
                } else {
                    // Result step. A loss costs level / 10 * 10 + 10 money (level 25 pays 30) and
                    // leaves 1 energy.
                    graphics.setColor(16777215);
                    graphics.setClip(0, 0, 128, 104);
                    graphics.drawImage(fightImage.image, 0, 0, 20);
                    if (!battleWon) {
                        battleMenu.setText("\u963f\u67ab\u8d25\u5317\uff01\n\u6263\u9664\u90e8\u5206\u91d1\u94b1\uff01", 7);
                        player.addMoney(-(player.level / 10 * 10 + 10));
                        player.energy = 1;
                    } else {
                        battleMenu.setText("\u963f\u67ab\u83b7\u80dc\uff01\n\u91d1\u94b1\u5956\u52b1\uff1a\n\u7ecf\u9a8c\u5956\u52b1\uff1a\n",
                                7);
                    }
                    battleMenu.paint(graphics);
                    if (battleWon) {
                        int dishId = -1;
                        int expReward;
                        int goldReward;
                        // Challenge rewards fall as the player's level passes the guest's shown
                        // level (guest level + bonus). With shown level 11, level 9 or lower gets
                        // 40 exp and 80 gold, 10 gets 30 and 64, 11 gets 20 and 48, 12 gets 10 and
                        // 24, and anything higher 5 and 12.
                        if (attackPower < 25) {
                            if (player.level < GameState.guests[attackPower].level + bonus - 1) {
                                expReward = 40;
                                goldReward = 80;
                            } else if (player.level == GameState.guests[attackPower].level + bonus - 1) {
                                expReward = 30;
                                goldReward = 64;
                            } else if (player.level == GameState.guests[attackPower].level + bonus) {
                                expReward = 20;
                                goldReward = 48;
                            } else if (player.level == GameState.guests[attackPower].level + bonus + 1) {
                                expReward = 10;
                                goldReward = 24;
                            } else {
                                expReward = 5;
                                goldReward = 12;
                            }
                            // The guest's first dish drops with 25 + 5 * bonus percent (20 to 30)
                            // while the player's mastery in it is still 0.
                            if (player.dishMastery[GameState.guests[attackPower].dishIds[0]] == 0
                                    && rollPercent(25 + 5 * bonus)) {
                                dishId = GameState.guests[attackPower].dishIds[0];
                            }
                        } else {
                            // Scripted opponents pay a fixed 50 exp and 100 gold, and the six
                            // listed ones also give a set dish.
                            expReward = 50;
                            goldReward = 100;
                            if (attackPower == 31 || attackPower == 37) {
                                dishId = 19;
                            } else if (attackPower == 27) {
                                dishId = 42;
                            } else if (attackPower == 30) {
                                dishId = 46;
                            } else if (attackPower == 45) {
                                dishId = 33;
                            } else if (attackPower == 49) {
                                dishId = 17;
                            }
                        }
                        // Extra-effect codes raise rewards before the variance: 2 gives exp 5/4, 5
                        // exp 3/2, 3 gold 3/2, 6 double gold, 4 both exp 5/4 and gold 3/2. 40 exp
                        // with code 5 becomes 60.
                        if (battleResult == 2) {
                            expReward = expReward * 5 / 4;
                        } else if (battleResult == 5) {
                            expReward = expReward * 3 / 2;
                        } else if (battleResult == 3) {
                            goldReward = goldReward * 3 / 2;
                        } else if (battleResult == 6) {
                            goldReward *= 2;
                        } else if (battleResult == 4) {
                            expReward = expReward * 5 / 4;
                            goldReward = goldReward * 3 / 2;
                        }
                        // Each reward then varies by 90 to 110 percent; the numbers drawn are the
                        // ones added.
                        int exp = applyVariance(expReward);
                        int gold = applyVariance(goldReward);
                        graphics.drawString(new Integer(gold).toString(), 85, 23, 20);
                        graphics.drawString(new Integer(exp).toString(), 85, 39, 20);
                        player.addMoney(gold);
                        // addExperience reports a level-up, which adds a line to the result.
                        if (player.addExperience(exp)) {
                            graphics.drawString("\u963f\u67ab\u7b49\u7ea7\u4e0a\u5347\uff01", 10, 53, 20);
                        }
                        if (dishId != -1) {
                            player.unlockDish(dishId);
                            graphics.drawString(new StringBuffer().append("\u83b7\u5f97")
                                    .append(GameState.dishes[dishId].name).toString(), 10, 68, 20);
                        }
                        // Two dishes unlock from another dish's mastery and the player's level; at
                        // most one per win, checked in this order.
                        if (player.dishMastery[6] == 0 && player.dishMastery[0] >= 900 && player.level >= 30) {
                            player.unlockDish(6);
                            graphics.drawString(new StringBuffer().append("\u83b7\u5f97")
                                    .append(GameState.dishes[6].name).toString(), 10, 83, 20);
                        } else if (player.dishMastery[5] == 0 && player.dishMastery[1] >= 900 && player.level >= 25) {
                            player.unlockDish(5);
                            graphics.drawString(new StringBuffer().append("\u83b7\u5f97")
                                    .append(GameState.dishes[5].name).toString(), 10, 83, 20);
                        }
                    }
                }
                loaded = false;
                return;
            case 20:
                // Loading spread over six paints: each call loads a few images, draws the progress
                // bar (10, 30, 50, 70 or 90 of 100 pixels) and bumps subState. loaded is still
                // true from the constructor, so run() repaints every 100 ms until the last step.
                if (subState == 0) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, 128, 160);
                    graphics.setColor(0);
                    graphics.drawString("\u521d\u59cb\u5316\u4e2d...", 20, 70, 20);
                    graphics.setColor(16711680);
                    graphics.fillRect(14, 100, 10, 6);
                    graphics.setColor(0);
                    graphics.drawRect(14, 100, 100, 6);
                    subState++;
                    return;
                }
                if (subState == 1) {
                    selectImage = new Button(ResourceLoader.load("/select.png"));
                    select2Image = new Button(ResourceLoader.load("/select2.png"));
                    knifeImage = new Button(ResourceLoader.load("/knife.png"));
                    starImage = new Button(ResourceLoader.load("/star.png"));
                    moonImage = new Button(ResourceLoader.load("/moon.png"));
                    graphics.setColor(16711680);
                    graphics.fillRect(14, 100, 30, 6);
                    graphics.setColor(0);
                    graphics.drawRect(14, 100, 100, 6);
                    subState++;
                    return;
                }
                if (subState == 2) {
                    fightIconImage = new Button(ResourceLoader.load("/fighti.png"));
                    fightFrameImage = new Button(ResourceLoader.load("/fightf.png"));
                    sceneImage = new Button(ResourceLoader.load("/scene.png"));
                    graphics.setColor(16711680);
                    graphics.fillRect(14, 100, 50, 6);
                    graphics.setColor(0);
                    graphics.drawRect(14, 100, 100, 6);
                    subState++;
                    return;
                }
                if (subState == 3) {
                    headsImage = new Button(ResourceLoader.load("/heads.png"));
                    fightImage = new Button(ResourceLoader.load("/fight.png"));
                    bigMapImage = new Button(ResourceLoader.load("/bigmap.png"));
                    graphics.setColor(16711680);
                    graphics.fillRect(14, 100, 70, 6);
                    graphics.setColor(0);
                    graphics.drawRect(14, 100, 100, 6);
                    subState++;
                    return;
                }
                if (subState == 4) {
                    cityImage = new Button(ResourceLoader.load("/city.png"));
                    city1Image = new Button(ResourceLoader.load("/city1.png"));
                    nextImage = new Button(ResourceLoader.load("/next.png"));
                    midMapImage = new Button(ResourceLoader.load("/midmap.png"));
                    graphics.setColor(16711680);
                    graphics.fillRect(14, 100, 90, 6);
                    graphics.setColor(0);
                    graphics.drawRect(14, 100, 100, 6);
                    subState++;
                    return;
                }
                // The last step builds the three panels, which need boardBackImage, boardImage,
                // fightFrameImage and nextImage, so it must follow the steps that load them. It
                // then creates the player state and shows the music prompt (26).
                boardImage = new Button(ResourceLoader.load("/board.png"));
                boardBackImage = new Button(ResourceLoader.load("/bkboard.png"));
                mainPanel = new TextPanel(boardBackImage, new Point(8, 5), font, new Point(0, 0), camera);
                mainPanel.setMargin(10, 10);
                mainPanel.addButton(nextImage, corner);
                battlePanel = new TextPanel(boardImage, new Point(8, 0), font, new Point(0, 0), bottomFrame);
                battlePanel.setMargin(6, 6);
                battlePanel.addButton(nextImage, backButtonPos);
                battleMenu = new TextPanel(fightFrameImage, new Point(10, 8), font, new Point(0, 0), fullFrame);
                battleMenu.setMargin(8, 8);
                battleMenu.addButton(nextImage, corner);
                player = new GameState();
                screen = 26;
                loaded = true;
                return;
            case 23:
                logo1Image = new Button(ResourceLoader.load("/logo1.png"));
                graphics.drawImage(logo1Image.image, 0, 0, 20);
                logo1Image = null;
                return;
            case 24:
                // Script loading over three paints: a progress screen, then
                // LevelData.load(battleTurn) with the current step's line put into battlePanel,
                // then a switch to the script screen 7.
                if (subState == 0) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, 128, 160);
                    graphics.setColor(0);
                    graphics.drawString("\u8bfb\u53d6\u4e2d...", 25, 70, 20);
                    graphics.setColor(16711680);
                    graphics.fillRect(14, 100, 20, 6);
                    graphics.setColor(0);
                    graphics.drawRect(14, 100, 100, 6);
                    subState++;
                    return;
                }
                if (subState == 1) {
                    LevelData.load(battleTurn);
                    battlePanel.setText(LevelData.current.dialogues[battleStep], 7);
                    graphics.setColor(16711680);
                    graphics.fillRect(14, 100, 60, 6);
                    graphics.setColor(0);
                    graphics.drawRect(14, 100, 100, 6);
                    subState++;
                    return;
                }
                graphics.setColor(16711680);
                graphics.fillRect(14, 100, 90, 6);
                graphics.setColor(0);
                graphics.drawRect(14, 100, 100, 6);
                subState++;
                screen = 7;
                loaded = true;
                return;
            case 25:
                logo2Image = new Button(ResourceLoader.load("/logo2.png"));
                graphics.drawImage(logo2Image.image, 0, 0, 20);
                logo2Image = null;
                return;
            case 26:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 128, 160);
                graphics.setColor(16777215);
                graphics.drawString("\u6253\u5f00\u6e38\u620f\u97f3\u4e50\uff1f", 10, 60, 20);
                graphics.drawString("\u6253\u5f00", 5, 140, 20);
                graphics.drawString("\u5173\u95ed", 90, 140, 20);
                return;
            default:
                break;
        }
    }

    public final void run() {
        while (active) {
            // Repaint only when something changed: most paint cases clear loaded after drawing and
            // keyPressed sets it.
            if (loaded) {
                repaint();
            }
            // Logo chain: 25 waits 2 s, 23 and 0 wait 1 s each, then loading (20) starts with
            // subState reset to 0.
            if (screen == 0) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ex) {}
                subState = 0;
                screen = 20;
                repaint();
                continue;
            }
            if (screen == 23) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ex) {}
                screen = 0;
                repaint();
                continue;
            }
            if (screen == 25) {
                try {
                    Thread.sleep(2000L);
                } catch (Exception ex) {}
                screen = 23;
                repaint();
                continue;
            }
            // Title fade: 32 steps of 80 ms. Then the map opens at cell 2 on page 0, except while
            // battleTurn is still 0 after a new game, when the opening script 0 loads straight
            // onto the script screen.
            if (screen == 4) {
                try {
                    Thread.sleep(80L);
                } catch (Exception ex) {}
                frame++;
                if (frame > 31) {
                    frame = 0;
                    pageIndex = 0;
                    selectedCell = 2;
                    if (battleTurn == 0) {
                        battleStep = 0;
                        LevelData.load(0);
                        battlePanel.setText(LevelData.current.dialogues[battleStep], 7);
                        screen = 7;
                    } else {
                        screen = 5;
                    }
                }
                repaint();
                continue;
            }
            // Battle frames advance every 100 ms while an action or the opponent's turn plays and
            // the canvas is shown. Frame 79, and frame 39 during the player's action, are
            // checkpoints handled without sleeping.
            if (screen == 19 && (subState == 3 || subState == 4) && !hidden) {
                // End of the opponent's turn: energy 0 loses the fight; otherwise one buff turn is
                // used up and the command menu returns.
                if (frame == 79) {
                    if (player.energy == 0) {
                        battleWon = false;
                        subState = 5;
                    } else {
                        if (bonusCount > 0) {
                            bonusCount--;
                        }
                        subState = 1;
                    }
                } else if (frame == 39 && subState == 3) {
                    if (curHp <= 0) {
                        battleWon = true;
                        subState = 5;
                    } else {
                        subState = 4;
                    }
                } else {
                    try {
                        Thread.sleep(100L);
                    } catch (Exception ex) {}
                    frame++;
                }
                repaint();
                continue;
            }
            // Idle wait for every other screen, which also paces the loading steps.
            try {
                Thread.sleep(100L);
            } catch (Exception ex) {}
        }
    }

    public final void keyPressed(int keyCode) {
        // Key 35 (Canvas.KEY_POUND) toggles music on every screen.
        if (keyCode == 35) {
            Navigator.toggleMusic();
            return;
        }
        // Music prompt: both keys open the main menu, and -7 toggles music first.
        if (screen == 26) {
            if (keyCode == -6 || keyCode == -7) {
                if (keyCode == -7) {
                    Navigator.toggleMusic();
                }
                Navigator.playTrack("menu");
                screen = 1;
            }
        } else if (screen == 1) {
            // 50 and 56 are the digit keys 2 and 8 (Canvas.KEY_NUM2, KEY_NUM8), and 52 to 55 the
            // digits 4 to 7. Each is paired with a negative device code for the same move, and 53
            // with -5 and -6 confirms.
            if (keyCode == -1 || keyCode == 50) {
                // Adding 5 before the modulo keeps the result non-negative: cursor 0 moves up to
                // 4.
                cursor = (cursor - 1 + 5) % 5;
            } else if (keyCode == -2 || keyCode == 56) {
                cursor = (cursor + 1) % 5;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (cursor == 0) {
                    // New game: reset the player, show the prologue on screen 2, and set
                    // battleTurn to 0 so the title fade hands over to the opening script.
                    player.reset();
                    mainPanel.setText("\u8d1e\u89c2\u516b\u5e74\uff0c\u53a8\u795e\u5b5f\u661f\u4e0e\u59bb\u5b50\u5c0f\u7f8e\u9690\u5c45\u4e8e\u53a8\u795e\u5c0f\u5c4b\uff0c\u4e2d\u539f\u53a8\u827a\u754c\u7fa4\u96c4\u5e76\u8d77\uff0c\u5c24\u4ee5\u5ddd\u5e2e\u3001\u7ca4\u5e2e\u3001\u5b54\u5e9c\u3001\u51c0\u7d20\u5c71\u5e84\u3001\u6c5f\u5357\u4e00\u54c1\u5802\u4e94\u5927\u5e2e\u6d3e\u4e3a\u5c0a\u3002\n \n\u5341\u516b\u5e74\u540e\uff0c\u65e9\u5df2\u571f\u5d29\u74e6\u89e3\u7684\u9ed1\u6697\u6599\u7406\u754c\u5728\u65b0\u6559\u4e3b\u5e26\u9886\u4e0b\u5377\u571f\u91cd\u6765\uff0c\u6559\u4e2d\u7684\u56db\u4f7f\u548c\u62a4\u6cd5\u5747\u53a8\u827a\u975e\u51e1\u3002\u66f4\u6709\u5916\u65cf\u52bf\u529b\u5bf9\u4e2d\u539f\u7f8e\u98df\u864e\u89c6\u7708\u7708\uff0c\u4e00\u573a\u53a8\u827a\u5927\u6218\u4e00\u89e6\u5373\u53d1\u3002\n\u6d6a\u8ff9\u8857\u5934\u7684\u5b64\u513f\u963f\u67ab\u5728\u65e0\u610f\u4e2d\u88ab\u5377\u5165\u8fd9\u573a\u98ce\u66b4\u4e2d\uff0c\u7a76\u7adf\u662f\u4e3a\u6b63\u6d3e\u529b\u633d\u72c2\u6f9c\uff1f\u8fd8\u662f\u5f52\u9644\u90aa\u6d3e\u4e3a\u864e\u4f5c\u4f25\uff1f\u65b0\u4e00\u4ee3\u53a8\u795e\u4f20\u5947\u5c31\u8fd9\u6837\u62c9\u5f00\u4e86\u5e8f\u5e55...",
                            7);
                    Navigator.playTrack("game");
                    screen = 2;
                    battleTurn = 0;
                } else if (cursor == 1) {
                    // Load: the slot screen in load mode.
                    slotMode = 0;
                    index = 0;
                    screen = 11;
                } else if (cursor == 2) {
                    mainPanel.setText("         \u6e38\u620f\u5e2e\u52a9\n\u6e38\u620f\u6309\u952e\uff1a\u65b9\u5411\u4e0a\u4e3a\u6570\u5b57\u952e\uff12\u6216\u5bfc\u822a\u4e0a\u952e\uff1b\u65b9\u5411\u4e0b\u4e3a\u6570\u5b57\u952e\uff18\u6216\u5bfc\u822a\u4e0b\u952e\uff1b\u65b9\u5411\u5de6\u4e3a\u6570\u5b57\u952e\uff14\u6216\u5bfc\u822a\u5de6\u952e\uff1b\u65b9\u5411\u53f3\u4e3a\u6570\u5b57\u952e\uff16\u6216\u5bfc\u822a\u53f3\u952e\uff1b\u786e\u8ba4\u4e3a\u6570\u5b57\u952e\uff15\u6216\u5de6\u8f6f\u952e\u6216\u5bfc\u822a\u4e2d\u952e\uff1b\u8fd4\u56de\u4e3a\u6570\u5b57\u952e\uff17\u6216\u53f3\u8f6f\u952e\uff1b\u97f3\u4e50\u5f00\u5173\u4e3a\uff03\u952e\u3002\n\u73a9\u6cd5\u7b80\u4ecb\uff1a\n\u5728\u5bb6\u4e2d\u7684\u5927\u5385\u53ef\u8fdb\u884c\u6e38\u620f\u5b58\u50a8\u6216\u9000\u56de\u6e38\u620f\u4e3b\u83dc\u5355\uff1b\u53a2\u623f\u4e2d\u53ef\u67e5\u770b\u4eba\u7269\u5c5e\u6027\u53ca\u62e5\u6709\u7684\u83dc\u8c31\u3002\u5f53\u6ee1\u8db3\u4e00\u5b9a\u6761\u4ef6\u65f6\uff0c\u5404\u5730\u9152\u9986\u3001\u5e02\u573a\u3001\u5927\u5385\u3001\u53a2\u623f\u4f1a\u89e6\u53d1\u5267\u60c5\u6216\u652f\u7ebf\u60c5\u8282\u3002\u60c5\u8282\u4e2d\u4f1a\u6709\u4e0d\u5c11\u9009\u9879\uff0c\u4f1a\u5f71\u54cd\u5230\u4e4b\u540e\u7684\u60c5\u8282\u53d1\u5c55\u3002\u53bb\u5404\u5e2e\u6d3e\u7684\u53a8\u623f\u53ef\u4ee5\u8fdb\u884c\u53a8\u827a\u5bf9\u51b3\uff0c\u83b7\u80dc\u540e\u83b7\u5f97\u7ecf\u9a8c\u3001\u91d1\u94b1\u53ca\u83dc\u8c31\u5956\u52b1\uff0c\u5931\u8d25\u6e38\u620f\u4e0d\u7ed3\u675f\u3002\u5267\u60c5\u4e2d\u7684\u4e00\u4e9b\u6218\u6597\u5219\u5fc5\u987b\u83b7\u80dc\u3002\u5f53\u62e5\u6709\u7684\u83dc\u8c31\u7ea7\u522b\u8fbe\u5230\u7279\u5b9a\u7ec4\u5408\u6280\u7684\u8981\u6c42\u65f6\uff0c\u5728\u5bb6\u4e2d\u53a8\u623f\u53ef\u4fee\u4e60\u76f8\u5e94\u7ec4\u5408\u6280\u3002\u6e38\u620f\u4e2d\u7684\u9690\u85cf\u5c5e\u6027\u4e3b\u8981\u6709\u5de6\u53f3\u5267\u60c5\u53d1\u5c55\u7684\u9053\u5fb7\u503c\u53ca\u5404\u5973\u4e3b\u89d2\u7684\u597d\u611f\u5ea6\u3002\u800c\u5404\u83dc\u8c31\u5747\u6709\u719f\u7ec3\u5ea6\u7ea7\u522b\uff0c\u7ea7\u522b\u8d8a\u9ad8\u5219\u653b\u51fb\u529b\u8d8a\u5f3a\u3002\n\u5feb\u901f\u5347\u7ea7\uff1a\n\u5728\u5bb6\u4e2d\u7684\u53a2\u623f\u53ef\u9009\u62e9\u5feb\u901f\u5347\u7ea7\uff0c\u652f\u4ed8\u5c11\u91cf\u4fe1\u606f\u8d39\u6362\u53d6\u91d1\u94b1\u548c\u7ea7\u522b\u63d0\u5347\u3002\n\u72ec\u5bb6\u53d1\u884c\uff1a\n\u793a\u4f8b\u53d1\u884c\u5546\n\u5ba2\u670d\u7535\u8bdd\uff1a\n000-00000000\n\u5ba2\u670d\u4f20\u771f\uff1a\n000-00000000\n\u5185\u5bb9\u63d0\u4f9b\uff1a\u793a\u4f8b\u53d1\u884c\u5546\n\u793a\u4f8b\u5de5\u4f5c\u7ec4\n \n   \u5236\u4f5c\u4eba\u5458\u540d\u5355\n\u5236\u4f5c\u4eba\uff1a\u7532\u67d0\n \n\u7b56\u5212\uff1a\u4e59\u67d0\n\u7b56\u5212\uff1a\u4e19\u67d0\n \n\u7a0b\u5e8f\uff1a\u4e01\u67d0\n\u7a0b\u5e8f\uff1a\u7532\u67d0\n \n\u811a\u672c\uff1a\u4e19\u67d0\n\u7f8e\u672f\uff1a\u4e59\u67d0\n\u4eba\u8bbe\uff1a\u620a\u67d0\n \n\u6d4b\u8bd5\uff1a\u5df1\u67d0\n\u6d4b\u8bd5\uff1a\u5e9a\u67d0\n\u8d44\u6599\uff1a\u8f9b\u67d0",
                            7);
                    // Help opened from the main menu returns there (helpState 0).
                    helpState = 0;
                    screen = 3;
                } else if (cursor == 3) {
                    // Music toggle keeps the menu open; option 4 ends the MIDlet.
                    Navigator.toggleMusic();
                } else if (cursor == 4) {
                    midlet.notifyDestroyed();
                }
            }
        } else if (screen == 2 || screen == 3 || screen == 22) {
            if (keyCode == -1 || keyCode == 50) {
                mainPanel.scrollUp();
            } else if (keyCode == -2 || keyCode == 56) {
                mainPanel.scrollDown();
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Confirm scrolls until the panel reports it is finished, then leaves: the
                // prologue (2) starts the title fade, help (3) returns by helpState, and an ending
                // (22) shows the closing text on 21, which returns to the main menu.
                if (!mainPanel.isFinished()) {
                    mainPanel.scrollDown();
                } else if (screen == 2) {
                    frame = 0;
                    screen = 4;
                } else if (screen == 3) {
                    if (helpState == 0) {
                        screen = 1;
                    } else {
                        screen = 14;
                    }
                } else {
                    mainPanel.setText(" \n \n全剧终。敬请期待该系列下一部作品《厨神秘录》，感谢您的支持！", 7);
                    screen = 21;
                    cursor = 0;
                    nextScreen = 1;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                if (screen == 2) {
                    frame = 0;
                    screen = 4;
                } else if (screen == 3) {
                    if (helpState == 0) {
                        screen = 1;
                    } else {
                        screen = 14;
                    }
                }
            }
        } else if (screen == 9 || screen == 21) {
            // Any key leaves a message screen; the menu track restarts when the target is the main
            // menu.
            screen = nextScreen;
            if (screen == 1) {
                Navigator.playTrack("menu");
            }
        } else if (screen == 10) {
            // Only confirm leaves a townsfolk line.
            if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                screen = 6;
            }
        } else if (screen == 5) {
            int group = player.getChapterGroup();
            // Left and right switch map pages and select the first visible cell on the new page;
            // if none is visible, selectedCell keeps its old value.
            if (keyCode == -3 || keyCode == 52) {
                if (pageIndex == 1) {
                    pageIndex = 0;
                    for (int cell = 0; cell < 8; cell++) {
                        if (tileMap[group][cell] != 0) {
                            selectedCell = cell;
                            break;
                        }
                    }
                }
            } else if (keyCode == -4 || keyCode == 54) {
                if (pageIndex == 0) {
                    pageIndex = 1;
                    for (int cell = 8; cell < 15; cell++) {
                        if (tileMap[group][cell] != 0) {
                            selectedCell = cell;
                            break;
                        }
                    }
                }
            } else if (keyCode == -1 || keyCode == 50) {
                // Group 0 has no visible cells on page 1, so vertical moves there are ignored.
                if (group == 0 && pageIndex == 1) {
                    return;
                }
                int cell;
                // Up searches downward from the cell above for a visible one. If the loop runs
                // past the page start without a hit, it searches from the page's last cell (7 or
                // 14) down to the current one. On page 0 with only cells 2 and 5 visible, up from
                // 2 checks 1 and 0, then 7, 6, 5 and picks 5.
                for (cell = selectedCell - 1; cell >= pageIndex * 8; cell--) {
                    if (tileMap[group][cell] != 0) {
                        selectedCell = cell;
                        break;
                    }
                }
                if (cell == pageIndex * 8 - 1) {
                    for (int wrapped = pageIndex * 7 + 7; wrapped > selectedCell; wrapped--) {
                        if (tileMap[group][wrapped] != 0) {
                            selectedCell = wrapped;
                            break;
                        }
                    }
                }
            } else if (keyCode == -2 || keyCode == 56) {
                if (group == 0 && pageIndex == 1) {
                    return;
                }
                int cell;
                // Down searches upward to the page end (8 or 15, exclusive), then wraps from the
                // page start up to the current cell.
                for (cell = selectedCell + 1; cell < pageIndex * 7 + 8; cell++) {
                    if (tileMap[group][cell] != 0) {
                        selectedCell = cell;
                        break;
                    }
                }
                if (cell == pageIndex * 7 + 8) {
                    for (int wrapped = pageIndex * 8; wrapped < selectedCell; wrapped++) {
                        if (tileMap[group][wrapped] != 0) {
                            selectedCell = wrapped;
                            break;
                        }
                    }
                }
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Enter the chosen location when it lies on the shown page. The first option is
                // the first filled slot of its eventTable row: slot 0 for cells 1, 9, 10 and 12,
                // slot 1 for 4 and 7, and slot 6 on page 1 for the rest.
                if (selectedCell >= pageIndex * 8) {
                    screen = 6;
                    if (selectedCell != 1 && selectedCell != 9 && selectedCell != 10 && selectedCell != 12) {
                        if (selectedCell != 4 && selectedCell != 7) {
                            cursorCell = 6;
                            boardPage = 1;
                        } else {
                            cursorCell = 1;
                            boardPage = 0;
                        }
                    } else {
                        cursorCell = 0;
                        boardPage = 0;
                    }
                }
            } else if (keyCode == 55 || keyCode == -7) {
                buttonRow = 0;
                screen = 14;
            }
        } else if (screen == 6) {
            if (keyCode == -1 || keyCode == 50) {
                int option;
                // Up through filled slots of the page; running past the page start wraps to the
                // page's last slot (5 or 9), which holds the back option in every row.
                for (option = cursorCell - 1; option >= boardPage * 6; --option) {
                    if (eventTable[selectedCell][option] != 0) {
                        cursorCell = option;
                        break;
                    }
                }

                if (option == boardPage * 6 - 1) {
                    cursorCell = boardPage * 4 + 5;
                }
            } else if (keyCode == -2 || keyCode == 56) {
                int option;
                // Down; past the page end it wraps to the location's first slot, the same one
                // chosen on entry.
                for (option = cursorCell + 1; option < boardPage * 4 + 6; ++option) {
                    if (eventTable[selectedCell][option] != 0) {
                        cursorCell = option;
                        break;
                    }
                }

                if (option == boardPage * 4 + 6) {
                    if (selectedCell != 1 && selectedCell != 9 && selectedCell != 10 && selectedCell != 12) {
                        if (selectedCell != 4 && selectedCell != 7) {
                            cursorCell = 6;
                        } else {
                            cursorCell = 1;
                        }
                    } else {
                        cursorCell = 0;
                    }
                }
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Act on the chosen slot's kind (see eventTable).
                if (eventTable[selectedCell][cursorCell] == 6) {
                    screen = 5;
                } else if (eventTable[selectedCell][cursorCell] == 1) {
                    subState = 0;
                    buttonRow = 0;
                    screen = 12;
                } else if (eventTable[selectedCell][cursorCell] == 2 || eventTable[selectedCell][cursorCell] == 4 || eventTable[selectedCell][cursorCell] == 7 || eventTable[selectedCell][cursorCell] == 9) {
                    int nextEvent;
                    // Cell 2 uses its script slots as menus: kind 7 opens the system menu and the
                    // other kinds the view menu.
                    if (selectedCell == 2) {
                        if (eventTable[selectedCell][cursorCell] == 7) {
                            buttonRow = 0;
                            screen = 14;
                        } else {
                            subState = 0;
                            buttonRow = 0;
                            screen = 15;
                        }

                    } else if ((nextEvent = player.getNextEvent(eventTable[selectedCell][cursorCell], selectedCell)) == 0) {
                        battlePanel.setText(getDialogue(), 7);
                        screen = 10;
                    } else {
                        battleTurn = nextEvent;
                        battleStep = 0;
                        // Before script 25 the ending route is fixed from titleLevels: route 0
                        // when entry 1 is at least both others, else route 1 when entry 2 is at
                        // least entry 0, else route 2. Levels 3, 2, 3 give route 1.
                        if (battleTurn == 25) {
                            if (player.titleLevels[1] >= player.titleLevels[2] && player.titleLevels[1] >= player.titleLevels[0]) {
                                endingRoute = 0;
                            } else if (player.titleLevels[2] >= player.titleLevels[0]) {
                                endingRoute = 1;
                            } else {
                                endingRoute = 2;
                            }
                        }

                        // Scripts load through screen 24, starting at its first step.
                        subState = 0;
                        screen = 24;
                    }

                } else if (eventTable[selectedCell][cursorCell] == 5) {
                    subState = 0;
                    buttonRow = 0;
                    screen = 13;
                } else if (eventTable[selectedCell][cursorCell] == 3) {
                    subState = 0;
                    buttonRow = 0;
                    screen = 16;
                } else if (selectedCell == 2) {
                    // Kind 8 on cell 2 opens combo learning with 4 pages.
                    subState = 0;
                    buttonRow = 0;
                    listPage = 0;
                    pageCount = 4;
                    screen = 17;
                } else {
                    buttonRow = 0;
                    // A challenge: the guest depends on the cell and the player's level, in four
                    // tiers per cell. At cell 5, levels up to 10 meet guest 1, 11 to 18 guest 7,
                    // 19 to 37 guest 13, and 38 and up guest 20; cells not listed offer guest 18.
                    if (selectedCell == 5) {
                        if (player.level <= 10) {
                            attackPower = 1;
                        } else if (player.level <= 18) {
                            attackPower = 7;
                        } else if (player.level >= 38) {
                            attackPower = 20;
                        } else {
                            attackPower = 13;
                        }
                    } else if (selectedCell == 6) {
                        if (player.level <= 8) {
                            attackPower = 0;
                        } else if (player.level <= 16) {
                            attackPower = 6;
                        } else if (player.level >= 34) {
                            attackPower = 19;
                        } else {
                            attackPower = 12;
                        }
                    } else if (selectedCell == 0) {
                        if (player.level <= 10) {
                            attackPower = 2;
                        } else if (player.level <= 20) {
                            attackPower = 8;
                        } else if (player.level >= 42) {
                            attackPower = 21;
                        } else {
                            attackPower = 14;
                        }
                    } else if (selectedCell == 8) {
                        if (player.level <= 12) {
                            attackPower = 3;
                        } else if (player.level <= 22) {
                            attackPower = 9;
                        } else if (player.level >= 46) {
                            attackPower = 22;
                        } else {
                            attackPower = 15;
                        }
                    } else if (selectedCell == 13) {
                        if (player.level <= 14) {
                            attackPower = 4;
                        } else if (player.level <= 24) {
                            attackPower = 10;
                        } else if (player.level >= 50) {
                            attackPower = 23;
                        } else {
                            attackPower = 16;
                        }
                    } else if (selectedCell == 14) {
                        if (player.level <= 17) {
                            attackPower = 5;
                        } else if (player.level <= 26) {
                            attackPower = 11;
                        } else if (player.level >= 54) {
                            attackPower = 24;
                        } else {
                            attackPower = 17;
                        }
                    } else {
                        attackPower = 18;
                    }

                    // Math.abs(...) % 3 - 1 gives -1, 0 or 1 for any non-negative draw.
                    bonus = Math.abs(random.nextInt()) % 3 - 1;
                    screen = 18;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                screen = 5;
            }
        } else if (screen == 7) {
            if (keyCode == -1 || keyCode == 50) {
                battlePanel.scrollUp();
            } else if (keyCode == -2 || keyCode == 56) {
                battlePanel.scrollDown();
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Confirm scrolls the current line first; once it is fully shown the script moves
                // on.
                if (!battlePanel.isFinished()) {
                    battlePanel.scrollDown();
                } else {
                    // Script and step pairs that jump further than one step. Some jumps depend on
                    // player.chapter or endingRoute, so the steps shown differ by route: in script
                    // 14 at step 3, chapter 13 goes to step 4 and any other chapter to step 14.
                    if (battleTurn == 1 && battleStep == 10 || battleTurn == 2 && battleStep == 22 || battleTurn == 3 && battleStep == 6 || battleTurn == 4 && battleStep == 18 || battleTurn == 6 && battleStep == 3 || battleTurn == 6 && battleStep == 26 || battleTurn == 7 && battleStep == 10 || battleTurn == 9 && battleStep == 110 || battleTurn == 14 && battleStep == 28 && player.chapter == 25 || battleTurn == 14 && battleStep == 29 || battleTurn == 14 && battleStep == 42) {
                        battleStep += 2;
                    } else if (battleTurn == 6 && battleStep == 27 || battleTurn == 8 && battleStep == 34) {
                        battleStep += 4;
                    } else if (battleTurn == 13 && battleStep == 8) {
                        battleStep += 3;
                    } else if (battleTurn == 14 && battleStep == 3) {
                        if (player.chapter == 13) {
                            ++battleStep;
                        } else {
                            battleStep += 11;
                        }
                    } else if (battleTurn == 14 && battleStep == 13) {
                        battleStep += 11;
                    } else if (battleTurn == 14 && battleStep == 41) {
                        // This step also unlocks a dish, which one depending on the chapter.
                        if (player.chapter == 13) {
                            player.unlockDish(4);
                            ++battleStep;
                        } else {
                            player.unlockDish(48);
                            battleStep += 2;
                        }
                    } else if (battleTurn == 15 && battleStep == 5) {
                        if (player.chapter == 14) {
                            ++battleStep;
                        } else {
                            battleStep += 2;
                        }
                    } else if (battleTurn == 15 && battleStep == 7 || battleTurn == 15 && battleStep == 19) {
                        battleStep += 13;
                    } else if (battleTurn == 20 && battleStep == 22) {
                        if (player.chapter == 19) {
                            ++battleStep;
                        } else {
                            battleStep += 4;
                        }
                    } else if (battleTurn == 20 && battleStep == 25) {
                        battleStep += 8;
                    } else if (battleTurn == 25 && battleStep == 20) {
                        if (endingRoute == 1) {
                            ++battleStep;
                        } else {
                            battleStep += 3;
                        }
                    } else if (battleTurn == 25 && battleStep == 22) {
                        battleStep += 3;
                    } else if (battleTurn == 25 && battleStep == 28) {
                        if (endingRoute == 1) {
                            ++battleStep;
                        } else {
                            battleStep += 10;
                        }
                    } else if (battleTurn == 25 && battleStep == 37) {
                        battleStep += 13;
                    } else if (battleTurn == 25 && battleStep == 50) {
                        if (endingRoute == 2) {
                            ++battleStep;
                        } else {
                            battleStep += 3;
                        }
                    } else if (battleTurn == 25 && battleStep == 52) {
                        battleStep += 6;
                    } else if (battleTurn == 25 && battleStep == 54) {
                        if (endingRoute == 1) {
                            ++battleStep;
                        } else {
                            battleStep += 4;
                        }
                    } else if (battleTurn == 25 && battleStep == 57) {
                        battleStep += 5;
                    } else if (battleTurn == 25 && battleStep == 69) {
                        if (endingRoute == 1) {
                            ++battleStep;
                        } else {
                            battleStep += 3;
                        }
                    } else if (battleTurn == 25 && battleStep == 71) {
                        battleStep += 3;
                    } else if (battleTurn == 25 && battleStep == 74) {
                        if (player.chapter == 24) {
                            ++battleStep;
                        } else {
                            battleStep += 2;
                        }
                    } else if (battleTurn == 25 && battleStep == 75) {
                        battleStep += 2;
                    } else if (battleTurn == 25 && battleStep == 98) {
                        if (endingRoute == 2) {
                            ++battleStep;
                        } else {
                            battleStep += 2;
                        }
                    } else if (battleTurn == 25 && battleStep == 99) {
                        battleStep += 2;
                    } else if (battleTurn == 25 && battleStep == 104) {
                        if (endingRoute == 2) {
                            ++battleStep;
                        } else {
                            battleStep += 2;
                        }
                    } else if (battleTurn == 25 && battleStep == 106) {
                        if (endingRoute == 0) {
                            ++battleStep;
                        } else {
                            battleStep += 3;
                        }
                    } else if (battleTurn == 25 && battleStep == 108) {
                        battleStep += 24;
                    } else if (battleTurn == 26 && battleStep == 14) {
                        if (player.chapter == 37) {
                            ++battleStep;
                        } else {
                            battleStep += 3;
                        }
                    } else if (battleTurn == 26 && battleStep == 16) {
                        battleStep += 3;
                    } else if (battleTurn == 26 && battleStep == 32) {
                        if (player.chapter == 37) {
                            ++battleStep;
                        } else {
                            battleStep += 2;
                        }
                    } else if (battleTurn == 26 && battleStep == 33) {
                        battleStep += 2;
                    } else if (battleTurn == 35 && battleStep == 11) {
                        battleStep += 3;
                    } else if (battleTurn == 36 && battleStep == 9) {
                        battleStep += 12;
                    } else if (battleTurn == 36 && battleStep == 14) {
                        battleStep += 7;
                    } else if (battleTurn == 37 && battleStep == 10) {
                        battleStep += 6;
                    } else if (battleTurn == 39 && battleStep == 29) {
                        battleStep += 7;
                    } else if (battleTurn == 40 && battleStep == 5) {
                        battleStep += 23;
                    } else if (battleTurn == 40 && battleStep == 14) {
                        battleStep += 14;
                    } else if (battleTurn == 40 && battleStep == 22) {
                        battleStep += 6;
                    } else if (battleTurn == 41 && battleStep == 7) {
                        battleStep += 4;
                    } else if (battleTurn == 42 && battleStep == 10) {
                        battleStep += 21;
                    } else if (battleTurn == 42 && battleStep == 18) {
                        battleStep += 13;
                    } else if (battleTurn == 43 && battleStep == 12) {
                        battleStep += 3;
                    } else if (battleTurn == 44 && battleStep == 9) {
                        battleStep += 4;
                    } else if (battleTurn == 44 && battleStep == 11) {
                        battleStep += 2;
                    } else if (battleTurn == 45 && battleStep == 7) {
                        battleStep += 9;
                    } else {
                        ++battleStep;
                    }

                    // Op 28 ends the script. Script 0 returns to the map, script 35 shows one of
                    // two endings by battleWon, scripts 49, 52 and 55 show the final text, scripts
                    // 36 to 46 set their flag and return to the map, and the rest advance the
                    // chapter.
                    if (LevelData.current.ops[battleStep] == 28) {
                        if (battleTurn == 0) {
                            screen = 5;
                        } else if (battleTurn == 35) {
                            if (battleWon) {
                                mainPanel.setText(" \n \n\u963f\u67ab\u6210\u4e3a\u4e2d\u539f\u65b0\u53a8\u795e\uff0c\u5e76\u5982\u613f\u4ee5\u507f\u5f53\u4e0a\u4e86\u9ad8\u4e3d\u9a78\u9a6c\uff0c\u4eab\u5c3d\u8363\u534e\u5bcc\u8d35\u3002\n \n \n \n \n \n\u5510\u541f\u548c\u51b7\u73ca\u5f52\u9690\u7530\u56ed\uff0c\u4ece\u6b64\u4e0d\u95ee\u4e16\u4e8b\u3002\u963f\u4ec1\u4f24\u5fc3\u8fc7\u5ea6\uff0c\u82f1\u5e74\u65e9\u901d\u3002\u65e0\u7455\u770b\u7834\u7ea2\u5c18\u51fa\u5bb6\u4e3a\u5c3c\u3002\n \n \n \n \n \n\u6d69\u52ab\u8fc7\u540e\uff0c\u4e2d\u539f\u53a8\u827a\u754c\u4ece\u6b64\u7fa4\u9f99\u65e0\u9996\u4e00\u8e76\u4e0d\u632f\u3002", 7);
                            } else {
                                mainPanel.setText(" \n \n\u963f\u67ab\u56de\u5230\u9ad8\u4e3d\u89c1\u82f1\u59ec\u5374\u88ab\u62d2\u4e4b\u95e8\u5916\uff0c\u539f\u6765\u4e00\u5207\u90fd\u662f\u82f1\u59ec\u7684\u9634\u8c0b\uff0c\u5979\u6839\u672c\u4e0d\u7231\u963f\u67ab\u4e5f\u6ca1\u6709\u6000\u5b55\u3002\n \n \n \n \n\u963f\u67ab\u4e00\u65e0\u6240\u6709\uff0c\u518d\u4e5f\u65e0\u5bb6\u53ef\u5f52\uff0c\u6700\u7ec8\u53c8\u56de\u5230\u51c0\u7d20\u5c71\u5e84\uff0c\u7ec8\u65e5\u5728\u78a7\u513f\u575f\u524d\u5b64\u72ec\u5f98\u5f8a...\n \n \n \n \n \n\u6d69\u52ab\u8fc7\u540e\u4e2d\u539f\u53a8\u827a\u754c\u4ece\u6b64\u7fa4\u9f99\u65e0\u9996\uff0c\u4e00\u8e76\u4e0d\u632f\u3002", 7);
                            }

                            screen = 22;
                        } else if (battleTurn != 49 && battleTurn != 52 && battleTurn != 55) {
                            if (battleTurn >= 36 && battleTurn <= 46) {
                                // Scripts 36 to 45 each set their own achievementFlags entry 0 to
                                // 9; script 46 sets titleLevels[3] instead.
                                if (battleTurn == 46) {
                                    player.titleLevels[3] = 1;
                                } else {
                                    player.achievementFlags[battleTurn - 36] = 1;
                                }

                                screen = 5;
                            } else {
                                // Branching chapters: 12 goes to 13 or 25 by branch, 14 and 26
                                // split on reputation below 50, script 25 sends each route to its
                                // ending chapter 51, 54 or 57, 37 goes to 39, and 40 and 43 also
                                // grant a dish or experience; any other chapter adds 1.
                                if (player.chapter == 12) {
                                    if (branch == 0) {
                                        player.chapter = 13;
                                    } else {
                                        player.chapter = 25;
                                    }
                                } else if (player.chapter == 14) {
                                    if (player.reputation < 50) {
                                        player.chapter = 37;
                                    } else {
                                        player.chapter = 15;
                                    }
                                } else if (battleTurn == 25) {
                                    if (endingRoute == 0) {
                                        player.chapter = 51;
                                    } else if (endingRoute == 1) {
                                        player.chapter = 54;
                                    } else if (endingRoute == 2) {
                                        player.chapter = 57;
                                    }
                                } else if (player.chapter == 26) {
                                    if (player.reputation < 50) {
                                        player.chapter = 38;
                                    } else {
                                        player.chapter = 27;
                                    }
                                } else if (player.chapter == 37) {
                                    player.chapter = 39;
                                } else if (player.chapter == 40) {
                                    player.unlockDish(34);
                                    ++player.chapter;
                                } else if (player.chapter == 43) {
                                    player.addExperience(100);
                                    player.addExperience(100);
                                    player.addExperience(100);
                                    ++player.chapter;
                                } else {
                                    ++player.chapter;
                                }

                                // A chapter that opens a new title plays the fade on screen 4; any
                                // other goes back to the map.
                                if (player.chapter != 3 && player.chapter != 6 && player.chapter != 10 && player.chapter != 15 && player.chapter != 27 && player.chapter != 19 && player.chapter != 31 && player.chapter != 23 && player.chapter != 35 && player.chapter != 37 && player.chapter != 38 && player.chapter != 41 && player.chapter != 44 && player.chapter != 51 && player.chapter != 54 && player.chapter != 57) {
                                    screen = 5;
                                } else {
                                    frame = 0;
                                    screen = 4;
                                }
                            }
                        } else {
                            mainPanel.setText(" \n \n全剧终。敬请期待该系列下一部作品《厨神之厨神秘录》，感谢您的支持！", 7);
                            screen = 22;
                        }
                    } else if (LevelData.current.ops[battleStep] == 27) {
                        if (battleTurn == 2) {
                            attackPower = 25;
                        } else if (battleTurn == 6) {
                            attackPower = 26;
                        } else if (battleTurn == 8) {
                            attackPower = 49;
                        } else if (battleTurn == 9) {
                            attackPower = 27;
                        } else if (battleTurn == 14) {
                            if (battleStep == 17) {
                                attackPower = 28;
                            } else if (battleStep == 19) {
                                attackPower = 29;
                            } else {
                                attackPower = 30;
                            }
                        } else if (battleTurn == 17) {
                            attackPower = 50;
                        } else if (battleTurn == 23) {
                            attackPower = 31;
                        } else if (battleTurn == 24) {
                            attackPower = 32;
                        } else if (battleTurn == 25) {
                            if (battleStep == 7) {
                                attackPower = 33;
                            } else if (battleStep == 9) {
                                attackPower = 34;
                            } else if (battleStep == 11) {
                                attackPower = 35;
                            } else {
                                attackPower = 36;
                            }
                        } else if (battleTurn == 26) {
                            attackPower = 37;
                        } else if (battleTurn == 28) {
                            attackPower = 38;
                        } else if (battleTurn == 32) {
                            if (battleStep == 6) {
                                attackPower = 39;
                            } else if (battleStep == 14) {
                                attackPower = 40;
                            } else {
                                attackPower = 41;
                            }
                        } else if (battleTurn == 33) {
                            attackPower = 42;
                        } else if (battleTurn == 34) {
                            attackPower = 43;
                        } else if (battleTurn == 35) {
                            attackPower = 44;
                        } else if (battleTurn == 43) {
                            attackPower = 45;
                        } else if (battleTurn == 44) {
                            if (battleStep == 3) {
                                attackPower = 46;
                            } else if (battleStep == 5) {
                                attackPower = 47;
                            } else {
                                attackPower = 48;
                            }
                        } else if (battleTurn == 49) {
                            if (battleStep == 16) {
                                attackPower = 51;
                            } else if (battleStep == 22) {
                                attackPower = 52;
                            } else if (battleStep == 28) {
                                attackPower = 53;
                            } else if (battleStep == 34) {
                                attackPower = 55;
                            } else {
                                attackPower = 56;
                            }
                        } else if (battleTurn == 52) {
                            if (battleStep == 15) {
                                attackPower = 51;
                            } else if (battleStep == 21) {
                                attackPower = 52;
                            } else if (battleStep == 26) {
                                attackPower = 53;
                            } else if (battleStep == 32) {
                                attackPower = 54;
                            } else {
                                attackPower = 56;
                            }
                        } else if (battleTurn == 55) {
                            if (battleStep == 14) {
                                attackPower = 51;
                            } else if (battleStep == 20) {
                                attackPower = 52;
                            } else if (battleStep == 26) {
                                attackPower = 53;
                            } else if (battleStep == 32) {
                                attackPower = 54;
                            } else if (battleStep == 38) {
                                attackPower = 55;
                            } else {
                                attackPower = 56;
                            }
                        }

                        subState = 0;
                        cursor = 0;
                        lastChoice = -1;
                        // Scripted fights use the guest's hp without the bonus scaling that
                        // challenges apply.
                        maxHp = GameState.guests[attackPower].hp;
                        curHp = maxHp;
                        Navigator.playTrack("fight");
                        screen = 19;
                    } else {
                        battlePanel.setText(LevelData.current.dialogues[battleStep], 7);
                        // Op 26 opens the two-answer choice for this step, starting on the first
                        // answer.
                        if (LevelData.current.ops[battleStep] == 26) {
                            choice = 0;
                            screen = 8;
                        }
                    }
                }
            }
        } else if (screen == 8) {
            // Any up or down key flips between the two answers.
            if (keyCode == -1 || keyCode == 50 || keyCode == -2 || keyCode == 56) {
                choice = (choice + 1) % 2;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Each script's answers may change titleLevels, reputation, money, dishes or
                // inventory, and move battleStep by one or more steps, so the answer decides which
                // steps follow.
                if (battleTurn == 0 && choice == 1) {
                    battleStep += 2;
                } else if (battleTurn == 1) {
                    if (choice == 0) {
                        ++battleStep;
                        player.addTitleLevel(2, 1);
                    } else {
                        battleStep += 2;
                    }
                } else if (battleTurn == 2) {
                    if (battleStep == 12) {
                        if (choice == 0) {
                            player.addReputation(1);
                        } else {
                            player.addTitleLevel(0, 1);
                        }

                        ++battleStep;
                    } else if (choice == 0) {
                        player.unlockDish(8);
                        ++battleStep;
                    } else {
                        player.addTitleLevel(0, 1);
                        battleStep += 3;
                    }
                } else if (battleTurn == 3) {
                    if (choice == 0) {
                        ++battleStep;
                        player.addReputation(1);
                    } else {
                        battleStep += 2;
                        player.addReputation(-1);
                    }

                    player.unlockDish(21);
                } else if (battleTurn == 4) {
                    if (choice == 1) {
                        battleStep += 2;
                        player.addTitleLevel(1, 1);
                    } else {
                        ++battleStep;
                    }
                } else if (battleTurn == 5) {
                    if (battleStep == 3) {
                        if (choice == 0) {
                            player.addTitleLevel(1, 1);
                        }
                    } else {
                        if (choice == 1) {
                            player.addTitleLevel(1, 1);
                        }

                        player.unlockDish(28);
                        player.unlockDish(29);
                    }

                    ++battleStep;
                } else if (battleTurn == 6) {
                    if (battleStep == 2) {
                        if (choice == 0) {
                            ++battleStep;
                            player.addTitleLevel(1, 1);
                        } else {
                            battleStep += 2;
                        }
                    } else if (choice == 0) {
                        ++battleStep;
                        player.addReputation(1);
                    } else {
                        battleStep += 2;
                    }
                } else if (battleTurn == 7) {
                    if (choice == 1) {
                        battleStep += 2;
                        player.addTitleLevel(2, 1);
                    } else {
                        ++battleStep;
                    }
                } else if (battleTurn == 8) {
                    if (battleStep == 6) {
                        if (choice == 0) {
                            player.addTitleLevel(0, 1);
                        }
                    } else if (choice == 1) {
                        player.addTitleLevel(0, 1);
                    } else {
                        player.addReputation(1);
                    }

                    ++battleStep;
                } else if (battleTurn == 9) {
                    if (battleStep == 109) {
                        if (choice == 0) {
                            player.addTitleLevel(1, 1);
                            ++battleStep;
                        } else {
                            player.addTitleLevel(0, 1);
                            battleStep += 2;
                        }
                    } else if (battleStep == 103) {
                        if (choice == 0) {
                            player.addTitleLevel(2, 1);
                        }

                        ++battleStep;
                    } else {
                        if (choice == 0) {
                            player.addTitleLevel(1, 1);
                        } else {
                            player.addTitleLevel(2, 1);
                        }

                        ++battleStep;
                    }
                } else if (battleTurn == 10) {
                    if (choice == 1) {
                        player.addTitleLevel(1, 1);
                    } else {
                        player.addReputation(1);
                    }

                    ++battleStep;
                } else if (battleTurn == 11) {
                    if (choice == 0) {
                        player.addReputation(1);
                    }

                    ++battleStep;
                } else if (battleTurn == 12) {
                    if (battleStep == 5) {
                        if (choice == 1) {
                            player.addTitleLevel(0, 1);
                        } else {
                            player.addReputation(1);
                        }
                    } else if (choice == 0) {
                        player.addTitleLevel(0, 1);
                    }

                    ++battleStep;
                } else if (battleTurn == 13) {
                    if (battleStep == 6) {
                        if (choice == 0) {
                            player.addTitleLevel(1, 1);
                            player.addReputation(-10);
                            branch = 0;
                            ++battleStep;
                        } else {
                            battleStep += 3;
                            branch = 1;
                        }
                    } else {
                        if (choice == 0) {
                            player.addTitleLevel(2, 1);
                        }

                        ++battleStep;
                    }
                } else if (battleTurn == 15) {
                    if (battleStep == 6) {
                        if (choice == 0) {
                            player.addReputation(8);
                            battleStep += 2;
                        } else {
                            battleStep += 14;
                        }
                    } else {
                        if (choice == 0) {
                            player.addTitleLevel(0, 1);
                        }

                        ++battleStep;
                    }
                } else if (battleTurn == 16) {
                    if (choice == 0) {
                        player.addTitleLevel(0, 1);
                    }

                    ++battleStep;
                } else if (battleTurn == 17) {
                    if (choice == 0) {
                        player.addTitleLevel(2, 1);
                    }

                    ++battleStep;
                } else if (battleTurn == 20) {
                    if (choice == 1) {
                        player.addTitleLevel(2, 1);
                    }

                    ++battleStep;
                } else if (battleTurn == 21) {
                    if (battleStep == 6) {
                        if (choice == 0) {
                            player.addTitleLevel(1, 1);
                        } else {
                            player.addTitleLevel(2, 1);
                        }
                    } else {
                        if (choice == 1) {
                            player.addTitleLevel(2, 1);
                        }

                        player.unlockDish(34);
                    }

                    ++battleStep;
                } else if (battleTurn == 22) {
                    if (choice == 1) {
                        player.addTitleLevel(1, 1);
                    }

                    ++battleStep;
                } else if (battleTurn == 23) {
                    if (battleStep == 23) {
                        if (choice == 0) {
                            player.addTitleLevel(2, 1);
                        }
                    } else if (choice == 1) {
                        player.addTitleLevel(0, 1);
                    }

                    ++battleStep;
                } else if (battleTurn == 36) {
                    if (battleStep == 4) {
                        if (choice == 0) {
                            battleStep += 17;
                        } else {
                            player.addMoney(-100);
                            ++battleStep;
                        }
                    } else if (battleStep == 8) {
                        if (choice == 0) {
                            ++battleStep;
                        } else {
                            battleStep += 2;
                        }
                    } else if (battleStep == 11) {
                        if (choice == 0) {
                            // Answer 0 here moves back two steps, to step 9, instead of forward.
                            battleStep -= 2;
                        } else {
                            ++battleStep;
                        }
                    } else if (choice == 0) {
                        player.unlockDish(10);
                        battleStep += 2;
                    } else {
                        ++player.inventory[18];
                        ++battleStep;
                    }
                } else if (battleTurn == 37) {
                    if (battleStep == 1) {
                        if (choice == 1) {
                            battleStep += 15;
                        } else {
                            player.addMoney(-50);
                            ++battleStep;
                        }
                    } else if (battleStep == 3) {
                        if (choice == 0) {
                            battleStep += 13;
                        } else {
                            player.addMoney(-50);
                            ++battleStep;
                        }
                    } else if (choice == 0) {
                        player.addMoney(-100);
                        player.unlockDish(2);
                        ++battleStep;
                    } else {
                        player.unlockDish(38);
                        battleStep += 6;
                    }
                } else if (battleTurn == 38) {
                    if (battleStep == 4) {
                        if (choice == 1) {
                            battleStep += 16;
                        } else {
                            ++battleStep;
                        }
                    } else if (battleStep == 7) {
                        if (choice == 0) {
                            battleStep += 13;
                        } else {
                            ++battleStep;
                        }
                    } else if (choice == 0) {
                        player.addMoney(300);
                        battleStep += 3;
                    } else {
                        player.unlockDish(20);
                        ++battleStep;
                    }
                } else if (battleTurn == 39) {
                    if (battleStep == 8) {
                        if (choice == 1) {
                            player.addMoney(100);
                            battleStep += 28;
                        } else {
                            ++battleStep;
                        }
                    } else if (choice == 0) {
                        player.unlockDish(36);
                        ++battleStep;
                    } else {
                        player.unlockDish(23);
                        battleStep += 10;
                    }
                } else if (battleTurn == 40) {
                    if (battleStep == 1) {
                        if (choice == 1) {
                            battleStep += 22;
                        } else {
                            ++battleStep;
                        }
                    } else if (battleStep == 4) {
                        if (choice == 0) {
                            ++battleStep;
                        } else {
                            player.addMoney(-300);
                            battleStep += 2;
                        }
                    } else if (battleStep == 8) {
                        if (choice == 0) {
                            player.unlockDish(25);
                            ++battleStep;
                        } else {
                            player.unlockDish(41);
                            battleStep += 7;
                        }
                    } else if (choice == 0) {
                        player.addMoney(-100);
                        ++player.inventory[19];
                        ++battleStep;
                    } else {
                        battleStep += 3;
                    }
                } else if (battleTurn == 41) {
                    if (battleStep == 1) {
                        if (choice == 1) {
                            battleStep += 7;
                        } else {
                            ++battleStep;
                        }
                    } else if (battleStep == 3) {
                        if (choice == 0) {
                            battleStep += 8;
                        } else {
                            player.unlockDish(44);
                            player.addMoney(-200);
                            ++battleStep;
                        }
                    } else if (choice == 0) {
                        player.addMoney(-100);
                        ++player.inventory[16];
                        ++battleStep;
                    } else {
                        battleStep += 2;
                    }
                } else if (battleTurn == 42) {
                    if (battleStep == 1) {
                        if (choice == 0) {
                            player.unlockDish(16);
                            battleStep += 18;
                        } else {
                            ++battleStep;
                        }
                    } else if (battleStep == 3) {
                        if (choice == 0) {
                            battleStep += 28;
                        } else {
                            player.addMoney(-300);
                            ++battleStep;
                        }
                    } else if (choice == 0) {
                        player.addMoney(-500);
                        ++battleStep;
                    } else {
                        player.unlockDish(27);
                        battleStep += 3;
                    }
                } else if (battleTurn == 44) {
                    if (choice == 0) {
                        battleStep += 12;
                    } else {
                        ++battleStep;
                    }
                } else if (battleTurn == 45) {
                    if (battleStep == 2) {
                        if (choice == 1) {
                            battleStep += 14;
                        } else {
                            ++battleStep;
                        }
                    } else if (choice == 0) {
                        ++battleStep;
                    } else {
                        player.unlockDish(39);
                        battleStep += 2;
                    }
                } else if (battleTurn == 46) {
                    // Script 46 scores answers: answer 0 at steps 15, 21 and 25 or answer 1 at 17,
                    // 19 and 23 is worth 30; answer 0 at 27, 31 and 33 or answer 1 at 29, 35 and
                    // 37 is worth 70; anything else 0. The score goes to every dish with mastery 1
                    // to 899, so 880 becomes 950 after a 70.
                    int masteryBonus = 0;
                    if ((battleStep == 15 || battleStep == 21 || battleStep == 25) && choice == 0 || (battleStep == 17 || battleStep == 19 || battleStep == 23) && choice == 1) {
                        masteryBonus = 30;
                    } else if ((battleStep == 27 || battleStep == 31 || battleStep == 33) && choice == 0 || (battleStep == 29 || battleStep == 35 || battleStep == 37) && choice == 1) {
                        masteryBonus = 70;
                    }

                    for (int dish = 0; dish < 49; ++dish) {
                        if (player.dishMastery[dish] < 900 && player.dishMastery[dish] > 0) {
                            player.dishMastery[dish] += masteryBonus;
                        }
                    }

                    ++battleStep;
                } else {
                    ++battleStep;
                }

                // After a choice, op 28 ends the script, and scripts 36 and up set
                // achievementFlags[battleTurn - 36]; otherwise the next step's line shows on
                // screen 7.
                if (LevelData.current.ops[battleStep] == 28) {
                    if (battleTurn >= 36) {
                        player.achievementFlags[battleTurn - 36] = 1;
                    }

                    screen = 5;
                } else {
                    battlePanel.setText(LevelData.current.dialogues[battleStep], 7);
                    screen = 7;
                }
            }
        } else if (screen == 14) {
            // System menu: five rows wrapping both ways.
            if (keyCode == -1 || keyCode == 50) {
                --buttonRow;
                if (buttonRow < 0) {
                    buttonRow = 4;
                }
            } else if (keyCode == -2 || keyCode == 56) {
                buttonRow = (buttonRow + 1) % 5;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Rows: save (slot screen in save mode), quit to the main menu, music, help
                // (returning here through helpState 1), back to the map.
                if (buttonRow == 0) {
                    slotMode = 1;
                    index = 0;
                    screen = 11;
                } else if (buttonRow == 1) {
                    cursor = 0;
                    Navigator.playTrack("menu");
                    screen = 1;
                } else if (buttonRow == 2) {
                    Navigator.toggleMusic();
                } else if (buttonRow == 3) {
                    helpState = 1;
                    mainPanel.setText("         \u6e38\u620f\u5e2e\u52a9\n\u6e38\u620f\u6309\u952e\uff1a\u65b9\u5411\u4e0a\u4e3a\u6570\u5b57\u952e\uff12\u6216\u5bfc\u822a\u4e0a\u952e\uff1b\u65b9\u5411\u4e0b\u4e3a\u6570\u5b57\u952e\uff18\u6216\u5bfc\u822a\u4e0b\u952e\uff1b\u65b9\u5411\u5de6\u4e3a\u6570\u5b57\u952e\uff14\u6216\u5bfc\u822a\u5de6\u952e\uff1b\u65b9\u5411\u53f3\u4e3a\u6570\u5b57\u952e\uff16\u6216\u5bfc\u822a\u53f3\u952e\uff1b\u786e\u8ba4\u4e3a\u6570\u5b57\u952e\uff15\u6216\u5de6\u8f6f\u952e\u6216\u5bfc\u822a\u4e2d\u952e\uff1b\u8fd4\u56de\u4e3a\u6570\u5b57\u952e\uff17\u6216\u53f3\u8f6f\u952e\uff1b\u97f3\u4e50\u5f00\u5173\u4e3a\uff03\u952e\u3002\n\u73a9\u6cd5\u7b80\u4ecb\uff1a\n\u5728\u5bb6\u4e2d\u7684\u5927\u5385\u53ef\u8fdb\u884c\u6e38\u620f\u5b58\u50a8\u6216\u9000\u56de\u6e38\u620f\u4e3b\u83dc\u5355\uff1b\u53a2\u623f\u4e2d\u53ef\u67e5\u770b\u4eba\u7269\u5c5e\u6027\u53ca\u62e5\u6709\u7684\u83dc\u8c31\u3002\u5f53\u6ee1\u8db3\u4e00\u5b9a\u6761\u4ef6\u65f6\uff0c\u5404\u5730\u9152\u9986\u3001\u5e02\u573a\u3001\u5927\u5385\u3001\u53a2\u623f\u4f1a\u89e6\u53d1\u5267\u60c5\u6216\u652f\u7ebf\u60c5\u8282\u3002\u60c5\u8282\u4e2d\u4f1a\u6709\u4e0d\u5c11\u9009\u9879\uff0c\u4f1a\u5f71\u54cd\u5230\u4e4b\u540e\u7684\u60c5\u8282\u53d1\u5c55\u3002\u53bb\u5404\u5e2e\u6d3e\u7684\u53a8\u623f\u53ef\u4ee5\u8fdb\u884c\u53a8\u827a\u5bf9\u51b3\uff0c\u83b7\u80dc\u540e\u83b7\u5f97\u7ecf\u9a8c\u3001\u91d1\u94b1\u53ca\u83dc\u8c31\u5956\u52b1\uff0c\u5931\u8d25\u6e38\u620f\u4e0d\u7ed3\u675f\u3002\u5267\u60c5\u4e2d\u7684\u4e00\u4e9b\u6218\u6597\u5219\u5fc5\u987b\u83b7\u80dc\u3002\u5f53\u62e5\u6709\u7684\u83dc\u8c31\u7ea7\u522b\u8fbe\u5230\u7279\u5b9a\u7ec4\u5408\u6280\u7684\u8981\u6c42\u65f6\uff0c\u5728\u5bb6\u4e2d\u53a8\u623f\u53ef\u4fee\u4e60\u76f8\u5e94\u7ec4\u5408\u6280\u3002\u6e38\u620f\u4e2d\u7684\u9690\u85cf\u5c5e\u6027\u4e3b\u8981\u6709\u5de6\u53f3\u5267\u60c5\u53d1\u5c55\u7684\u9053\u5fb7\u503c\u53ca\u5404\u5973\u4e3b\u89d2\u7684\u597d\u611f\u5ea6\u3002\u800c\u5404\u83dc\u8c31\u5747\u6709\u719f\u7ec3\u5ea6\u7ea7\u522b\uff0c\u7ea7\u522b\u8d8a\u9ad8\u5219\u653b\u51fb\u529b\u8d8a\u5f3a\u3002\n\u5feb\u901f\u5347\u7ea7\uff1a\n\u5728\u5bb6\u4e2d\u7684\u53a2\u623f\u53ef\u9009\u62e9\u5feb\u901f\u5347\u7ea7\uff0c\u652f\u4ed8\u5c11\u91cf\u4fe1\u606f\u8d39\u6362\u53d6\u91d1\u94b1\u548c\u7ea7\u522b\u63d0\u5347\u3002\n\u72ec\u5bb6\u53d1\u884c\uff1a\n\u793a\u4f8b\u53d1\u884c\u5546\n\u5ba2\u670d\u7535\u8bdd\uff1a\n000-00000000\n\u5ba2\u670d\u4f20\u771f\uff1a\n000-00000000\n\u5185\u5bb9\u63d0\u4f9b\uff1a\u793a\u4f8b\u53d1\u884c\u5546\n\u793a\u4f8b\u5de5\u4f5c\u7ec4\n \n   \u5236\u4f5c\u4eba\u5458\u540d\u5355\n\u5236\u4f5c\u4eba\uff1a\u7532\u67d0\n \n\u7b56\u5212\uff1a\u4e59\u67d0\n\u7b56\u5212\uff1a\u4e19\u67d0\n \n\u7a0b\u5e8f\uff1a\u4e01\u67d0\n\u7a0b\u5e8f\uff1a\u7532\u67d0\n \n\u811a\u672c\uff1a\u4e19\u67d0\n\u7f8e\u672f\uff1a\u4e59\u67d0\n\u4eba\u8bbe\uff1a\u620a\u67d0\n \n\u6d4b\u8bd5\uff1a\u5df1\u67d0\n\u6d4b\u8bd5\uff1a\u5e9a\u67d0\n\u8d44\u6599\uff1a\u8f9b\u67d0",
                            7);
                    screen = 3;
                } else if (buttonRow == 4) {
                    screen = 5;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                screen = 5;
            }
        } else if (screen == 18) {
            if (keyCode == -1 || keyCode == 50) {
                // Both directions flip between fight and leave.
                buttonRow = (buttonRow + 1) % 2;
            } else if (keyCode == -2 || keyCode == 56) {
                buttonRow = (buttonRow + 1) % 2;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (buttonRow == 0) {
                    subState = 0;
                    cursor = 0;
                    lastChoice = -1;
                    // A challenge scales hp by bonus: hp 100 becomes 110, 100 or 90.
                    curHp = GameState.guests[attackPower].hp * (10 + bonus) / 10;
                    maxHp = curHp;
                    Navigator.playTrack("fight");
                    screen = 19;
                } else {
                    screen = 6;
                }
            }
        } else if (screen == 19) {
            // Any key leaves the intro; the buff and crit flag are reset only here, at the start
            // of a fight.
            if (subState == 0) {
                bonusCount = 0;
                critical = false;
                ++subState;
            } else if (subState == 1) {
                if (keyCode == -1 || keyCode == 50 || keyCode == -3 || keyCode == 52) {
                    --cursor;
                    if (cursor < 0) {
                        cursor = 4;
                    }
                } else if (keyCode == -2 || keyCode == 56 || keyCode == -4 || keyCode == 54) {
                    cursor = (cursor + 1) % 5;
                } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                    // Flee works only against guests below 25, half the time; the outcome goes to
                    // nextScreen and its message to battleMenu, and the next key acts on it.
                    if (cursor == 2) {
                        if (attackPower < 25) {
                            if (rollPercent(50)) {
                                battleMenu.setText("阿枫逃跑成功！", 7);
                                Navigator.playTrack("game");
                                nextScreen = 5;
                            } else {
                                battleMenu.setText("阿枫逃跑失败！", 7);
                                nextScreen = 19;
                            }
                        } else {
                            battleMenu.setText("不能逃跑！", 7);
                        }
                    } else if (cursor == 3) {
                        battleMenu.setText("阿枫休息。\n厨力值增加：\n精元值增加：", 7);
                    } else {
                        int count;
                        if (cursor == 1) {
                            if ((count = player.countOwnedItems()) == 0) {
                                battleMenu.setText("没有任何道具！\n", 7);
                            }
                        } else if (cursor == 4) {
                            if ((count = player.countLearnedCombos()) == 0) {
                                battleMenu.setText("没有任何组合！\n", 7);
                            }
                        } else {
                            count = player.countKnownDishes();
                        }

                        // Pages of 6 rows: 13 entries give 3 pages.
                        if (count % 6 == 0) {
                            pageCount = count / 6;
                        } else {
                            pageCount = count / 6 + 1;
                        }

                        // Page and row reset unless the dish list is opened again right after the
                        // dish list.
                        if (cursor != 0 || lastChoice != 0) {
                            listPage = 0;
                            buttonRow = 0;
                        }

                        lastChoice = cursor;
                    }

                    // Every confirm moves to step 2, where paint shows the list or message and the
                    // next key acts.
                    ++subState;
                }
            } else if (subState == 2) {
                // Second key after flee: success leaves for the map, failure gives the opponent
                // its turn. Against story opponents it returns to the menu.
                if (cursor == 2) {
                    if (attackPower < 25) {
                        if (nextScreen == 5) {
                            screen = nextScreen;
                        } else {
                            frame = 39;
                            subState = 4;
                        }
                    } else {
                        subState = 1;
                    }
                } else if (cursor == 3) {
                    // Rest was applied when step 2 was painted; the opponent now takes its turn.
                    frame = 39;
                    subState = 4;
                } else if (cursor == 1 && player.countOwnedItems() == 0 || cursor == 4 && player.countLearnedCombos() == 0) {
                    subState = 1;
                } else if (keyCode == -1 || keyCode == 50) {
                    // Up from row 0 wraps to the page's last row: on the last page that is count %
                    // 6, or 6 when that is 0, so with 13 dishes the third page wraps to row 0.
                    --buttonRow;
                    if (buttonRow < 0) {
                        if (listPage == pageCount - 1) {
                            int lastRows;
                            if (cursor == 1) {
                                lastRows = player.countOwnedItems() % 6;
                            } else if (cursor == 4) {
                                lastRows = player.countLearnedCombos() % 6;
                            } else {
                                lastRows = player.countKnownDishes() % 6;
                            }

                            if (lastRows == 0) {
                                lastRows = 6;
                            }

                            buttonRow = lastRows - 1;
                        } else {
                            buttonRow = 5;
                        }
                    }
                } else if (keyCode == -2 || keyCode == 56) {
                    if (listPage == pageCount - 1) {
                        int lastRows;
                        if (cursor == 1) {
                            lastRows = player.countOwnedItems() % 6;
                        } else if (cursor == 4) {
                            lastRows = player.countLearnedCombos() % 6;
                        } else {
                            lastRows = player.countKnownDishes() % 6;
                        }

                        if (lastRows == 0) {
                            lastRows = 6;
                        }

                        // Down wraps within the rows of the page.
                        buttonRow = (buttonRow + 1) % lastRows;
                    } else {
                        buttonRow = (buttonRow + 1) % 6;
                    }
                } else if (keyCode == -3 || keyCode == 52) {
                    // Left and right change page with wraparound and go back to row 0.
                    --listPage;
                    if (listPage < 0) {
                        listPage = pageCount - 1;
                    }

                    buttonRow = 0;
                } else if (keyCode == -4 || keyCode == 54) {
                    ++listPage;
                    if (listPage == pageCount) {
                        listPage = 0;
                    }

                    buttonRow = 0;
                } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                    // Dishes and combos need stamina covering their cost; items are used freely.
                    // frame -1 lets run()'s first step show frame 0.
                    if (cursor == 0) {
                        int dish = player.getKnownDish(buttonRow + 6 * listPage);
                        if (player.stamina >= GameState.dishes[dish].cost) {
                            frame = -1;
                            subState = 3;
                        }
                    } else if (cursor == 4) {
                        int combo = player.getLearnedCombo(buttonRow + 6 * listPage);
                        if (player.stamina >= GameState.combos[combo].value) {
                            frame = -1;
                            subState = 3;
                        }
                    } else {
                        frame = -1;
                        subState = 3;
                    }
                } else if (keyCode == 55 || keyCode == -7) {
                    subState = 1;
                }
            } else {
                // Keys do nothing while the action or the opponent's turn plays; the result step
                // goes on at any key.
                if (subState != 5) {
                    return;
                }
                // After a challenge, back to the map. A scripted loss ends the game, except
                // against opponents 25, 26, 38 and 44 to 49, where the script goes on; wins go on
                // as well.
                if (attackPower < 25) {
                    screen = 5;
                } else if (!battleWon && (attackPower != 25 && attackPower != 26 && attackPower != 38 && attackPower < 44 || attackPower >= 50)) {
                    mainPanel.setText(" \n \n \n \n      游戏结束", 7);
                    screen = 21;
                    cursor = 0;
                    nextScreen = 1;
                } else {
                    // Losses in scripts 35, 43, 8 and 44 jump to the steps that follow a loss; at
                    // script 44 step 7 a win and a loss give different dishes.
                    if (battleTurn == 35 && !battleWon) {
                        battleStep += 3;
                    } else if (battleTurn == 43 && !battleWon) {
                        battleStep += 7;
                    } else if (battleTurn == 8 && !battleWon) {
                        battleStep += 4;
                    } else if (battleTurn == 44) {
                        if (battleStep == 3 && !battleWon) {
                            battleStep += 9;
                        } else if (battleStep == 5 && !battleWon) {
                            battleStep += 7;
                        } else if (battleStep == 7) {
                            if (battleWon) {
                                player.unlockDish(13);
                                ++battleStep;
                            } else {
                                player.unlockDish(11);
                                battleStep += 3;
                            }
                        } else {
                            ++battleStep;
                        }
                    } else {
                        ++battleStep;
                    }

                    battlePanel.setText(LevelData.current.dialogues[battleStep], 7);
                    screen = 7;
                }

                // The field music resumes on every exit from the result.
                Navigator.playTrack("game");
            }
        } else if (screen == 15) {
            // View menu up: moves the menu row, pages the dish list, scrolls the log or moves
            // among the three quick-level options, by step.
            if (keyCode == -1 || keyCode == 50) {
                if (subState == 0) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        buttonRow = 4;
                    }
                } else if (subState == 2) {
                    --listPage;
                    if (listPage < 0) {
                        listPage = pageCount - 1;
                    }
                } else if (subState == 3) {
                    battlePanel.scrollUp();
                } else if (subState == 4) {
                    --cursor;
                    if (cursor < 0) {
                        cursor = 2;
                    }
                }
            } else if (keyCode == -2 || keyCode == 56) {
                if (subState == 0) {
                    buttonRow = (buttonRow + 1) % 5;
                } else if (subState == 2) {
                    ++listPage;
                    if (listPage == pageCount) {
                        listPage = 0;
                    }
                } else if (subState == 3) {
                    battlePanel.scrollDown();
                } else if (subState == 4) {
                    cursor = (cursor + 1) % 3;
                }
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (subState == 0) {
                    if (buttonRow == 0) {
                        subState = 1;
                    } else if (buttonRow == 1) {
                        int dishCount;
                        // Pages of 5 rows: 12 dishes give 3 pages.
                        if ((dishCount = player.countKnownDishes()) % 5 == 0) {
                            pageCount = dishCount / 5;
                        } else {
                            pageCount = dishCount / 5 + 1;
                        }

                        listPage = 0;
                        subState = 2;
                    } else if (buttonRow == 2) {
                        // buildLog's text goes into battlePanel; confirm scrolls it and returns to
                        // the menu when done.
                        battlePanel.setText("小厨日志：\n" + buildLog(), 7);
                        subState = 3;
                    } else if (buttonRow == 3) {
                        cursor = 0;
                        subState = 4;
                    } else {
                        screen = 6;
                    }
                } else if (subState == 3) {
                    if (!battlePanel.isFinished()) {
                        battlePanel.scrollDown();
                    } else {
                        subState = 0;
                    }
                } else if (subState == 4) {
                    // sendSms decides the quick-level option; on true the reward applies: 1000
                    // money, mastery for all dishes, or 200 experience in two calls.
                    if (player.sendSms(cursor)) {
                        subState = 5;
                        if (cursor == 0) {
                            player.addMoney(1000);
                        } else if (cursor == 1) {
                            player.addMasteryToAll();
                        } else {
                            player.addExperience(100);
                            player.addExperience(100);
                        }
                    } else {
                        subState = 6;
                    }
                } else {
                    // Any confirm on stats, the dish list or a result returns to the menu.
                    subState = 0;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                if (subState == 0) {
                    screen = 6;
                } else {
                    subState = 0;
                }
            }
        } else if (screen == 12) {
            // Inn: flip yes/no. Yes pays the same price paint showed and refills energy and
            // stamina; both answers return to the location.
            if (keyCode == -1 || keyCode == 50 || keyCode == -2 || keyCode == 56) {
                buttonRow = (buttonRow + 1) % 2;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (buttonRow == 0) {
                    player.addMoney(-(player.level / 15 * 10 + 10));
                    player.energy = player.maxEnergy();
                    player.stamina = player.maxStamina();
                }

                screen = 6;
            }
        } else if (screen == 17) {
            if (keyCode == -1 || keyCode == 50) {
                // Combo list up: row 0 goes to the previous page's row 4, and from page 0 to page
                // 3 row 2, the last combo.
                if (subState == 0) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        --listPage;
                        if (listPage < 0) {
                            listPage = 3;
                            buttonRow = 2;
                        } else {
                            buttonRow = 4;
                        }
                    }
                } else if (subState == 1) {
                    cursor = (cursor + 1) % 2;
                }
            } else if (keyCode == -2 || keyCode == 56) {
                if (subState == 0) {
                    // Down past row 4 opens the next page; on page 3 past row 2 it wraps to page 0
                    // row 0.
                    ++buttonRow;
                    if (buttonRow > 4) {
                        ++listPage;
                        buttonRow = 0;
                    } else if (listPage == 3 && buttonRow > 2) {
                        listPage = 0;
                        buttonRow = 0;
                    }
                } else if (subState == 1) {
                    cursor = (cursor + 1) % 2;
                }
            } else if (keyCode == -3 || keyCode == 52) {
                if (subState == 0) {
                    --listPage;
                    if (listPage < 0) {
                        listPage = 3;
                    }

                    buttonRow = 0;
                }
            } else if (keyCode == -4 || keyCode == 54) {
                if (subState == 0) {
                    ++listPage;
                    if (listPage == 4) {
                        listPage = 0;
                    }

                    buttonRow = 0;
                }
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (subState == 0) {
                    // Only a combo that is not held and isComboComplete can be chosen; its price
                    // comes from getComboValue into bonusKind.
                    if (player.learnedCombos[listPage * 5 + buttonRow] == 0 && player.isComboComplete(listPage * 5 + buttonRow)) {
                        cursor = 0;
                        bonusKind = player.getComboValue(listPage * 5 + buttonRow);
                        subState = 1;
                    }
                } else if (subState == 1) {
                    if (cursor == 0) {
                        // Learn: too little money shows a message and returns here; otherwise pay
                        // and mark the combo held. Either way the list returns.
                        if (player.money < bonusKind) {
                            battlePanel.setText("您的金钱不够！至自家厢房的快速升级可直接换取金钱。", 7);
                            nextScreen = 17;
                            screen = 9;
                        } else {
                            player.addMoney(-bonusKind);
                            player.learnedCombos[listPage * 5 + buttonRow] = 1;
                        }
                    }

                    subState = 0;
                }
            } else if ((keyCode == 55 || keyCode == -7) && subState == 0) {
                screen = 6;
            }
        } else if (screen == 16) {
            if (keyCode == -1 || keyCode == 50) {
                if (subState == 0) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        buttonRow = 3;
                    }
                } else if (subState == 1) {
                    // Buy list up across its two pages: page 0 row 0 wraps to page 1 row 1, and
                    // page 1 row 0 goes to page 0 row 4.
                    --cursor;
                    if (cursor < 0) {
                        --listPage;
                        if (listPage < 0) {
                            listPage = 1;
                            cursor = 1;
                        } else {
                            cursor = 4;
                        }
                    }
                } else if (subState == 2) {
                    // Sell list up: at a page start it goes to the previous page's row 4; from
                    // page 0 it wraps to the last page's last row.
                    --cursor;
                    if (cursor < 0) {
                        --listPage;
                        if (listPage < 0) {
                            listPage = pageCount - 1;
                            int lastColumns;
                            if ((lastColumns = player.countOwnedItems() % 5) == 0) {
                                cursor = 4;
                            } else {
                                cursor = lastColumns - 1;
                            }
                        } else {
                            cursor = 4;
                        }
                    }
                } else if (subState == 3) {
                    cursor = (cursor + 1) % 2;
                } else if (subState == 4 || subState == 5) {
                    bonusKind = (bonusKind + 1) % 2;
                }
            } else if (keyCode == -2 || keyCode == 56) {
                if (subState == 0) {
                    buttonRow = (buttonRow + 1) % 4;
                } else if (subState == 1) {
                    // Buy list down: past row 4 to page 1, past page 1 row 1 back to page 0 row 0.
                    ++cursor;
                    if (cursor > 4) {
                        ++listPage;
                        cursor = 0;
                    } else if (listPage == 1 && cursor > 1) {
                        --listPage;
                        cursor = 0;
                    }
                } else if (subState == 2) {
                    ++cursor;
                    int lastColumns;
                    // Sell list down: past the page's last row to the next page's row 0, wrapping
                    // after the last page.
                    if ((lastColumns = player.countOwnedItems() % 5) == 0) {
                        lastColumns = 5;
                    }

                    if (cursor > 4 || listPage == pageCount - 1 && cursor > lastColumns - 1) {
                        ++listPage;
                        if (listPage > pageCount - 1) {
                            listPage = 0;
                        }

                        cursor = 0;
                    }
                } else if (subState == 3) {
                    cursor = (cursor + 1) % 2;
                } else if (subState == 4 || subState == 5) {
                    bonusKind = (bonusKind + 1) % 2;
                }
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (subState == 0) {
                    if (buttonRow == 0) {
                        // Stock row by cell: cells 4, 1 and 9 have their own, and every other shop
                        // cell uses row 3.
                        if (selectedCell == 4) {
                            shopType = 0;
                        } else if (selectedCell == 1) {
                            shopType = 1;
                        } else if (selectedCell == 9) {
                            shopType = 2;
                        } else {
                            shopType = 3;
                        }

                        cursor = 0;
                        listPage = 0;
                        subState = 1;
                    } else if (buttonRow == 1) {
                        int ownedCount;
                        if ((ownedCount = player.countOwnedItems()) == 0) {
                            battlePanel.setText("您没任何物品！", 7);
                            subState = 0;
                            nextScreen = 16;
                            screen = 9;
                        } else {
                            if (ownedCount % 5 == 0) {
                                pageCount = ownedCount / 5;
                            } else {
                                pageCount = ownedCount / 5 + 1;
                            }

                            cursor = 0;
                            listPage = 0;
                            subState = 2;
                        }
                    } else if (buttonRow == 2) {
                        // Begging is offered only with under 50 money and no items; otherwise a
                        // message.
                        if (player.money < 50 && player.countOwnedItems() == 0) {
                            cursor = 0;
                            subState = 3;
                        } else {
                            battlePanel.setText("别装穷！", 7);
                            subState = 0;
                            nextScreen = 16;
                            screen = 9;
                        }
                    } else {
                        screen = 6;
                    }
                } else if (subState == 1) {
                    bonusKind = 0;
                    subState = 4;
                } else if (subState == 2) {
                    bonusKind = 0;
                    subState = 5;
                } else if (subState == 3) {
                    if (cursor == 0) {
                        int penalty;
                        // Begging yes: one of four penalties at random (reputation -1 or -2,
                        // experience to 0, or experience halved), then 30 money added to the field
                        // directly rather than through addMoney.
                        if ((penalty = Math.abs(random.nextInt()) % 4) == 0) {
                            player.addReputation(-1);
                        } else if (penalty == 1) {
                            player.addReputation(-2);
                        } else if (penalty == 2) {
                            player.experience = 0;
                        } else {
                            player.experience = player.experience / 2;
                        }

                        player.money += 30;
                    }

                    subState = 0;
                } else if (subState == 4 || subState == 5) {
                    // Confirm on buy (4) or sell (5): yes trades one unit; both then subtract 3 to
                    // return to the list (1 or 2).
                    if (bonusKind == 0) {
                        if (subState == 4) {
                            int item = recipeTable[shopType][listPage * 5 + cursor];
                            // Not enough money: message screen, after which subState 4 - 3 = 1
                            // brings back the buy list.
                            if (player.money < GameState.items[item].cost) {
                                battlePanel.setText("您的金钱不够！至自家厢房的快速升级可直接换取金钱。", 7);
                                nextScreen = 16;
                                screen = 9;
                            } else {
                                player.addMoney(-GameState.items[item].cost);
                                player.inventory[item]++;
                            }
                        } else {
                            int soldItem = player.getOwnedItem(listPage * 5 + cursor);
                            player.addMoney(GameState.items[soldItem].cost * 4 / 5);
                            player.inventory[soldItem]--;
                            int ownedCount;
                            // Selling the last item: subState 5 - 2 - 3 = 0 lands on the shop menu
                            // after the message. Otherwise pages are recounted and the list
                            // restarts at the top.
                            if ((ownedCount = player.countOwnedItems()) == 0) {
                                battlePanel.setText("您已没有道具可卖！", 7);
                                subState -= 2;
                                nextScreen = 16;
                                screen = 9;
                            } else {
                                if (ownedCount % 5 == 0) {
                                    pageCount = ownedCount / 5;
                                } else {
                                    pageCount = ownedCount / 5 + 1;
                                }

                                cursor = 0;
                                listPage = 0;
                            }
                        }
                    }

                    subState -= 3;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                // Back leaves the shop from its menu, or returns to the menu from a list; the
                // confirm steps ignore it.
                if (subState == 0) {
                    screen = 6;
                } else if (subState == 1 || subState == 2) {
                    subState = 0;
                }
            }
        } else if (screen == 13) {
            if (keyCode == -1 || keyCode == 50) {
                // Quiz answers: 2 rows in steps 1 and 3, 3 rows in step 6, 4 rows in step 9.
                if (subState == 1 || subState == 3) {
                    buttonRow = (buttonRow + 1) % 2;
                } else if (subState == 6) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        buttonRow = 2;
                    }
                } else if (subState == 9) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        buttonRow = 3;
                    }
                }
            } else if (keyCode == -2 || keyCode == 56) {
                if (subState == 1 || subState == 3) {
                    buttonRow = (buttonRow + 1) % 2;
                } else if (subState == 6) {
                    buttonRow = (buttonRow + 1) % 3;
                } else if (subState == 9) {
                    buttonRow = (buttonRow + 1) % 4;
                }
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Paying 20 draws one of 68 basic questions. Each right answer pays 10, 20 or 30
                // and leads, through its explanation step, to a draw from 55 and then 57
                // questions; a wrong answer goes to step 11.
                if (subState == 1) {
                    if (buttonRow == 0) {
                        player.addMoney(-20);
                        bonusKind = Math.abs(random.nextInt()) % 68;
                        buttonRow = 0;
                        ++subState;
                    } else {
                        screen = 6;
                    }
                } else if (subState == 2 || subState == 5 || subState == 8) {
                    ++subState;
                } else if (subState == 3) {
                    if (buttonRow == GameState.quizzes[bonusKind].answer) {
                        player.addMoney(10);
                        ++subState;
                    } else {
                        subState = 11;
                    }
                } else if (subState == 4) {
                    bonusKind = Math.abs(random.nextInt()) % 55;
                    buttonRow = 0;
                    ++subState;
                } else if (subState == 6) {
                    if (buttonRow == GameState.advancedQuizzes[bonusKind].answer) {
                        player.addMoney(20);
                        ++subState;
                    } else {
                        subState = 11;
                    }
                } else if (subState == 7) {
                    bonusKind = Math.abs(random.nextInt()) % 57;
                    buttonRow = 0;
                    ++subState;
                } else if (subState == 9) {
                    if (buttonRow == GameState.nutritionQuizzes[bonusKind].answer) {
                        player.addMoney(30);
                        ++subState;
                    } else {
                        subState = 11;
                    }
                } else {
                    screen = 6;
                }
            }
        } else if (screen == 11) {
            if (keyCode == -1 || keyCode == 50) {
                --index;
                if (index < 0) {
                    index = 2;
                }
            } else if (keyCode == -2 || keyCode == 56) {
                index = (index + 1) % 3;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Loading needs a filled slot and a successful loadSlot; it then opens the map at
                // cell 2 on page 0. Saving returns to the system menu on success.
                if (slotMode == 0) {
                    int[] slotInfo = CookingLogic.loadSave(index);
                    if (slotInfo[0] == 1 && player.loadSlot(index)) {
                        pageIndex = 0;
                        selectedCell = 2;
                        Navigator.playTrack("game");
                        screen = 5;
                    }
                } else if (player.saveSlot(index)) {
                    screen = 14;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                // Back returns to where the slot screen was opened, by slotMode.
                if (slotMode == 0) {
                    screen = 1;
                } else {
                    screen = 14;
                }
            }
        }
        // Every key, even one no screen handles, sets loaded so run() repaints.
        loaded = true;
    }

    public final String getTaunt(int kind) {
        // Line for a battle event: kind 0 opens a dish or opponent attack, 1 a combo, 2 an item, 3
        // a stunned turn, 4 to 6 react to a small, medium or large hit, and any kind above 5 uses
        // the large-hit set. Each kind has three lines: the first with 34 percent, the other two
        // with 33 each.
        if (kind == 0) {
            if (rollPercent(34)) {
                return "看招！";
            } else {
                return rollPercent(50) ? "看我的！" : "尝尝这招！";
            }
        } else if (kind == 1) {
            if (rollPercent(34)) {
                return "啊呀呀~~";
            } else {
                return rollPercent(50) ? "出绝招了！" : "哼哼哈兮！";
            }
        } else if (kind == 2) {
            if (rollPercent(34)) {
                return "宜智取！";
            } else {
                return rollPercent(50) ? "变变变！" : "以柔克刚！";
            }
        } else if (kind == 3) {
            if (rollPercent(34)) {
                return "不能动~~";
            } else {
                return rollPercent(50) ? "小子使诈！" : "你耍赖~~";
            }
        } else if (kind == 4) {
            if (rollPercent(34)) {
                return "雕虫小技！";
            } else {
                return rollPercent(50) ? "小菜一碟！" : "差的远呢！";
            }
        } else if (kind == 5) {
            if (rollPercent(34)) {
                return "马马虎虎！";
            } else {
                return rollPercent(50) ? "不碍事！" : "还挺得住！";
            }
        } else if (rollPercent(34)) {
            return "好厉害！";
        } else {
            return rollPercent(50) ? "大意了~~" : "我不服~~";
        }
    }

    // Picks a random townsfolk line for the current location and story chapter.
    public final String getDialogue() {
        if (selectedCell == 4) {
            // Half the time a general tip for the location; otherwise a line for the story stage.
            if (rollPercent(50)) {
                if (rollPercent(34)) return "王二：要想在厨艺对决中获胜，必须多准备实用道具。";
                else if (rollPercent(50)) return "叶大娘：体力不支时，可去客栈休养精神，不过要花上些银两。";
                else return "冬菊：去各帮派挑战厨艺不仅能提升经验，有时还有意外的收获。";
            } else {
                // Stages: chapters 0 to 14 and 25 form the first. Some locations have a second set
                // for 15 to 24 and 26 to 35 and a third for the rest; others have one set for all
                // later chapters. Within a set the lines come with 34, 33 and 33 percent, so one
                // tip line has 17 percent overall.
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "王二：中原厨艺界五大帮派分别是川帮、粤帮、孔府、净素山庄和江南一品堂。";
                    else if (rollPercent(50)) return "叶大娘：厨艺界的兴盛让我们老百姓能尝到更多的美食。";
                    else return "冬菊：川帮帮主叶开为人忠厚，厨艺精湛。";
                } else {
                    if (rollPercent(34)) return "王二：各大帮派都有独门菜谱，实力不分伯仲。";
                    else if (rollPercent(50)) return "叶大娘：参加过一年一度的成都厨艺大赛吗？会有意外的收获哦！";
                    else return "冬菊：听说《厨神秘录》被盗，不知是真是假。";
                }
            }
        } else if (selectedCell == 7) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "小凤：各大城市的商店都有不同道具出售。";
                else if (rollPercent(50)) return "春花：选择不同的对话，会影响各女主角的好感度。";
                else return "张三：去厨艺私塾进修能学到很多烹饪秘诀。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "小凤：听说粤帮薛帮主虽然厨艺高超，却经常欺压乡里。";
                    else if (rollPercent(50)) return "春花：五大帮派中，江南一品堂冷堂主的厨艺最高。";
                    else return "张三：传说厨神孟星生有一子一女，都是厨艺高手。";
                } else if ((player.chapter >= 15 && player.chapter <= 24) || (player.chapter >= 26 && player.chapter <= 35)) {
                    if (rollPercent(34)) return "小凤：黑暗料理界卷土重来，其势不容小觑。";
                    else if (rollPercent(50)) return "春花：相信枫公子一定能打败黑暗料理界！";
                    else return "张三：最近常常有穿奇装异服的人在附近出没。";
                } else {
                    if (rollPercent(34)) return "小凤：黑暗料理界卷土重来，其势不容小觑。";
                    else if (rollPercent(50)) return "春花：听闻那个阿枫背叛了中原厨艺界，真是禽兽不如。";
                    else return "张三：最近常在市场看到一个鬼鬼祟祟的老和尚。";
                }
            }
        } else if (selectedCell == 1) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "赵大妈：很多奇人异事都隐于市井之地。";
                else if (rollPercent(50)) return "李四：各地的酒馆和市场是获取情报的最佳场所。";
                else return "小雪：如果实在没有银两过活，那也只有去商店乞讨了。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "赵大妈：自从十八年前一场大战之后，黑暗料理界就销声匿迹了。";
                    else if (rollPercent(50)) return "李四：玄武是孔府族长的得力助手，听说以前还曾经是黑暗四天王。";
                    else return "小雪：江南一品堂的大小姐是个美人儿，不过脾气就...";
                } else {
                    if (rollPercent(34)) return "赵大妈：返璞归真才是最高境界。";
                    else if (rollPercent(50)) return "李四：看来只有厨神孟星出山，才能制止黑暗料理界。";
                    else return "小雪：阿布是长安城一霸，经常欺压百姓。";
                }
            }
        } else if (selectedCell == 12) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "夏荷：使用卡片能影响对决时双方的菜肴质量。";
                else if (rollPercent(50)) return "沈大爷：《厨神秘录》是只有厨神才能持有和使用的烹饪宝典。";
                else return "小兰：传说现任厨神孟星隐居在厨神小屋，不过没有人知道在哪里。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "夏荷：听说一品堂正在召开厨艺大会，我要去凑凑热闹。";
                    else if (rollPercent(50)) return "沈大爷：不知道下任盟主会是谁？我还是看好冷堂主。";
                    else return "小兰：各大帮派的首脑大多年事已高，不知他们的接班人实力如何？";
                } else {
                    if (rollPercent(34)) return "夏荷：听说附近有个乞丐做的“沛公狗肉”真是美味无比。";
                    else if (rollPercent(50)) return "沈大爷：听说中原厨艺大会上美女如云，可惜没机会见到。";
                    else return "小兰：俗话说，上有天堂，下有苏杭。";
                }
            }
        } else if (selectedCell == 9) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "秋月：使用药品能补充体力与精元。";
                else if (rollPercent(50)) return "铁蛋：通过厨艺私塾的测试，就能获得奖励。";
                else return "灵儿：几个特定菜谱组合起来，能发挥出更大的功效。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "秋月：净素山庄的碧儿小姐温柔贤淑，谁娶了她真是祖上积德。";
                    else if (rollPercent(50)) return "铁蛋：传说净素山庄庄主曾是黑暗料理界的头目。";
                    else return "灵儿：听说最近这里流行一种美食，美味无比，我也要去尝尝。";
                } else if ((player.chapter >= 15 && player.chapter <= 24) || (player.chapter >= 26 && player.chapter <= 35)) {
                    if (rollPercent(34)) return "秋月：最近有很多骗子出没，专门故弄玄虚骗人钱财。";
                    else if (rollPercent(50)) return "铁蛋：听闻公子与厨神之子结为八拜之交，恭喜恭喜。";
                    else return "灵儿：原来那种美食就是黑暗料理，吃了对人体有害，一定要戒掉！";
                } else {
                    if (rollPercent(34)) return "秋月：最近有很多骗子出没，专门故弄玄虚骗人钱财。";
                    else if (rollPercent(50)) return "铁蛋：中原厨艺界自乱阵脚，这下完了...";
                    else return "灵儿：原来那种美食就是黑暗料理，吃了对人体有害，一定要戒掉！";
                }
            }
        } else if (selectedCell == 5) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "家丁：本帮欢迎各方人士来指教切磋厨艺。";
                else if (rollPercent(50)) return "丫环：叶帮主当年曾帮助孟星搭救其父孟达，故两人交情深厚。";
                else return "门客：叶帮主常常悉心指点在下厨艺，真乃良师也。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "家丁：小兄弟有何贵干？在下帮你通报。";
                    else if (rollPercent(50)) return "丫环：听说大师哥黄聪暗恋厨神之女，不知是真是假。";
                    else return "门客：最近在做那道“灯影牛肉”，可始终不得其法。";
                } else if ((player.chapter >= 15 && player.chapter <= 24) || (player.chapter >= 26 && player.chapter <= 35)) {
                    if (rollPercent(34)) return "家丁：枫公子大驾光临，荣幸荣幸。";
                    else if (rollPercent(50)) return "丫环：我曾服侍过厨神之女，真是大家闺秀，貌美如花。";
                    else return "门客：最近在做那道“毛血旺”，可始终不得其法。";
                } else {
                    if (rollPercent(34)) return "家丁：无耻小人，本帮不欢迎！";
                    else if (rollPercent(50)) return "丫环：我曾服侍过厨神之女，真是大家闺秀，貌美如花。";
                    else return "门客：最近在做那道“毛血旺”，可始终不得其法。";
                }
            }
        } else if (selectedCell == 6) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "家丁：自薛帮主继位以来，本帮实力大不如前了...";
                else if (rollPercent(50)) return "丫环：粤菜之冠是“佛跳墙”，不过菜谱失传已久。";
                else return "门客：粤菜非常讲究用料，各种奇珍异兽都不放过。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "家丁：无名小辈，本帮不欢迎！";
                    else if (rollPercent(50)) return "丫环：唉~~薛帮主心情不好，又拿下人出气...";
                    else return "门客：薛帮主说要让本帮统领中原厨艺界，劲敌不少啊！";
                } else if ((player.chapter >= 15 && player.chapter <= 24) || (player.chapter >= 26 && player.chapter <= 35)) {
                    if (rollPercent(34)) return "家丁：是枫公子啊，久仰大名，请进。";
                    else if (rollPercent(50)) return "丫环：粤帮后继无人，真可惜。";
                    else return "门客：听说了薛帮主的行径，在下要退出粤帮。";
                } else {
                    if (rollPercent(34)) return "家丁：无耻小人，本帮不欢迎！";
                    else if (rollPercent(50)) return "丫环：粤帮后继无人，真可惜。";
                    else return "门客：树倒猢狲散，唉...";
                }
            }
        } else if (selectedCell == 0) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "家丁：本帮菜肴以鲁菜为主。";
                else if (rollPercent(50)) return "丫环：本帮门客除了厨艺了得，大多还饱读诗书。";
                else return "门客：孔府菜肴华丽异常，对菜名都有很高的要求。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "家丁：族长德高望重，我觉得他才是中原厨艺界的魁首。";
                    else if (rollPercent(50)) return "丫环：小兄弟穿的不够光鲜，还是不要在此地逗留太久。";
                    else return "门客：玄武大爷厨艺非凡，真是本帮栋梁。";
                } else if ((player.chapter >= 15 && player.chapter <= 24) || (player.chapter >= 26 && player.chapter <= 35)) {
                    if (rollPercent(34)) return "家丁：族长能成为盟主，真是可喜可贺。";
                    else if (rollPercent(50)) return "丫环：公子仪表不凡，想必出身名门。";
                    else return "门客：孔府菜肴真是博大精深，光一品系列就够一桌宴席了。";
                } else {
                    if (rollPercent(34)) return "家丁：无耻小人，本帮不欢迎！";
                    else if (rollPercent(50)) return "丫环：公子仪表不凡，想必出身名门。";
                    else return "门客：孔府菜肴真是博大精深，光一品系列就够一桌宴席了。";
                }
            }
        } else if (selectedCell == 8) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "家丁：本庄以素菜闻名，讲究修身养性。";
                else if (rollPercent(50)) return "丫环：白老庄主的独门绝学“长寿菜”堪称天下第一素菜。";
                else return "门客：净素山庄门规第一条就是淡薄名利。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "家丁：公子天资聪慧，将来定成大器。";
                    else if (rollPercent(50)) return "丫环：碧儿小姐美若天仙，真是又爱又恨。";
                    else return "门客：小兄弟厨艺平平，却能得小姐垂青，真惹人嫉妒。";
                } else if ((player.chapter >= 15 && player.chapter <= 24) || (player.chapter >= 26 && player.chapter <= 35)) {
                    if (rollPercent(34)) return "家丁：庄主乐善好施，好友遍及天下。";
                    else if (rollPercent(50)) return "丫环：碧儿小姐整天念着公子，真是痴情。";
                    else return "门客：小兄弟真是为本庄长脸，佩服佩服。";
                } else {
                    if (rollPercent(34)) return "家丁：无耻小人，本庄不欢迎！";
                    else if (rollPercent(50)) return "丫环：呜~~碧儿小姐...";
                    else return "门客：小兄弟真是本庄的罪人，还不快滚！";
                }
            }
        } else if (selectedCell == 13) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "家丁：本堂菜肴以苏浙菜为主。";
                else if (rollPercent(50)) return "丫环：大小姐是冷堂主的独女，从小就被奉为掌上明珠。";
                else return "门客：曾听堂主说起本堂至高绝技“霸王别姬”，连堂主尚不能完全领会。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "家丁：欢迎公子参加三年一度的中原厨艺大会。";
                    else if (rollPercent(50)) return "丫环：公子常与净素山庄的碧儿小姐出双入对，一定是青梅竹马吧。";
                    else return "门客：各大帮派的首脑人物纷纷出席，此次大会必定意义非凡。";
                } else if ((player.chapter >= 15 && player.chapter <= 24) || (player.chapter >= 26 && player.chapter <= 35)) {
                    if (rollPercent(34)) return "家丁：公子真是少年英雄，连冷堂主都对公子赞许有加。";
                    else if (rollPercent(50)) return "丫环：公子与大小姐真是一对欢喜冤家。";
                    else return "门客：“太湖银鱼”和“西湖醋鱼”并称江南二绝。";
                } else {
                    if (rollPercent(34)) return "家丁：无耻小人，本堂不欢迎！";
                    else if (rollPercent(50)) return "丫环：大小姐朝思暮想的小虎哥竟是黑暗料理界的教主！";
                    else return "门客：“太湖银鱼”和“西湖醋鱼”并称江南二绝。";
                }
            }
        } else if (selectedCell == 14) {
            if (rollPercent(50)) {
                if (rollPercent(34)) return "家丁：黑暗料理是以美食摄魂夺魄，能让食客忘记烦恼。";
                else if (rollPercent(50)) return "丫环：新生的黑暗料理界比以往更加强大，唐教主更是厨艺惊人。";
                else return "门客：黑暗料理界以教主唐吟为首，下设左右护法和黑暗四使。";
            } else {
                if ((player.chapter >= 0 && player.chapter <= 14) || player.chapter == 25) {
                    if (rollPercent(34)) return "家丁：黑暗料理界迟早会统治整个厨艺界！";
                    else if (rollPercent(50)) return "丫环：公子相貌堂堂，不过还是唐教主更英俊潇洒。";
                    else return "门客：你是打败过味使的阿枫？果然气势不凡。";
                } else if ((player.chapter >= 15 && player.chapter <= 24) || (player.chapter >= 26 && player.chapter <= 35)) {
                    if (rollPercent(34)) return "家丁：本教不欢迎五大帮派的人士，请速速离开。";
                    else if (rollPercent(50)) return "丫环：黑暗料理界也有不少美食菜谱，只是世人有偏见而已。";
                    else return "门客：五毒是蜈蚣、蝎子、蛇、鼠、蛤蟆。";
                } else {
                    if (rollPercent(34)) return "家丁：本教不欢迎反复小人，请速速离开。";
                    else if (rollPercent(50)) return "丫环：黑暗料理界也有不少美食菜谱，只是世人有偏见而已。";
                    else return "门客：五毒是蜈蚣、蝎子、蛇、鼠、蛤蟆。";
                }
            }
        } else if (selectedCell == 11) {
            // Cell 11 has one set of three lines for every chapter.
            if (rollPercent(34)) return "卫士：高丽人参名闻天下，能大补元气。";
            else if (rollPercent(50)) return "侍女：公主美若天仙，哪个男人看了能不心动？";
            else return "大臣：皇太后酷爱美食，到了如痴如狂的地步...";
        }
        // Any other cell gets one fixed line.
        return "管家：主人静修，闲事勿扰。";
    }

    // Selects a frame of an image sheet: its offset and size within the sheet.
    public final void selectFrame(int atlasId, int frameNum) {
        // Sheet 0 holds location names 12 pixels high in cityImage, 12, 24, 36, 48 or 60 wide.
        // Frame 13 sits at (24, 84) and is 36 wide; any other number not listed takes the 60-wide
        // frame at (0, 96).
        if (atlasId == 0) {
            if (frameNum == 0) {
                recoverAmount = 0;
                goldAmount = 0;
                clipWidth = 24;
            } else if (frameNum == 1) {
                recoverAmount = 24;
                goldAmount = 0;
                clipWidth = 24;
            } else if (frameNum == 2) {
                recoverAmount = 48;
                goldAmount = 0;
                clipWidth = 12;
            } else if (frameNum == 3) {
                recoverAmount = 0;
                goldAmount = 12;
                clipWidth = 48;
            } else if (frameNum == 4) {
                recoverAmount = 0;
                goldAmount = 24;
                clipWidth = 24;
            } else if (frameNum == 5) {
                recoverAmount = 24;
                goldAmount = 24;
                clipWidth = 24;
            } else if (frameNum == 6) {
                recoverAmount = 0;
                goldAmount = 36;
                clipWidth = 24;
            } else if (frameNum == 7) {
                recoverAmount = 24;
                goldAmount = 36;
                clipWidth = 24;
            } else if (frameNum == 8) {
                recoverAmount = 0;
                goldAmount = 48;
                clipWidth = 48;
            } else if (frameNum == 9) {
                recoverAmount = 0;
                goldAmount = 60;
                clipWidth = 24;
            } else if (frameNum == 10) {
                recoverAmount = 24;
                goldAmount = 60;
                clipWidth = 24;
            } else if (frameNum == 11) {
                recoverAmount = 0;
                goldAmount = 72;
                clipWidth = 48;
            } else if (frameNum == 12) {
                recoverAmount = 0;
                goldAmount = 84;
                clipWidth = 24;
            } else if (frameNum == 13) {
                recoverAmount = 24;
                goldAmount = 84;
                clipWidth = 36;
            } else {
                recoverAmount = 0;
                goldAmount = 96;
                clipWidth = 60;
            }
            clipHeight = 12;
        } else if (atlasId == 1) {
            // Sheet 1 holds option labels in city1Image, 24 by 12 except frames 2 and 3, which are
            // 12 by 24; any number not listed shares the frame at (24, 36).
            if (frameNum == 0) {
                recoverAmount = 0;
                goldAmount = 0;
                clipWidth = 24;
                clipHeight = 12;
            } else if (frameNum == 1) {
                recoverAmount = 24;
                goldAmount = 0;
                clipWidth = 24;
                clipHeight = 12;
            } else if (frameNum == 2) {
                recoverAmount = 48;
                goldAmount = 0;
                clipWidth = 12;
                clipHeight = 24;
            } else if (frameNum == 3) {
                recoverAmount = 48;
                goldAmount = 24;
                clipWidth = 12;
                clipHeight = 24;
            } else if (frameNum == 4) {
                recoverAmount = 0;
                goldAmount = 12;
                clipWidth = 24;
                clipHeight = 12;
            } else if (frameNum == 5) {
                recoverAmount = 24;
                goldAmount = 12;
                clipWidth = 24;
                clipHeight = 12;
            } else if (frameNum == 6) {
                recoverAmount = 0;
                goldAmount = 24;
                clipWidth = 24;
                clipHeight = 12;
            } else if (frameNum == 7) {
                recoverAmount = 24;
                goldAmount = 24;
                clipWidth = 24;
                clipHeight = 12;
            } else if (frameNum == 8) {
                recoverAmount = 0;
                goldAmount = 36;
                clipWidth = 24;
                clipHeight = 12;
            } else {
                recoverAmount = 24;
                goldAmount = 36;
                clipWidth = 24;
                clipHeight = 12;
            }
        } else if (atlasId == 2) {
            // Sheet 2 holds 128 by 64 backgrounds in sceneImage; frames 3, 1, 6 and 7 have their
            // own and every other value shares one.
            clipWidth = 128;
            clipHeight = 64;

            if (frameNum == 3) {
                recoverAmount = 0;
                goldAmount = 0;
            } else if (frameNum == 1) {
                recoverAmount = 128;
                goldAmount = 0;
            } else if (frameNum == 6) {
                recoverAmount = 0;
                goldAmount = 64;
            } else if (frameNum == 7) {
                recoverAmount = 128;
                goldAmount = 192;
            } else {
                recoverAmount = 128;
                goldAmount = 64;
            }
        } else if (atlasId == 3) {
            // Sheet 3 picks a 48-pixel face in headsImage for a guest id; only the offsets change,
            // and the caller sets the clip. Guest ids not listed share the face at (192, 48).
            if (frameNum == 25 || frameNum == 43) {
                recoverAmount = 96;
                goldAmount = 0;
            } else if (frameNum == 32 || frameNum == 44 || frameNum == 56) {
                recoverAmount = 144;
                goldAmount = 144;
            } else if (frameNum == 28 || frameNum == 33) {
                recoverAmount = 48;
                goldAmount = 96;
            } else if (frameNum == 31 || frameNum == 37) {
                recoverAmount = 48;
                goldAmount = 192;
            } else if (frameNum == 30 || frameNum == 35 || frameNum == 39) {
                recoverAmount = 192;
                goldAmount = 192;
            } else if (frameNum == 27) {
                recoverAmount = 0;
                goldAmount = 144;
            } else if (frameNum == 29) {
                recoverAmount = 48;
                goldAmount = 48;
            } else if (frameNum == 34) {
                recoverAmount = 96;
                goldAmount = 144;
            } else if (frameNum == 36) {
                recoverAmount = 192;
                goldAmount = 144;
            } else if (frameNum == 38 || frameNum == 54) {
                recoverAmount = 0;
                goldAmount = 48;
            } else if (frameNum == 40) {
                recoverAmount = 0;
                goldAmount = 192;
            } else if (frameNum == 41) {
                recoverAmount = 192;
                goldAmount = 96;
            } else if (frameNum == 42 || frameNum == 52) {
                recoverAmount = 96;
                goldAmount = 48;
            } else if (frameNum == 49) {
                recoverAmount = 0;
                goldAmount = 96;
            } else if (frameNum == 50) {
                recoverAmount = 96;
                goldAmount = 96;
            } else if (frameNum == 51) {
                recoverAmount = 96;
                goldAmount = 192;
            } else if (frameNum == 53) {
                recoverAmount = 144;
                goldAmount = 48;
            } else if (frameNum == 55) {
                recoverAmount = 144;
                goldAmount = 96;
            } else {
                recoverAmount = 192;
                goldAmount = 48;
            }
        }
    }

    public final boolean rollPercent(int threshold) {
        // True with threshold percent chance: a non-negative draw modulo 100 is 0 to 99, so 34
        // passes on 0 to 33; 0 never passes and 100 always does.
        return Math.abs(random.nextInt()) % 100 < threshold;
    }

    public final int computeDamage(int idx) {
        // Mastery raises power in nine steps, each rounding down: base 100 at mastery 250 gives
        // 120 and then 132, and at 900 or more it reaches 304.
        int power = GameState.dishes[idx].basePower;
        if (player.dishMastery[idx] >= 100)
            power = power * 6 / 5;
        if (player.dishMastery[idx] >= 200)
            power = power * 11 / 10;
        if (player.dishMastery[idx] >= 300)
            power = power * 11 / 10;
        if (player.dishMastery[idx] >= 400)
            power = power * 6 / 5;
        if (player.dishMastery[idx] >= 500)
            power = power * 11 / 10;
        if (player.dishMastery[idx] >= 600)
            power = power * 11 / 10;
        if (player.dishMastery[idx] >= 700)
            power = power * 11 / 10;
        if (player.dishMastery[idx] >= 800)
            power = power * 11 / 10;
        if (player.dishMastery[idx] >= 900)
            power = power * 6 / 5;
        // The crit roll uses the dish's critChance and sets critical, which callers clear before
        // calling.
        if (rollPercent(GameState.dishes[idx].critChance)) {
            critical = true;
            power = power * 3 / 2;
        }
        // Buffs 8 and 9 raise every dish by half; buffs 0 to 5 raise only dishes whose group (idx
        // / 7) is one above the buff, so buff 1 helps dishes 14 to 20. Group 0 (dishes 0 to 6)
        // matches no group buff.
        if (bonusCount > 0) {
            if (bonusKind == 8 || bonusKind == 9 || (bonusKind < 6 && bonusKind == idx / 7 - 1))
                power = power * 3 / 2;
        }
        // Each opponent in these lists resists one dish group (0 to 6, 7 to 13, and so on up to 42
        // and above), cutting power to 60 percent. Dish 10 against guest 7 falls from 100 to 60.
        if ((idx <= 6 && (attackPower == 32 || attackPower == 44
                || attackPower == 49 || attackPower == 56))
                || (idx > 6 && idx <= 13 && (attackPower == 1
                        || attackPower == 7 || attackPower == 13
                        || attackPower == 20 || attackPower == 43
                        || attackPower == 46 || attackPower == 47
                        || attackPower == 48 || attackPower == 51))
                || (idx > 13 && idx <= 20 && (attackPower == 0
                        || attackPower == 6 || attackPower == 12
                        || attackPower == 19 || attackPower == 31 || attackPower == 37))
                || (idx > 20 && idx <= 27 && (attackPower == 2
                        || attackPower == 8 || attackPower == 14
                        || attackPower == 21 || attackPower == 36
                        || attackPower == 42 || attackPower == 52))
                || (idx > 27 && idx <= 34 && (attackPower == 3
                        || attackPower == 9 || attackPower == 15
                        || attackPower == 22 || attackPower == 45 || attackPower == 54))
                || (idx > 34 && idx <= 41 && (attackPower == 4
                        || attackPower == 10 || attackPower == 16
                        || attackPower == 23 || attackPower == 53))
                || (idx > 41 && (attackPower == 5 || attackPower == 11
                        || attackPower == 17 || attackPower == 24
                        || attackPower == 27 || attackPower == 28
                        || attackPower == 29 || attackPower == 30
                        || attackPower == 33 || attackPower == 34
                        || attackPower == 35 || attackPower == 36
                        || attackPower == 39 || attackPower == 40
                        || attackPower == 41 || attackPower == 55)))
            power = power * 6 / 10;
        // Variance is the last step, after crit, buff and resistance.
        return applyVariance(power);
    }

    public final int applyVariance(int base) {
        // Scales by a random 90 to 110 percent, rounding down: base 50 gives 45 to 55.
        int noise = Math.abs(random.nextInt());
        int pct = 90 + (noise % 21);
        return base * pct / 100;
    }

    public final int groupTotal(int comboIdx) {
        int sum = 0;
        // Each dish rolls its own crit and variance, so critical ends true if any of them crit.
        for (int n = 0; n < GameState.combos[comboIdx].dishCount; ++n)
            sum += computeDamage(GameState.combos[comboIdx].dishIds[n]);
        int share;
        // Bigger combos keep less of the sum: 2 dishes 85 percent, 3 dishes 80, 4 dishes 75, any
        // other count 70. Dishes totalling 200 in a 2-dish combo deal 170.
        if (GameState.combos[comboIdx].dishCount == 2)
            share = 85;
        else if (GameState.combos[comboIdx].dishCount == 3)
            share = 80;
        else if (GameState.combos[comboIdx].dishCount == 4)
            share = 75;
        else
            share = 70;
        return sum * share / 100;
    }

    public final String buildLog() {
        String result = "";
        // The endings 51, 54 and 57 follow chapter 24 or 36, so they keep that chapter's log.
        int chapter = player.chapter > 50 ? 24 : player.chapter;
        // Lines are appended from the latest chapter down, so the newest entry comes first. Each
        // test adds its line once the chapter has passed that point.
        if (chapter > 46) result += "记录：重创川帮，和无瑕等人恩断义绝。孟仁这傻小子还被英姬逼疯了，看孟星你还不出来找我？最后的大战就要开始了。\n";
        if (chapter > 45) result += "记录：我的厨艺已经今非昔比，杀掉了孔府族长为碧儿报了仇。接下来就是找孟星要厨神秘录了。\n";
        if (chapter > 44) result += "记录：原来这一切都是唐吟的诡计，活该他也被孟星骗了。看他那熊样，就放他和冷珊一马吧。\n";
        if (chapter > 43) result += "记录：英姬居然有了我的骨肉，高丽太后答应我，只要我能拿回厨神秘录，就把英姬许配给我。\n";
        if (chapter > 42) result += "记录：不知是因为喝醉了酒，还是真的喜欢她，我竟然和英姬...\n";
        if (chapter > 41) result += "记录：原来英姬是高丽公主，还主动对我示好，难道她是为了厨神秘录才这样对我的？\n";
        if (chapter > 40) result += "记录：连白老庄主都误会我，幸好是英姬救了我。现在也只能跟着她了，这里似乎不是中原境内。\n";
        if (chapter > 39) result += "记录：中原厨艺界开始通缉我了，我又有伤在身，该何去何从呢？\n";
        if (chapter > 38) result += "记录：这帮满口仁义的所谓正派竟逼死了碧儿，杀了薛帮主也不能消我心头之恨，这仇我一定要报！\n";
        // Chapters 15 to 24 and 27 to 36 reach the same entries, so these tests check both ranges
        // and stop before 25 and 37; chapters 37 and up get the entries above instead. Chapter 30
        // gets the three entries for 27 to 29, then every entry from the 14 test down.
        if (chapter > 23 && chapter < 25 || chapter > 35 && chapter < 37) result += "记录：见到了传说中的厨神孟星，还意外弄清了我的身世，原来我是青翼之子青枫！最后的大战就要开始了。\n";
        if (chapter > 22 && chapter < 25 || chapter > 34 && chapter < 37) result += "记录：虽然及时赶到，还是中了黑暗左护法与薛帮主的诡计，神仙姐姐为了救我们被抓，只能找厨神求助了。\n";
        if (chapter > 21 && chapter < 25 || chapter > 33 && chapter < 37) result += "记录：居然中了他们的调虎离山之计，得赶快赶到孔府阻止他们的阴谋得逞！\n";
        if (chapter > 20 && chapter < 25 || chapter > 32 && chapter < 37) result += "记录：蒙面人和薛帮主打算联手偷袭川帮，我要赶紧去通知他们小心防备。\n";
        if (chapter > 19 && chapter < 25 || chapter > 31 && chapter < 37) result += "记录：看样子唐吟并不知道东瀛会馆的事情，难道这中间还有其他玄机？\n";
        if (chapter > 18 && chapter < 25 || chapter > 30 && chapter < 37) result += "记录：薛帮主竟然和东瀛狗贼勾结在一起，这件事情越来越复杂了。\n";
        if (chapter > 17 && chapter < 25 || chapter > 29 && chapter < 37) result += "记录：粤帮果然有些古怪，等晚上再偷偷潜入查个明白。\n";
        if (chapter > 16 && chapter < 25 || chapter > 28 && chapter < 37) result += "记录：冷珊主动要求陪我一起去查明真相，看来她也有温柔的一面。该怎么查呢？先从一脸坏相的薛帮主入手吧。\n";
        if (chapter > 15 && chapter < 25 || chapter > 27 && chapter < 37) result += "记录：白老庄主根本就没有病危，这一定是黑暗料理界的阴谋，我许诺在一个月内把事情查清楚。\n";
        // Chapter 25 skips this entry and the next, and chapter 26 skips only this one.
        if (chapter > 14 && chapter != 25 && chapter != 26) result += "记录：因为厨神秘录丢失的事，我被软禁了，等碧儿从山庄回来应该就能说明一切了吧。\n";
        if (chapter > 13 && chapter != 25) result += "记录：总算救出了碧儿，原来唐吟是奸相唐牛的后人，怪不得会对中原厨艺界恨之入骨。\n";
        if (chapter > 12) result += "记录：黑暗料理界实在太无耻了，他们竟然为了厨神秘录绑架了碧儿，我一定要把她救回来！\n";
        if (chapter > 11) result += "记录：厨神秘录果然博大精深，不过我更担心的是碧儿和白老庄主。\n";
        if (chapter > 10) result += "记录：为了对付黑暗料理界，神仙姐姐受她爹孟星之命拿出了厨神秘录供大家修习。暂时是被困在一品堂了，我怎么总觉得有点不对劲呢？\n";
        if (chapter > 9) result += "记录：山庄来信说白老庄主身体抱恙，碧儿先赶回去了，我开完大会也得赶紧回去瞧瞧。\n";
        if (chapter > 8) result += "记录：厨界大会真是惊心动魄，中原厨艺界和黑暗料理界大战一场。我最近的苦练没有白费，赢了那个丑大厨黑暗味使。不过黑暗教主唐吟非常厉害，好像还跟冷珊关系匪浅。\n";
        if (chapter > 7) result += "记录：在这儿又见到了神仙姐姐，原来她是厨神孟星的女儿无瑕，我还跟她弟弟孟仁结拜为异性兄弟。和他们同行的英姬长得挺妖艳的。\n";
        if (chapter > 6) result += "记录：陪着碧儿来一品堂参加大会，又见到了冷珊，还是对我那么凶，哼！先四处逛逛吧。\n";
        if (chapter > 5) result += "记录：有个长相奇丑的大厨竟然利用罂粟壳来吸引顾客，让顾客对他的菜式上瘾，真是厨艺界的败类。\n";
        if (chapter > 4) result += "记录：白老庄主居然是位慈祥的老人，不但传授了我几样素菜菜谱，还委托我协助碧儿去参加厨界大会。我要勤加练习，不能给山庄丢脸。\n";
        if (chapter > 3) result += "记录：见到了温柔美丽的碧儿小姐，原来她和我一样都是孤儿。没想到白老庄主以前竟是黑暗料理界的天王，有机会真想见识一下他老人家的风采。\n";
        if (chapter > 2) result += "记录：在市场被恶霸打伤，幸亏净素山庄的大小姐把晕倒路边的我带回来养伤。不知这位善良的小姐长什么样？我要去好好谢谢她。\n";
        if (chapter > 1) result += "记录：去川帮挑战厨艺惨败给了黄聪，没想到这家伙年纪轻轻就这么厉害，就是有点小心眼，他师父川帮帮主叶开倒是为人宽厚。最开心的是邂逅了神仙姐姐，不知何时才能再见到她？\n";
        if (chapter > 0) result += "记录：在酒馆遇到江南一品堂的冷大小姐，这姑娘泼辣无比还瞧不起人，我一定会出人头地给你看！\n";
        // Added for every chapter, so the log is never empty.
        result += "记录：娘又托梦给我，让我修习爹爹留下的菜谱。虽然不知道原因，但娘的话我一定会照做。\n";
        return result;
    }
}
