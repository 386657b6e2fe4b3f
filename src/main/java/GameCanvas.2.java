import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Single canvas that runs the whole game. frameDelay selects the screen drawn by paint(), and
 * run() drives timed screens and battle frames on its own thread.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static final Size screenSize = new Size(128, 160);
    public static final Size boxSize = new Size(128, 96);
    public static final Viewport camera = new Viewport(new Point(0, 0), GameCanvas.screenSize);
    /**
     * Starts at y = 64 and is 96 high, so it covers rows 64..159, below the 64-pixel scene strip
     * many screens draw.
     */
    public static final Viewport bottomFrame = new Viewport(new Point(0, 64), GameCanvas.boxSize);
    public static final Viewport fullFrame = new Viewport(new Point(0, 0), GameCanvas.panelSize);
    /**
     * Same spot where case 5 draws nextImage (117, 149) on the map.
     */
    public static final Point corner = new Point(118, 150);
    public static final Point backButtonPos = new Point(118, 86);
    private MIDlet midlet;
    private GameState player;
    private TextPanel mainPanel;
    private TextPanel battlePanel;
    private TextPanel battleMenu;
    private boolean active;
    // set when the screen needs repainting
    private boolean loaded;
    private boolean battleWon;
    // current screen
    private byte frameDelay;
    private byte nextScreen;
    private byte helpState;
    private int packNumber = 0;
    private int frame = 0;
    /**
     * Used as the map page index: 0 or 1.
     */
    private int tempRandomNumber = 0;
    private int selectedCell = 0;
    private int cursorCell = 0;
    private int enemyHealth;
    private int battleTurn = 0;
    private int battleStep = 0;
    private int coins = 0;
    private int buttonRow = 0;
    private int subState = 0;
    private int guessNumber = 0;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int shopIndex;
    private int bonusKind;
    private int attackPower;
    private int defense;
    private int curHp;
    private int dishChoice;
    private int bonus;
    private int bonusCount;
    private int recoverAmount;
    private int goldAmount;
    /**
     * Read after each selectFrame call as the size of the sprite clip.
     */
    private int clipWidth;
    private int clipHeight;
    private Font font;
    private boolean critical;
    private int battleResult;
    private boolean hidden;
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
    /**
     * The first 8 positions belong to map page 0 and the last 7 to page 1. Two entries repeat (43,
     * 73) because they sit on different pages.
     */
    public static final Point[] cellPositions = {new Point(47, 20), new Point(29, 36), new Point(87, 36),
            new Point(65, 58), new Point(43, 73), new Point(36, 90), new Point(74, 105), new Point(83, 120),
            new Point(36, 18), new Point(50, 36), new Point(33, 58), new Point(43, 73), new Point(18, 94),
            new Point(7, 109), new Point(40, 124)};
    /**
     * The first 6 positions belong to board page 0 and the last 4 to page 1.
     */
    public static final Point[] boardPositions = {new Point(32, 10), new Point(73, 10), new Point(105, 30),
            new Point(10, 75), new Point(32, 113), new Point(73, 113), new Point(33, 8), new Point(15, 28),
            new Point(7, 47), new Point(7, 67)};
    /**
     * Seven element labels, indexed by dish / 7.
     */
    public static final String[] elementNames = {"\u6742", "\u5ddd", "\u7ca4", "\u5b54", "\u7d20", "\u5357", "\u6697"};
    /**
     * Indexed by a dish's grade, 0..4.
     */
    public static final String[] gradeNames = {"D", "C", "B", "A", "S"};
    /**
     * Indexed by bonusKind. Items 0..11 use their own id, and dishes and combos set 6, 8 or 10.
     */
    public static final String[] buffNames = {"\u5ddd", "\u7ca4", "\u5b54", "\u7d20", "\u5357", "\u6697", "\u5c01",
            "\u5c01", "\u52a0", "\u52a0", "\u51cf", "\u51cf"};
    /**
     * Four shops, seven item ids each, shown as 5 rows on page 1 and 2 on page 2.
     */
    public static final int[][] recipeTable = {{12, 0, 1, 8, 13, 14, 9}, {15, 2, 3, 10, 16, 17, 11},
            {18, 4, 5, 6, 19, 20, 7}, {14, 17, 20, 6, 9, 11, 7}};
    /**
     * One marker position per battle command, indexed by packNumber like menuLabels.
     */
    public static final Point[] cursorPoints = {new Point(76, 75), new Point(98, 93), new Point(87, 117),
            new Point(62, 117), new Point(55, 93)};
    /**
     * Battle command labels. In the list code, packNumber 0 lists dishes, 1 items, 3 rests and 4
     * combos.
     */
    public static final String[] menuLabels = {"\u83dc\u8c31", "\u9053\u5177", "\u9003\u8dd1", "\u4f11\u606f",
            "\u7ec4\u5408"};

    /**
     * Draws the screen selected by frameDelay. Many cases also change game state here: they
     * consume items, apply rests and damage, and load assets. Each frame value must therefore be
     * painted exactly once for its effects to happen once. Most cases clear loaded afterwards, so
     * run() stops repainting until a screen change sets it again.
     */
    public final void paint(Graphics graphics) {
        graphics.setFont(font);
        switch (frameDelay) {
            case 0:
                // Logo images are loaded, drawn and released in the same paint, so none stays
                // referenced afterwards.
                logoImage = new Button(ResourceLoader.load("/logo.png"));
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so (x, y) is the image's top-left
                // corner.
                graphics.drawImage(logoImage.image, 0, 0, 20);
                logoImage = null;
                return;
            case 1:
                menuBgImage = new Button(ResourceLoader.load("/menu.png"));
                graphics.drawImage(menuBgImage.image, 0, 0, 20);
                // The selector moves 9 pixels per option: packNumber 0 draws at y = 113, and 1
                // draws at y = 122.
                graphics.drawImage(selectImage.image, 51, 113 + 9 * packNumber, 20);
                menuBgImage = null;
                loaded = false;
                return;
            case 2:
            case 3:
            case 21:
            case 22:
                graphics.setColor(16777215);
                mainPanel.paint(graphics);
                loaded = false;
                return;
            case 4:
                if (frame < 16) {
                    // 1118481 is 0x111111, so frames 0..15 step gray from black to 0xFFFFFF, and
                    // frames 16..31 step back down via 31 - frame.
                    graphics.setColor(1118481 * frame);
                } else {
                    graphics.setColor(1118481 * (31 - frame));
                }
                // Several chapter values share one title, so each title is picked by a group of
                // chapter numbers.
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
                return;
            case 5:
                {
                    // bigMapImage holds 128-pixel-wide pages side by side. tempRandomNumber
                    // selects the page here.
                    graphics.drawImage(bigMapImage.image, -128 * tempRandomNumber, 0, 20);
                    graphics.drawImage(nextImage.image, 117, 149, 20);
                    int chapterGroup = player.getChapterGroup();
                    // Page 0 covers cells 0..7 (end 8) and page 1 covers cells 8..14 (end 15),
                    // matching the 15 entries of cellPositions.
                    for (int cell = 8 * tempRandomNumber; cell < 7 * tempRandomNumber + 8; cell++) {
                        // A tileMap value of 0 hides a cell, 1 draws it with selectImage, and any
                        // other positive value uses select2Image.
                        if (tileMap[chapterGroup][cell] > 0) {
                            graphics.setClip(cellPositions[cell].x, cellPositions[cell].y, 16, 16);
                            if (tileMap[chapterGroup][cell] == 1) {
                                graphics.drawImage(selectImage.image, cellPositions[cell].x, cellPositions[cell].y, 20);
                            } else {
                                graphics.drawImage(select2Image.image, cellPositions[cell].x, cellPositions[cell].y, 20);
                            }
                            // The clip and source offset below read clipWidth, clipHeight,
                            // recoverAmount and goldAmount, so this call must come first.
                            selectFrame(0, cell);
                            graphics.setClip(cellPositions[cell].x + 10, cellPositions[cell].y - 1, clipWidth, clipHeight);
                            graphics.drawImage(cityImage.image, cellPositions[cell].x + 10 - recoverAmount,
                                    cellPositions[cell].y - 1 - goldAmount, 20);
                        }
                    }
                    // The knife marker is drawn only when the selected cell is not before the
                    // current page's first cell.
                    if (selectedCell >= tempRandomNumber * 8) {
                        graphics.setClip(cellPositions[selectedCell].x + 5, cellPositions[selectedCell].y - 5, 20, 20);
                        graphics.drawImage(knifeImage.image, cellPositions[selectedCell].x + 5,
                                cellPositions[selectedCell].y - 5, 20);
                    }
                    loaded = false;
                    return;
                }
            case 6:
                // midMapImage pages are 128 pixels wide and selected by enemyHealth on this
                // screen.
                graphics.drawImage(midMapImage.image, -128 * enemyHealth, 0, 20);
                selectFrame(0, selectedCell);
                // Narrower sprites are shifted right. Width 36 gives x = 37 + (5 - 3) * 6 = 49,
                // and width 60 gives 37.
                graphics.setClip(37 + (5 - clipWidth / 12) * 6, 40, clipWidth, clipHeight);
                graphics.drawImage(cityImage.image, 37 + (5 - clipWidth / 12) * 6 - recoverAmount, 40 - goldAmount, 20);
                graphics.setColor(14540253);
                // Page 0 covers spots 0..5 and page 1 covers spots 6..9, matching the ten entries
                // of boardPositions.
                for (int spot = enemyHealth * 6; spot < 6 + 4 * enemyHealth; spot++) {
                    if (eventTable[selectedCell][spot] != 0) {
                        selectFrame(1, spot);
                        graphics.setClip(boardPositions[spot].x, boardPositions[spot].y, clipWidth, clipHeight);
                        graphics.drawImage(city1Image.image, boardPositions[spot].x - recoverAmount,
                                boardPositions[spot].y - goldAmount, 20);
                    }
                }
                graphics.setClip(boardPositions[cursorCell].x + 2, boardPositions[cursorCell].y, 20, 20);
                graphics.drawImage(knifeImage.image, boardPositions[cursorCell].x + 2, boardPositions[cursorCell].y, 20);
                // The clip persists across draws, so it is reset to the full screen before the
                // text and bars.
                graphics.setClip(0, 0, 128, 160);
                graphics.drawString(new Integer(player.level).toString(), 25, 128, 20);
                graphics.drawString(new Integer(player.experience).toString(), 107, 128, 20);
                graphics.setColor(16711680);
                // Bars are 34 pixels at full. Energy 50 of 200 gives 34 * 50 / 200 = 8.
                // maxEnergy() and maxStamina() must not return 0.
                graphics.fillRect(27, 148, 34 * player.energy / player.maxEnergy(), 3);
                graphics.setColor(255);
                graphics.fillRect(87, 147, 34 * player.stamina / player.maxStamina(), 3);
                loaded = false;
                return;
            case 7:
                {
                    // Specific script turns and steps override the scene sprite. Otherwise
                    // cursorCell chooses it.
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
                    // Values below 25 are portraits in a 5-column sheet of 48-pixel cells. Head 7
                    // is column 2, row 1, so it is drawn at offset (2 - 96, 16 - 48).
                    if ((head = LevelData.current.tileIndices[battleStep]) < 25) {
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
                battlePanel.paintBox(graphics);
                // The two options are 45 pixels apart, selected by coins 0 or 1.
                graphics.drawImage(knifeImage.image, 25, 67 + 45 * coins, 20);
                graphics.setClip(2, 16, 48, 48);
                graphics.drawImage(headsImage.image, -142, 16, 20);
                loaded = false;
                return;
            case 9:
                graphics.setColor(16777215);
                battlePanel.paint(graphics);
                loaded = false;
                return;
            case 10:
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
                    // Save images are loaded on each paint and dropped at the end, so they are not
                    // held between screens.
                    saveSlotImage = new Button(ResourceLoader.load("/save.png"));
                    saveBgImage = new Button(ResourceLoader.load("/save1.png"));
                    graphics.setColor(16777215);
                    Object ignoredSlot = null;
                    graphics.drawImage(saveBgImage.image, 0, 0, 20);
                    for (int slot = 0; slot < 3; slot++) {
                        graphics.drawImage(saveSlotImage.image, 0, 13 + slot * 49, 20);
                        int[] saveInfo;
                        // loadSave slot data: [0] == 0 marks an empty slot, [1] and [3] are
                        // printed as numbers, and [2] is the chapter progress mapped to a title
                        // below.
                        if ((saveInfo = CookingLogic.loadSave(slot))[0] == 0) {
                            graphics.drawString("\u7a7a\u5b58\u6863", 35, 30 + slot * 49, 20);
                        } else {
                            graphics.drawString(new Integer(saveInfo[1]).toString(), 30, 13 + slot * 49, 20);
                            graphics.drawString(new Integer(saveInfo[3]).toString(), 70, 13 + slot * 49, 20);
                            String chapterName;
                            // The ranges are tested in order. The three low bounds catch 0..9
                            // first, and the final else takes what no range covers, namely 10..14,
                            // 25 and 26.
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
                            } else if (saveInfo[2] >= 23 && saveInfo[2] < 25 || saveInfo[2] >= 35 && saveInfo[2] < 37
                                    || saveInfo[2] >= 44) {
                                chapterName = "\u7ec8\u7ae0";
                            } else {
                                chapterName = "\u4e09\u7ae0";
                            }
                            graphics.drawString(chapterName, 35, 30 + slot * 49, 20);
                        }
                    }
                    // Slots are 49 pixels apart, so guessNumber 2 puts the marker at y = 128.
                    graphics.drawImage(knifeImage.image, 45, 30 + 49 * guessNumber, 20);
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
                    // The lodging price rises by 10 every 15 levels. Levels 0..14 pay 10, 15..29
                    // pay 20, and 30..44 pay 30.
                    int price = player.level / 15 * 10 + 10;
                    // The money check runs only while subState is 0. Passing it moves to 1, so
                    // later repaints of the prompt do not re-check. Failing it switches to the
                    // message screen 9 with nextScreen 6.
                    if (subState == 0) {
                        if (player.money < price) {
                            battlePanel.setText("\u7a77\u5149\u86cb\u6eda\u51fa\u53bb\uff01", 7);
                            frameDelay = 9;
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
                    graphics.setClip(25, 95 + 15 * buttonRow, 20, 20);
                    graphics.drawImage(knifeImage.image, 25, 95 + 15 * buttonRow, 20);
                    loaded = false;
                    return;
                }
            case 13:
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, 0, -192, 20);
                graphics.setColor(16777215);
                // The entry fee is fixed at 20, matching the fee text in the prompt.
                if (subState == 0) {
                    if (player.money < 20) {
                        battlePanel.setText("\u51d1\u8db3\u5b66\u8d39\u518d\u6765\uff01", 7);
                        frameDelay = 9;
                        nextScreen = 6;
                        repaint();
                        return;
                    }
                    subState++;
                }
                // Quiz flow. 1 is the confirm prompt, 2..4 the basic question with two options,
                // 5..7 the advanced one with three, and 8..10 the nutrition one with four. Any
                // other value shows the fallback message.
                if (subState == 1) {
                    battlePanel.setText(new StringBuffer()
                            .append("\u53c2\u52a0\u53a8\u827a\u6d4b\u8bd5\uff1f\n\u62a5\u540d\u8d39\u4e8c\u5341\u4e24\u3002\n    \u662f\n    \u5426 \n\u91d1\u94b1\uff1a")
                            .append(player.money).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(25, 95 + 15 * buttonRow, 20, 20);
                    graphics.drawImage(knifeImage.image, 25, 95 + 15 * buttonRow, 20);
                } else if (subState == 2) {
                    // bonusKind selects the question index while this screen is active.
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
                            .append(GameState.quizzes[bonusKind].answer).toString(), 7);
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
                            .append(GameState.advancedQuizzes[bonusKind].answer).toString(), 7);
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
                            .append(GameState.nutritionQuizzes[bonusKind].answer).toString(), 7);
                    battlePanel.paint(graphics);
                } else {
                    battlePanel.setText("\u9519\u8bef\uff0c\u4e0b\u6b21\u518d\u6765\u5427\uff01\n", 7);
                    battlePanel.paint(graphics);
                }
                loaded = false;
                return;
            case 14:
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
                    graphics.drawString(new Integer(player.countItems()).toString(), 92, 125, 20);
                    graphics.setColor(65535);
                    graphics.drawString("\u79bb\u5f00", 90, 45, 20);
                } else if (subState == 2) {
                    String[] elements = new String[5];
                    String[] grades = new String[5];
                    int[] mastery = new int[5];
                    String text = new StringBuffer().append("\u83dc\u8c31\uff1a").append(pageIndex + 1).append(" / ")
                            .append(pageCount).append("\n").toString();
                    // Five rows per page. On the last page the remainder count % 5 is used, and 0
                    // means a full page. For example, 12 dishes give 5, 5, 2, while 10 dishes give
                    // 5, 5.
                    int rows = 5;
                    if (pageIndex == pageCount - 1 && (rows = player.countKnownDishes() % 5) == 0) {
                        rows = 5;
                    }
                    for (int row = 0; row < rows; row++) {
                        int dish = player.getKnownDish(pageIndex * 5 + row);
                        text = new StringBuffer().append(text).append(GameState.dishes[dish].name).append("\n").toString();
                        // Dish ids come in blocks of seven per element, so dish 16 shows
                        // elementNames[2].
                        elements[row] = elementNames[dish / 7];
                        grades[row] = gradeNames[GameState.dishes[dish].grade];
                        mastery[row] = player.dishMastery[dish];
                    }
                    battlePanel.setText(new StringBuffer().append(text).append(" \n").append(" \n").append(" \n")
                            .append(" \n").toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    for (int row = 0; row < rows; row++) {
                        // Mastery icons. Below 100 there are none. 100..399 give one star per
                        // hundred. 400..699 give a moon plus stars at 500 and 600. 700 and up give
                        // two moons and a third icon that is a star from 800 and a moon from 900.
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
                    graphics.setClip(30, 95 + 15 * packNumber, 20, 20);
                    graphics.drawImage(knifeImage.image, 30, 95 + 15 * packNumber, 20);
                } else if (subState == 5) {
                    if (packNumber == 0) {
                        battlePanel.setText("\u83b7\u5f97\u7eb9\u94f6\u4e00\u5343\u4e24\uff01\n", 7);
                    } else if (packNumber == 1) {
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
                if (subState == 0) {
                    battlePanel.setText("\u6b22\u8fce\u5149\u4e34\uff01\n    \u8d2d\u4e70\n    \u53d8\u5356\n    \u4e5e\u8ba8\n    \u79bb\u5f00",
                            7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * buttonRow, 20);
                    graphics.drawString(new StringBuffer().append("\u91d1\u94b1\uff1a").append(player.money).toString(), 5,
                            140, 20);
                } else if (subState == 1) {
                    String text = new StringBuffer().append("\u8d2d\u4e70\uff1a").append(pageIndex + 1).append(" / ")
                            .append("2\n").toString();
                    int rows = 5;
                    // The buy list has two pages, 5 rows then 2, which covers the seven item ids
                    // of each recipeTable row.
                    if (pageIndex == 1) {
                        rows = 2;
                    }
                    for (int row = 0; row < rows; row++) {
                        text = new StringBuffer().append(text)
                                .append(GameState.items[recipeTable[shopIndex][pageIndex * 5 + row]].name).append("\n")
                                .toString();
                    }
                    battlePanel.setText(new StringBuffer().append(text).append(" \n").append(" \n").append(" \n")
                            .append(" \n").toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * packNumber, 20);
                    for (int row = 0; row < rows; row++) {
                        graphics.drawString(
                                new Integer(GameState.items[recipeTable[shopIndex][pageIndex * 5 + row]].price).toString(),
                                95, 80 + 15 * row, 20);
                    }
                    graphics.setColor(65535);
                    graphics.drawString("\u79bb\u5f00", 90, 45, 20);
                } else if (subState == 2) {
                    int[] prices = new int[5];
                    int[] counts = new int[5];
                    String text = new StringBuffer().append("\u53d8\u5356\uff1a").append(pageIndex + 1).append(" / ")
                            .append(pageCount).append("\n").toString();
                    int rows = 5;
                    if (pageIndex == pageCount - 1 && (rows = player.countGuests() % 5) == 0) {
                        rows = 5;
                    }
                    for (int row = 0; row < rows; row++) {
                        int item = player.getGuest(pageIndex * 4 + row);
                        text = new StringBuffer().append(text).append(GameState.items[item].name).append("\n").toString();
                        // Selling pays four fifths of the price, truncated. 25 sells for 20, and 7
                        // sells for 5.
                        prices[row] = GameState.items[item].price * 4 / 5;
                        counts[row] = player.guestCounts[item];
                    }
                    battlePanel.setText(new StringBuffer().append(text).append(" \n").append(" \n").append(" \n")
                            .append(" \n").toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * packNumber, 20);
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
                    graphics.drawImage(knifeImage.image, 25, 110 + 15 * packNumber, 20);
                } else if (subState == 4 || subState == 5) {
                    int item;
                    // subState 4 confirms a purchase from the shop row, and subState 5 confirms a
                    // sale from the player's stock.
                    if (subState == 4) {
                        item = recipeTable[shopIndex][pageIndex * 4 + packNumber];
                    } else {
                        item = player.getGuest(pageIndex * 4 + packNumber);
                    }
                    battlePanel.setText(new StringBuffer().append(GameState.items[item].name).append("\n")
                            .append(GameState.items[item].description).append("\n").append("    \u662f\n")
                            .append("    \u5426\n").append("\u6570\u91cf\uff1a").append(player.guestCounts[item])
                            .append("\n").append("\u91d1\u94b1\uff1a").append(player.money).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    // bonusKind holds the yes/no row here, so it is only a cursor in this state.
                    graphics.drawImage(knifeImage.image, 25, 95 + 15 * bonusKind, 20);
                }
                loaded = false;
                return;
            case 17:
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, -128, -192, 20);
                graphics.setColor(16777215);
                if (subState == 0) {
                    boolean[] learnable = new boolean[5];
                    String text = new StringBuffer().append("\u7ec4\u5408\u6280\uff1a").append(pageIndex + 1)
                            .append(" / ").append("4\n").toString();
                    int rows = 5;
                    // The last combo page has 3 rows, so with four pages 5 + 5 + 5 + 3 = 18 combos
                    // are listed.
                    if (pageIndex == pageCount - 1) {
                        rows = 3;
                    }
                    for (int row = 0; row < rows; row++) {
                        learnable[row] = player.isComboComplete(pageIndex * 5 + row);
                        text = new StringBuffer().append(text).append(GameState.combos[pageIndex * 5 + row].name)
                                .append("\n").toString();
                    }
                    battlePanel.setText(new StringBuffer().append(text).append(" \n").append(" \n").append(" \n")
                            .append(" \n").toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 80 + 15 * buttonRow, 20);
                    for (int row = 0; row < rows; row++) {
                        // A nonzero itemCounts entry takes precedence. Only an unheld combo is
                        // checked with isComboComplete.
                        if (player.itemCounts[pageIndex * 5 + row] != 0) {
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
                    battlePanel.setText(new StringBuffer().append(GameState.combos[pageIndex * 4 + buttonRow].name)
                            .append("  \u8d39\u7528\uff1a").append(bonusKind).append("\n").append(" \n").append(" \n")
                            .append(" \n").append("    \u4fee\u4e60\n").append("    \u8fd4\u56de")
                            .append("  \u91d1\u94b1\uff1a").append(player.money).toString(), 7);
                    battlePanel.paint(graphics);
                    graphics.setClip(0, 0, 128, 160);
                    graphics.drawImage(knifeImage.image, 25, 128 + 17 * packNumber, 20);
                    // Combo dishes are laid out two per row in 60-pixel columns and 17-pixel rows,
                    // so part 3 lands at (64, 142).
                    for (int part = 0; part < GameState.combos[pageIndex * 4 + buttonRow].dishCount; part++) {
                        graphics.drawString(
                                GameState.dishes[GameState.combos[pageIndex * 4 + buttonRow].dishIds[part]].name,
                                4 + part % 2 * 60, 125 + part / 2 * 17, 20);
                    }
                }
                loaded = false;
                return;
            case 18:
                graphics.setClip(0, 0, 128, 64);
                graphics.drawImage(sceneImage.image, -128, -192, 20);
                graphics.setColor(16777215);
                // The level shown is the guest's base level plus bonus, the same value used for
                // rewards.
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
                // Battle screen. subState 0 is the versus intro, 1 the command menu, 2 the list
                // for the chosen command, 3 the player's action, 4 the opponent's action, and 5
                // the result.
                if (subState == 0) {
                    graphics.drawImage(boardBackImage.image, 0, 0, 20);
                    graphics.setClip(10, 5, 48, 48);
                    graphics.drawImage(headsImage.image, -134, 5, 20);
                    graphics.setClip(70, 85, 48, 48);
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
                    graphics.drawImage(knifeImage.image, cursorPoints[packNumber].x, cursorPoints[packNumber].y, 20);
                    graphics.setColor(16777215);
                    graphics.drawString(menuLabels[packNumber], 65, 102, 20);
                    if (bonusCount > 0) {
                        graphics.setColor(16776960);
                        graphics.drawString(buffNames[bonusKind], 105, 138, 20);
                    }
                    graphics.setColor(0);
                    graphics.fillRect(8, 50, 34, 3);
                    graphics.setColor(16711680);
                    // The opponent's hp bar is 34 pixels at full hp (defense). curHp 30 of 120
                    // gives 34 * 30 / 120 = 8 pixels. Multiplying first keeps the precision, and
                    // defense must not be 0.
                    graphics.fillRect(8, 50, 34 * curHp / defense, 3);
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
                    if (packNumber == 1 && player.countGuests() != 0) {
                        int[] counts = new int[6];
                        int rows = 6;
                        String text = "";
                        // Battle lists show six rows per page. On the last page, count % 6 rows
                        // remain, with 0 meaning a full page. For example, 8 items give pages of 6
                        // and 2.
                        if (pageIndex == pageCount - 1 && (rows = player.countGuests() % 6) == 0) {
                            rows = 6;
                        }
                        for (int row = 0; row < rows; row++) {
                            int item = player.getGuest(pageIndex * 6 + row);
                            text = new StringBuffer().append(text).append(GameState.items[item].name).append("\n")
                                    .toString();
                            counts[row] = player.guestCounts[item];
                        }
                        battleMenu.setText(text, 7);
                        battleMenu.paint(graphics);
                        for (int row = 0; row < rows; row++) {
                            graphics.drawString(new Integer(counts[row]).toString(), 100, 7 + 15 * row, 20);
                        }
                        graphics.drawImage(knifeImage.image, 25, 8 + 15 * buttonRow, 20);
                    } else if (packNumber == 4 && player.countItems() != 0) {
                        int[] costs = new int[6];
                        int rows = 6;
                        String text = "";
                        if (pageIndex == pageCount - 1 && (rows = player.countItems() % 6) == 0) {
                            rows = 6;
                        }
                        for (int row = 0; row < rows; row++) {
                            int combo = player.getItem(pageIndex * 6 + row);
                            text = new StringBuffer().append(text).append(GameState.combos[combo].name).append("\n")
                                    .toString();
                            costs[row] = GameState.combos[combo].value;
                        }
                        battleMenu.setText(text, 7);
                        battleMenu.paint(graphics);
                        for (int row = 0; row < rows; row++) {
                            // Costs the player cannot currently pay are drawn gray (0xAAAAAA), the
                            // rest blue.
                            if (player.stamina < costs[row]) {
                                graphics.setColor(11184810);
                            } else {
                                graphics.setColor(255);
                            }
                            graphics.drawString(new Integer(costs[row]).toString(), 87, 7 + 15 * row, 20);
                        }
                        graphics.drawImage(knifeImage.image, 25, 8 + 15 * buttonRow, 20);
                    } else if (packNumber == 0) {
                        int[] costs = new int[6];
                        int[] mastery = new int[6];
                        int rows = 6;
                        String text = "";
                        if (pageIndex == pageCount - 1 && (rows = player.countKnownDishes() % 6) == 0) {
                            rows = 6;
                        }
                        for (int row = 0; row < rows; row++) {
                            int dish = player.getKnownDish(pageIndex * 6 + row);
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
                    // Rest preview: each gain is clamped so the shown number does not exceed the
                    // remaining room. With maxEnergy 200 the gain is 11, but only 5 is shown when
                    // energy is 195.
                    if (packNumber == 3) {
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
                        // The rest is applied here in paint with the unclamped amounts, once per
                        // repaint of this state.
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
                    if (packNumber == 0) {
                        // Player dish timeline driven by run(). Frame 0 shows a taunt, 1..19
                        // animate, 5 shows the dish name, 20 redraws the opponent, 22 resolves the
                        // hit, 30 updates the bars, and 39 ends the turn.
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
                            // Icons sit 32 pixels apart in fightIconImage. Odd frames show icon 0,
                            // frames with remainder 2 mod 4 show icon 1, multiples of 4 show icon
                            // 2, and frames 12..19 hold icon 3 with the grade text.
                            if (frame % 2 == 1 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, 10, 20, 20);
                            } else if (frame % 4 == 2 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, -22, 20, 20);
                            } else if (frame % 4 == 0 && frame < 12) {
                                graphics.drawImage(fightIconImage.image, -54, 20, 20);
                            } else {
                                graphics.drawImage(fightIconImage.image, -86, 20, 20);
                                int dish = player.getKnownDish(buttonRow + pageIndex * 6);
                                graphics.setClip(0, 0, 128, 104);
                                graphics.setColor(16776960);
                                // Only grades 2, 3 and 4 get a label. Grades 0 and 1 draw none.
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
                                int dish = player.getKnownDish(buttonRow + pageIndex * 6);
                                graphics.drawString(GameState.dishes[dish].name, 45, 25, 20);
                            }
                        } else if (frame == 20) {
                            graphics.setClip(0, 0, 128, 104);
                            graphics.drawImage(fightImage.image, 0, 0, 20);
                            graphics.setColor(0);
                            graphics.fillRect(8, 50, 34, 3);
                            graphics.setColor(16711680);
                            graphics.fillRect(8, 50, 34 * curHp / defense, 3);
                            graphics.setClip(6, 56, 48, 48);
                            selectFrame(3, attackPower);
                            graphics.drawImage(headsImage.image, 6 - recoverAmount, 56 - goldAmount, 20);
                        } else if (frame == 22) {
                            int dish = player.getKnownDish(buttonRow + pageIndex * 6);
                            critical = false;
                            int damage = computeDamage(dish);
                            battleResult = 0;
                            // A listed dish triggers its extra effect with chance mastery / 100 *
                            // 3 + 3 percent. The integer division floors mastery to whole hundreds
                            // first, so mastery 450 gives 4 * 3 + 3 = 15 percent and mastery 99
                            // gives 3 percent.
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
                                } else if (dish == 24 && bonusCount == 0) {
                                    bonusCount = 2;
                                    bonusKind = 10;
                                } else if (dish == 48 && bonusCount == 0) {
                                    bonusCount = 1;
                                    bonusKind = 6;
                                    player.changeEnergy(-(player.maxEnergy() / 10 + 1));
                                }
                                // battleResult 1 only triggers the bonus marker below. Values 2..6
                                // also change the rewards after a win.
                                battleResult = 1;
                            }
                            graphics.setClip(0, 0, 128, 104);
                            graphics.setColor(16777215);
                            if (critical) {
                                graphics.drawImage(starImage.image, 10, 20, 20);
                                graphics.drawString("\u4f1a\u5fc3", 20, 20, 20);
                            }
                            graphics.drawString(new StringBuffer().append("-").append(damage).toString(), 10, 35, 20);
                            int ignored = 0;
                            int reaction;
                            // Reaction text index from the hit size relative to defense, which
                            // serves as the opponent's maximum hp. With defense 120, a non-lethal
                            // hit of 40..59 picks 5, under 40 picks 4, and 60 or more (or any
                            // lethal hit) picks 6.
                            if (damage < defense / 2 && curHp > damage) {
                                if (damage >= defense / 3) {
                                    reaction = 5;
                                } else {
                                    reaction = 4;
                                }
                            } else {
                                reaction = 6;
                            }
                            graphics.setColor(16776960);
                            graphics.drawString(getTaunt(reaction), 55, 60, 20);
                            // An opponent whose level is -1 never loses hp, so the fight only ends
                            // through the player's energy.
                            if (GameState.guests[attackPower].level != -1) {
                                curHp -= damage;
                            }
                            // Only a value below zero counts as a knockout here. run() treats
                            // curHp <= 0 as a win at frame 39, so a hit leaving exactly 0 wins
                            // without the improveDish(..., true) reward.
                            if (curHp < 0) {
                                curHp = 0;
                                player.improveDish(dish, true);
                                if (dish == 2 || dish == 11 || dish == 17 || dish == 23 || dish == 32 || dish == 36
                                        || dish == 46) {
                                    // These seven dishes each lie in a different block of seven
                                    // ids, so dish / 7 + 1 runs from 1 to 7. For example, dish 2
                                    // boosts group 1 and dish 46 boosts group 7.
                                    player.boostDishGroup(dish / 7 + 1);
                                    battleResult = 1;
                                } else if (dish == 18 && rollPercent(player.dishMastery[18] / 100 * 3 + 3)) {
                                    // A successful roll leaves the opponent at 1 hp, so the fight
                                    // goes on despite the lethal hit.
                                    curHp = 1;
                                    battleResult = 1;
                                } else if ((dish == 3 || dish == 15 || dish == 39)
                                        && rollPercent(player.dishMastery[dish] / 100 * 3 + 3)) {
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
                            // Dish 40 costs nothing when its roll succeeds. Otherwise the cost is
                            // subtracted from stamina directly rather than through changeStamina.
                            if (dish == 40 && rollPercent(player.dishMastery[40] / 100 * 3 + 3)) {
                                battleResult = 1;
                            } else {
                                player.stamina -= GameState.dishes[dish].cost;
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
                            graphics.fillRect(8, 50, 34 * curHp / defense, 3);
                            graphics.setClip(12, 148, 34, 3);
                            graphics.drawImage(fightImage.image, 0, 0, 20);
                            graphics.setColor(255);
                            graphics.fillRect(12, 148, 34 * player.stamina / player.maxStamina(), 3);
                        }
                    } else if (packNumber == 1) {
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
                                // The item takes effect on frame 5 only. Ids 12..14 restore 40, 70
                                // or 100 percent energy. Ids 15..17 restore the same shares of
                                // stamina. Ids 18 and 19 restore both by 40 or 70 percent. Higher
                                // ids restore both fully. Ids 0..11 start a buff instead.
                                int item = player.getGuest(buttonRow + pageIndex * 6);
                                graphics.drawString(GameState.items[item].name, 45, 25, 20);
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
                                    // For buff items the item id itself becomes bonusKind, which
                                    // is why buffNames has twelve leading entries usable as item
                                    // ids.
                                    bonusKind = item;
                                }
                                player.guestCounts[item]--;
                            }
                        } else if (frame == 20) {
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
                            // Using an item ends the player's turn without a hit. Frame 39 with
                            // subState 4 makes run() continue into the opponent's turn.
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
                            int combo = player.getItem(buttonRow + pageIndex * 6);
                            graphics.drawString(GameState.combos[combo].name, 38, 25, 20);
                        }
                    } else if (frame == 20) {
                        graphics.setClip(0, 0, 128, 104);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(0);
                        graphics.fillRect(8, 50, 34, 3);
                        graphics.setColor(16711680);
                        graphics.fillRect(8, 50, 34 * curHp / defense, 3);
                        graphics.setClip(6, 56, 48, 48);
                        selectFrame(3, attackPower);
                        graphics.drawImage(headsImage.image, 6 - recoverAmount, 56 - goldAmount, 20);
                    } else if (frame == 22) {
                        int combo = player.getItem(buttonRow + pageIndex * 6);
                        critical = false;
                        int damage = groupTotal(combo);
                        battleResult = 0;
                        // Combo extra effects use a flat 40 percent chance rather than mastery.
                        if ((combo == 2 || combo == 12 || combo == 10 || combo == 8 || combo == 15 || combo == 16)
                                && rollPercent(40)) {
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
                        int ignored = 0;
                        int reaction;
                        if (damage < defense / 2 && curHp > damage) {
                            if (damage >= defense / 3) {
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
                        if (curHp < 0) {
                            curHp = 0;
                            // battleResult values 2, 3, 5 and 6 set here choose the reward
                            // multiplier applied after a win.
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
                        // Combo 7 is free when its roll succeeds. Otherwise its value is
                        // subtracted from stamina directly.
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
                        graphics.fillRect(8, 50, 34 * curHp / defense, 3);
                        graphics.setClip(12, 148, 34, 3);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(255);
                        graphics.fillRect(12, 148, 34 * player.stamina / player.maxStamina(), 3);
                    }
                } else if (subState == 4) {
                    // Opponent timeline. Frame 40 shows a taunt, 41..59 animate, 45 picks the
                    // dish, 60 redraws the player portrait, 62 applies damage, 70 updates the
                    // bars, and 79 ends the turn.
                    if (frame == 40) {
                        graphics.setClip(0, 0, 128, 104);
                        graphics.drawImage(fightImage.image, 0, 0, 20);
                        graphics.setColor(16776960);
                        // Buff kinds 6 and 7 make the opponent skip its attack: frame jumps to 70,
                        // past the dish choice at 45 and the damage at 62.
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
                            // chances[0] is rolled for dishIds[0]. A dishIds[2] of -1 means the
                            // guest has only two dishes, and the second is then certain. Otherwise
                            // chances[1] is rolled only after the first roll fails, so it applies
                            // to the remainder.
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
                        int power = GameState.dishes[dishChoice].power;
                        // Opponent power is scaled by guest-index tier plus 15 percent per bonus
                        // step. For example, power 40 from guest 8 with bonus 1 gives 40 * (105 +
                        // 15) / 100 = 48. Indices 25 and up are left unscaled here.
                        if (attackPower < 6) {
                            power = power * (75 + 15 * bonus) / 100;
                        } else if (attackPower < 12 && attackPower >= 6) {
                            power = power * (105 + 15 * bonus) / 100;
                        } else if (attackPower < 19 && attackPower >= 12) {
                            power = power * (135 + 15 * bonus) / 100;
                        } else if (attackPower < 25 && attackPower >= 19) {
                            power = power * (165 + 15 * bonus) / 100;
                        }
                        // Guests 51 and up hit double and have a 50 percent chance of a further
                        // 1.5x critical. Guests below 6 can never land a critical.
                        if (attackPower >= 51) {
                            power *= 2;
                            if (rollPercent(50)) {
                                power = power * 3 / 2;
                                critical = true;
                            }
                        } else if (attackPower >= 6 && rollPercent(GameState.dishes[dishChoice].critRate)) {
                            power = power * 5 / 4;
                            critical = true;
                        }
                        int damage = applyVariance(power);
                        // Buff kinds 10 and 11 halve incoming damage while bonusCount is above
                        // zero, for example 33 becomes 16.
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
                        int ignored = 0;
                        int reaction;
                        // Same reaction thresholds as the player's hit, measured against the
                        // player's maximum energy.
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
                        player.changeEnergy(-damage);
                    } else if (frame == 70) {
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
                    graphics.setColor(16777215);
                    graphics.setClip(0, 0, 128, 104);
                    graphics.drawImage(fightImage.image, 0, 0, 20);
                    // The defeat penalty is level / 10 * 10 + 10, so levels 20..29 lose 30. Energy
                    // is then set to 1 rather than left at 0.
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
                        int ignoredExp = 0;
                        int ignoredGold = 0;
                        int dishId = -1;
                        int expReward;
                        int goldReward;
                        // Rewards depend on the gap between the player's level and the effective
                        // guest level L = level + bonus. Below L - 1 gives 40 exp and 80 gold, L -
                        // 1 gives 30/64, L gives 20/48, L + 1 gives 10/24, and anything higher
                        // gives 5/12. Guests 25 and up always give 50/100.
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
                            // The guest's first dish can drop only if the player has no mastery in
                            // it. The chance grows 5 percent per bonus step from 25, so bonus 2
                            // gives 35 percent.
                            if (player.dishMastery[GameState.guests[attackPower].dishIds[0]] == 0
                                    && rollPercent(25 + 5 * bonus)) {
                                dishId = GameState.guests[attackPower].dishIds[0];
                            }
                        } else {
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
                        // Multipliers keyed by the battleResult set during the last hit. 2 gives
                        // exp x5/4, 3 gives gold x3/2, 4 gives both, 5 gives exp x3/2, and 6
                        // doubles gold. For example, 40 exp with result 2 becomes 50.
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
                        // Variance is applied after the multipliers, so the amounts shown and
                        // credited are the varied ones.
                        int exp = applyVariance(expReward);
                        int gold = applyVariance(goldReward);
                        graphics.drawString(new Integer(gold).toString(), 85, 23, 20);
                        graphics.drawString(new Integer(exp).toString(), 85, 39, 20);
                        player.addMoney(gold);
                        if (player.addExperience(exp)) {
                            graphics.drawString("\u963f\u67ab\u7b49\u7ea7\u4e0a\u5347\uff01", 10, 53, 20);
                        }
                        if (dishId != -1) {
                            player.unlockDish(dishId);
                            graphics.drawString(new StringBuffer().append("\u83b7\u5f97")
                                    .append(GameState.dishes[dishId].name).toString(), 10, 68, 20);
                        }
                        // At most one of these two dishes is granted per win, and dish 6 is
                        // checked first.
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
                // The loading screen loads one batch per paint and advances subState, so the
                // progress bar (10, 30, 50, 70, 90 of 100) is shown between batches.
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
                // The panels below need boardBackImage, nextImage and fightFrameImage from the
                // earlier batches, so this step must stay last.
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
                // Loading ends on screen 26. Setting loaded makes run() repaint it.
                frameDelay = 26;
                loaded = true;
                return;
            case 23:
                logo1Image = new Button(ResourceLoader.load("/logo1.png"));
                graphics.drawImage(logo1Image.image, 0, 0, 20);
                logo1Image = null;
                return;
            case 24:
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
                    // Loads the script for battleTurn and shows its line at battleStep before
                    // switching to screen 7.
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
                frameDelay = 7;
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

    /**
     * Game loop. It repaints while loaded is set, runs the timed screens, and otherwise polls
     * every 100 ms until active is cleared. The splash chain is 25 (2 s), then 23 (1 s), then 0 (1
     * s), then loading screen 20.
     */
    public final void run() {
        while (active) {
            if (loaded) {
                repaint();
            }
            if (frameDelay == 0) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ex) {}
                // subState is reset so the loading screen starts at its first batch.
                subState = 0;
                frameDelay = 20;
                repaint();
                continue;
            }
            if (frameDelay == 23) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ex) {}
                frameDelay = 0;
                repaint();
                continue;
            }
            if (frameDelay == 25) {
                try {
                    Thread.sleep(2000L);
                } catch (Exception ex) {}
                frameDelay = 23;
                repaint();
                continue;
            }
            if (frameDelay == 4) {
                try {
                    Thread.sleep(80L);
                } catch (Exception ex) {}
                frame++;
                // The fade runs frames 0..31, 32 ticks of 80 ms, about 2.6 s.
                if (frame > 31) {
                    frame = 0;
                    tempRandomNumber = 0;
                    // The map opens on page 0 with cell 2 selected.
                    selectedCell = 2;
                    // Turn 0 goes straight into the first script on screen 7. Later turns open the
                    // map on screen 5.
                    if (battleTurn == 0) {
                        battleStep = 0;
                        LevelData.load(0);
                        battlePanel.setText(LevelData.current.dialogues[battleStep], 7);
                        frameDelay = 7;
                    } else {
                        frameDelay = 5;
                    }
                }
                repaint();
                continue;
            }
            // Only battle subStates 3 (player action) and 4 (opponent action) are animated, and
            // only while hidden is false. Each pass either performs a turn transition or advances
            // frame by one after 100 ms.
            if (frameDelay == 19 && (subState == 3 || subState == 4) && !hidden) {
                // Frame 79 ends the opponent's turn. Zero energy means defeat. Otherwise one buff
                // turn is spent and control returns to the command menu. These transitions do not
                // sleep, so they take effect on the next repaint.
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
            try {
                Thread.sleep(100L);
            } catch (Exception ex) {}
        }
    }
}
