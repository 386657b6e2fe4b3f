import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    public static final Size screenSize = new Size(128, 160);
    public static final Size boxSize = new Size(128, 96);
    public static final Viewport camera = new Viewport(new Point(0, 0), screenSize);
    public static final Viewport bottomFrame = new Viewport(new Point(0, 64), boxSize);
    public static final Viewport fullFrame = new Viewport(new Point(0, 0), GameCanvas.panelSize);
    public static final Point corner = new Point(118, 150);
    public static final Point backButtonPos = new Point(118, 86);
    private byte frameDelay;
    private byte nextScreen;
    private byte helpState;
    private byte cookMode;
    private int cursor = 0;
    private int lastChoice = -1;
    private int buttonRow = 0;
    private int frame = 0;
    private int subState = 0;
    private int selectedCell = 0;
    private int cursorCell = 0;
    private int index = 0;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int choice = 0;
    private Random random = new Random(System.currentTimeMillis());
    private int escapeChance = 0;
    private GameState player;
    private int battleTurn = 0;
    private int battleStep = 0;
    private int branch;
    private boolean active;
    private boolean keyHandled;
    private boolean loaded;
    private boolean battleWon;
    private int curHp;
    private int critical;
    private int attackPower;
    private int enemyHealth;
    private int defense;
    private int bonusCount;
    private TextPanel battleMenu;
    private TextPanel battlePanel;
    private TextPanel mainPanel;
    private int bonus;
    private MIDlet midlet;
    private int bonusKind;
    private int shopType;
    private int offsetY;
    private boolean hidden;
    public static final int[][] recipeTable = {
            {12, 0, 1, 8, 13, 14, 9},
            {15, 2, 3, 10, 16, 17, 11},
            {18, 4, 5, 6, 19, 20, 7},
            {14, 17, 20, 6, 9, 11, 7}};

    public final void keyPressed(int keyCode) {
        if (keyCode == 35) {
            Navigator.back();
            return;
        }
        if (frameDelay == 26) {
            if (keyCode == -6 || keyCode == -7) {
                if (keyCode == -7) {
                    Navigator.back();
                }
                Navigator.go("menu");
                frameDelay = 1;
            }
        } else if (frameDelay == 1) {
            if (keyCode == -1 || keyCode == 50) {
                cursor = (cursor - 1 + 5) % 5;
            } else if (keyCode == -2 || keyCode == 56) {
                cursor = (cursor + 1) % 5;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (cursor == 0) {
                    player.reset();
                    mainPanel.show("\u8d1e\u89c2\u516b\u5e74\uff0c\u53a8\u795e\u5b5f\u661f\u4e0e\u59bb\u5b50\u5c0f\u7f8e\u9690\u5c45\u4e8e\u53a8\u795e\u5c0f\u5c4b\uff0c\u4e2d\u539f\u53a8\u827a\u754c\u7fa4\u96c4\u5e76\u8d77\uff0c\u5c24\u4ee5\u5ddd\u5e2e\u3001\u7ca4\u5e2e\u3001\u5b54\u5e9c\u3001\u51c0\u7d20\u5c71\u5e84\u3001\u6c5f\u5357\u4e00\u54c1\u5802\u4e94\u5927\u5e2e\u6d3e\u4e3a\u5c0a\u3002\n \n\u5341\u516b\u5e74\u540e\uff0c\u65e9\u5df2\u571f\u5d29\u74e6\u89e3\u7684\u9ed1\u6697\u6599\u7406\u754c\u5728\u65b0\u6559\u4e3b\u5e26\u9886\u4e0b\u5377\u571f\u91cd\u6765\uff0c\u6559\u4e2d\u7684\u56db\u4f7f\u548c\u62a4\u6cd5\u5747\u53a8\u827a\u975e\u51e1\u3002\u66f4\u6709\u5916\u65cf\u52bf\u529b\u5bf9\u4e2d\u539f\u7f8e\u98df\u864e\u89c6\u7708\u7708\uff0c\u4e00\u573a\u53a8\u827a\u5927\u6218\u4e00\u89e6\u5373\u53d1\u3002\n\u6d6a\u8ff9\u8857\u5934\u7684\u5b64\u513f\u963f\u67ab\u5728\u65e0\u610f\u4e2d\u88ab\u5377\u5165\u8fd9\u573a\u98ce\u66b4\u4e2d\uff0c\u7a76\u7adf\u662f\u4e3a\u6b63\u6d3e\u529b\u633d\u72c2\u6f9c\uff1f\u8fd8\u662f\u5f52\u9644\u90aa\u6d3e\u4e3a\u864e\u4f5c\u4f25\uff1f\u65b0\u4e00\u4ee3\u53a8\u795e\u4f20\u5947\u5c31\u8fd9\u6837\u62c9\u5f00\u4e86\u5e8f\u5e55...",
                            7);
                    Navigator.go("game");
                    frameDelay = 2;
                    battleTurn = 0;
                } else if (cursor == 1) {
                    cookMode = 0;
                    index = 0;
                    frameDelay = 11;
                } else if (cursor == 2) {
                    mainPanel.show("         \u6e38\u620f\u5e2e\u52a9\n\u6e38\u620f\u6309\u952e\uff1a\u65b9\u5411\u4e0a\u4e3a\u6570\u5b57\u952e\uff12\u6216\u5bfc\u822a\u4e0a\u952e\uff1b\u65b9\u5411\u4e0b\u4e3a\u6570\u5b57\u952e\uff18\u6216\u5bfc\u822a\u4e0b\u952e\uff1b\u65b9\u5411\u5de6\u4e3a\u6570\u5b57\u952e\uff14\u6216\u5bfc\u822a\u5de6\u952e\uff1b\u65b9\u5411\u53f3\u4e3a\u6570\u5b57\u952e\uff16\u6216\u5bfc\u822a\u53f3\u952e\uff1b\u786e\u8ba4\u4e3a\u6570\u5b57\u952e\uff15\u6216\u5de6\u8f6f\u952e\u6216\u5bfc\u822a\u4e2d\u952e\uff1b\u8fd4\u56de\u4e3a\u6570\u5b57\u952e\uff17\u6216\u53f3\u8f6f\u952e\uff1b\u97f3\u4e50\u5f00\u5173\u4e3a\uff03\u952e\u3002\n\u73a9\u6cd5\u7b80\u4ecb\uff1a\n\u5728\u5bb6\u4e2d\u7684\u5927\u5385\u53ef\u8fdb\u884c\u6e38\u620f\u5b58\u50a8\u6216\u9000\u56de\u6e38\u620f\u4e3b\u83dc\u5355\uff1b\u53a2\u623f\u4e2d\u53ef\u67e5\u770b\u4eba\u7269\u5c5e\u6027\u53ca\u62e5\u6709\u7684\u83dc\u8c31\u3002\u5f53\u6ee1\u8db3\u4e00\u5b9a\u6761\u4ef6\u65f6\uff0c\u5404\u5730\u9152\u9986\u3001\u5e02\u573a\u3001\u5927\u5385\u3001\u53a2\u623f\u4f1a\u89e6\u53d1\u5267\u60c5\u6216\u652f\u7ebf\u60c5\u8282\u3002\u60c5\u8282\u4e2d\u4f1a\u6709\u4e0d\u5c11\u9009\u9879\uff0c\u4f1a\u5f71\u54cd\u5230\u4e4b\u540e\u7684\u60c5\u8282\u53d1\u5c55\u3002\u53bb\u5404\u5e2e\u6d3e\u7684\u53a8\u623f\u53ef\u4ee5\u8fdb\u884c\u53a8\u827a\u5bf9\u51b3\uff0c\u83b7\u80dc\u540e\u83b7\u5f97\u7ecf\u9a8c\u3001\u91d1\u94b1\u53ca\u83dc\u8c31\u5956\u52b1\uff0c\u5931\u8d25\u6e38\u620f\u4e0d\u7ed3\u675f\u3002\u5267\u60c5\u4e2d\u7684\u4e00\u4e9b\u6218\u6597\u5219\u5fc5\u987b\u83b7\u80dc\u3002\u5f53\u62e5\u6709\u7684\u83dc\u8c31\u7ea7\u522b\u8fbe\u5230\u7279\u5b9a\u7ec4\u5408\u6280\u7684\u8981\u6c42\u65f6\uff0c\u5728\u5bb6\u4e2d\u53a8\u623f\u53ef\u4fee\u4e60\u76f8\u5e94\u7ec4\u5408\u6280\u3002\u6e38\u620f\u4e2d\u7684\u9690\u85cf\u5c5e\u6027\u4e3b\u8981\u6709\u5de6\u53f3\u5267\u60c5\u53d1\u5c55\u7684\u9053\u5fb7\u503c\u53ca\u5404\u5973\u4e3b\u89d2\u7684\u597d\u611f\u5ea6\u3002\u800c\u5404\u83dc\u8c31\u5747\u6709\u719f\u7ec3\u5ea6\u7ea7\u522b\uff0c\u7ea7\u522b\u8d8a\u9ad8\u5219\u653b\u51fb\u529b\u8d8a\u5f3a\u3002\n\u5feb\u901f\u5347\u7ea7\uff1a\n\u5728\u5bb6\u4e2d\u7684\u53a2\u623f\u53ef\u9009\u62e9\u5feb\u901f\u5347\u7ea7\uff0c\u652f\u4ed8\u5c11\u91cf\u4fe1\u606f\u8d39\u6362\u53d6\u91d1\u94b1\u548c\u7ea7\u522b\u63d0\u5347\u3002\n\u72ec\u5bb6\u53d1\u884c\uff1a\n\u793a\u4f8b\u53d1\u884c\u5546\n\u5ba2\u670d\u7535\u8bdd\uff1a\n000-00000000\n\u5ba2\u670d\u4f20\u771f\uff1a\n000-00000000\n\u5185\u5bb9\u63d0\u4f9b\uff1a\u793a\u4f8b\u53d1\u884c\u5546\n\u793a\u4f8b\u5de5\u4f5c\u7ec4\n \n   \u5236\u4f5c\u4eba\u5458\u540d\u5355\n\u5236\u4f5c\u4eba\uff1a\u7532\u67d0\n \n\u7b56\u5212\uff1a\u4e59\u67d0\n\u7b56\u5212\uff1a\u4e19\u67d0\n \n\u7a0b\u5e8f\uff1a\u4e01\u67d0\n\u7a0b\u5e8f\uff1a\u7532\u67d0\n \n\u811a\u672c\uff1a\u4e19\u67d0\n\u7f8e\u672f\uff1a\u4e59\u67d0\n\u4eba\u8bbe\uff1a\u620a\u67d0\n \n\u6d4b\u8bd5\uff1a\u5df1\u67d0\n\u6d4b\u8bd5\uff1a\u5e9a\u67d0\n\u8d44\u6599\uff1a\u8f9b\u67d0",
                            7);
                    helpState = 0;
                    frameDelay = 3;
                } else if (cursor == 3) {
                    Navigator.back();
                } else if (cursor == 4) {
                    midlet.notifyDestroyed();
                }
            }
        } else if (frameDelay == 2 || frameDelay == 3 || frameDelay == 22) {
            if (keyCode == -1 || keyCode == 50) {
                mainPanel.scrollUp();
            } else if (keyCode == -2 || keyCode == 56) {
                mainPanel.scrollDown();
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (!mainPanel.isFinished()) {
                    mainPanel.scrollDown();
                } else if (frameDelay == 2) {
                    frame = 0;
                    frameDelay = 4;
                } else if (frameDelay == 3) {
                    if (helpState == 0) {
                        frameDelay = 1;
                    } else {
                        frameDelay = 14;
                    }
                } else {
                    mainPanel.show(" \n \n全剧终。敬请期待该系列下一部作品《厨神秘录》，感谢您的支持！", 7);
                    frameDelay = 21;
                    cursor = 0;
                    nextScreen = 1;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                if (frameDelay == 2) {
                    frame = 0;
                    frameDelay = 4;
                } else if (frameDelay == 3) {
                    if (helpState == 0) {
                        frameDelay = 1;
                    } else {
                        frameDelay = 14;
                    }
                }
            }
        } else if (frameDelay == 9 || frameDelay == 21) {
            frameDelay = nextScreen;
            if (frameDelay == 21) {
                Navigator.go("menu");
            }
        } else if (frameDelay == 10) {
            if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                frameDelay = 6;
            }
        } else if (frameDelay == 5) {
            int group = player.getChapterGroup();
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
                if (group == 0 && pageIndex == 1) {
                    return;
                }
                int cell;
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
                if (selectedCell >= pageIndex * 8) {
                    frameDelay = 6;
                    if (selectedCell != 1 && selectedCell != 9 && selectedCell != 10 && selectedCell != 12) {
                        if (selectedCell != 4 && selectedCell != 7) {
                            cursorCell = 6;
                            enemyHealth = 1;
                        } else {
                            cursorCell = 1;
                            enemyHealth = 0;
                        }
                    } else {
                        cursorCell = 0;
                        enemyHealth = 0;
                    }
                }
            } else if (keyCode == 55 || keyCode == -7) {
                buttonRow = 0;
                frameDelay = 14;
            }
        } else if (frameDelay == 6) {
            if (keyCode == -1 || keyCode == 50) {
                int option;
                for (option = cursorCell - 1; option >= enemyHealth * 6; --option) {
                    if (eventTable[selectedCell][option] != 0) {
                        cursorCell = option;
                        break;
                    }
                }

                if (option == enemyHealth * 6 - 1) {
                    cursorCell = enemyHealth * 4 + 5;
                }
            } else if (keyCode == -2 || keyCode == 56) {
                int option;
                for (option = cursorCell + 1; option < enemyHealth * 4 + 6; ++option) {
                    if (eventTable[selectedCell][option] != 0) {
                        cursorCell = option;
                        break;
                    }
                }

                if (option == enemyHealth * 4 + 6) {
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
                if (eventTable[selectedCell][cursorCell] == 6) {
                    frameDelay = 5;
                } else if (eventTable[selectedCell][cursorCell] == 1) {
                    subState = 0;
                    buttonRow = 0;
                    frameDelay = 12;
                } else if (eventTable[selectedCell][cursorCell] == 2 || eventTable[selectedCell][cursorCell] == 4 || eventTable[selectedCell][cursorCell] == 7 || eventTable[selectedCell][cursorCell] == 9) {
                    int nextEvent;
                    if (selectedCell == 2) {
                        if (eventTable[selectedCell][cursorCell] == 7) {
                            buttonRow = 0;
                            frameDelay = 14;
                        } else {
                            subState = 0;
                            buttonRow = 0;
                            frameDelay = 15;
                        }

                    } else if ((nextEvent = player.getNextEvent(eventTable[selectedCell][cursorCell], selectedCell)) == 0) {
                        battlePanel.show(getDialogue(), 7);
                        frameDelay = 10;
                    } else {
                        battleTurn = nextEvent;
                        battleStep = 0;
                        if (battleTurn == 25) {
                            if (player.titleLevels[1] >= player.titleLevels[2] && player.titleLevels[1] >= player.titleLevels[0]) {
                                offsetY = 0;
                            } else if (player.titleLevels[2] >= player.titleLevels[0]) {
                                offsetY = 1;
                            } else {
                                offsetY = 2;
                            }
                        }

                        subState = 0;
                        frameDelay = 24;
                    }

                } else if (eventTable[selectedCell][cursorCell] == 5) {
                    subState = 0;
                    buttonRow = 0;
                    frameDelay = 13;
                } else if (eventTable[selectedCell][cursorCell] == 3) {
                    subState = 0;
                    buttonRow = 0;
                    frameDelay = 16;
                } else if (selectedCell == 2) {
                    subState = 0;
                    buttonRow = 0;
                    escapeChance = 0;
                    pageCount = 4;
                    frameDelay = 17;
                } else {
                    buttonRow = 0;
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

                    bonus = Math.abs(random.nextInt()) % 3 - 1;
                    frameDelay = 18;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                frameDelay = 5;
            }
        } else if (frameDelay == 7) {
            if (keyCode == -1 || keyCode == 50) {
                battlePanel.scrollUp();
            } else if (keyCode == -2 || keyCode == 56) {
                battlePanel.scrollDown();
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (!battlePanel.isFinished()) {
                    battlePanel.scrollDown();
                } else {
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
                        if (offsetY == 1) {
                            ++battleStep;
                        } else {
                            battleStep += 3;
                        }
                    } else if (battleTurn == 25 && battleStep == 22) {
                        battleStep += 3;
                    } else if (battleTurn == 25 && battleStep == 28) {
                        if (offsetY == 1) {
                            ++battleStep;
                        } else {
                            battleStep += 10;
                        }
                    } else if (battleTurn == 25 && battleStep == 37) {
                        battleStep += 13;
                    } else if (battleTurn == 25 && battleStep == 50) {
                        if (offsetY == 2) {
                            ++battleStep;
                        } else {
                            battleStep += 3;
                        }
                    } else if (battleTurn == 25 && battleStep == 52) {
                        battleStep += 6;
                    } else if (battleTurn == 25 && battleStep == 54) {
                        if (offsetY == 1) {
                            ++battleStep;
                        } else {
                            battleStep += 4;
                        }
                    } else if (battleTurn == 25 && battleStep == 57) {
                        battleStep += 5;
                    } else if (battleTurn == 25 && battleStep == 69) {
                        if (offsetY == 1) {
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
                        if (offsetY == 2) {
                            ++battleStep;
                        } else {
                            battleStep += 2;
                        }
                    } else if (battleTurn == 25 && battleStep == 99) {
                        battleStep += 2;
                    } else if (battleTurn == 25 && battleStep == 104) {
                        if (offsetY == 2) {
                            ++battleStep;
                        } else {
                            battleStep += 2;
                        }
                    } else if (battleTurn == 25 && battleStep == 106) {
                        if (offsetY == 0) {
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

                    if (StoryData.script.ops[battleStep] == 28) {
                        if (battleTurn == 0) {
                            frameDelay = 5;
                        } else if (battleTurn == 35) {
                            if (battleWon) {
                                mainPanel.show(" \n \n\u963f\u67ab\u6210\u4e3a\u4e2d\u539f\u65b0\u53a8\u795e\uff0c\u5e76\u5982\u613f\u4ee5\u507f\u5f53\u4e0a\u4e86\u9ad8\u4e3d\u9a78\u9a6c\uff0c\u4eab\u5c3d\u8363\u534e\u5bcc\u8d35\u3002\n \n \n \n \n \n\u5510\u541f\u548c\u51b7\u73ca\u5f52\u9690\u7530\u56ed\uff0c\u4ece\u6b64\u4e0d\u95ee\u4e16\u4e8b\u3002\u963f\u4ec1\u4f24\u5fc3\u8fc7\u5ea6\uff0c\u82f1\u5e74\u65e9\u901d\u3002\u65e0\u7455\u770b\u7834\u7ea2\u5c18\u51fa\u5bb6\u4e3a\u5c3c\u3002\n \n \n \n \n \n\u6d69\u52ab\u8fc7\u540e\uff0c\u4e2d\u539f\u53a8\u827a\u754c\u4ece\u6b64\u7fa4\u9f99\u65e0\u9996\u4e00\u8e76\u4e0d\u632f\u3002", 7);
                            } else {
                                mainPanel.show(" \n \n\u963f\u67ab\u56de\u5230\u9ad8\u4e3d\u89c1\u82f1\u59ec\u5374\u88ab\u62d2\u4e4b\u95e8\u5916\uff0c\u539f\u6765\u4e00\u5207\u90fd\u662f\u82f1\u59ec\u7684\u9634\u8c0b\uff0c\u5979\u6839\u672c\u4e0d\u7231\u963f\u67ab\u4e5f\u6ca1\u6709\u6000\u5b55\u3002\n \n \n \n \n\u963f\u67ab\u4e00\u65e0\u6240\u6709\uff0c\u518d\u4e5f\u65e0\u5bb6\u53ef\u5f52\uff0c\u6700\u7ec8\u53c8\u56de\u5230\u51c0\u7d20\u5c71\u5e84\uff0c\u7ec8\u65e5\u5728\u78a7\u513f\u575f\u524d\u5b64\u72ec\u5f98\u5f8a...\n \n \n \n \n \n\u6d69\u52ab\u8fc7\u540e\u4e2d\u539f\u53a8\u827a\u754c\u4ece\u6b64\u7fa4\u9f99\u65e0\u9996\uff0c\u4e00\u8e76\u4e0d\u632f\u3002", 7);
                            }

                            frameDelay = 22;
                        } else if (battleTurn != 49 && battleTurn != 52 && battleTurn != 55) {
                            if (battleTurn >= 36 && battleTurn <= 46) {
                                if (battleTurn == 46) {
                                    player.titleLevels[3] = 1;
                                } else {
                                    player.achievementFlags[battleTurn - 36] = 1;
                                }

                                frameDelay = 5;
                            } else {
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
                                    if (offsetY == 0) {
                                        player.chapter = 51;
                                    } else if (offsetY == 1) {
                                        player.chapter = 54;
                                    } else if (offsetY == 2) {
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

                                if (player.chapter != 3 && player.chapter != 6 && player.chapter != 10 && player.chapter != 15 && player.chapter != 27 && player.chapter != 19 && player.chapter != 31 && player.chapter != 23 && player.chapter != 35 && player.chapter != 37 && player.chapter != 38 && player.chapter != 41 && player.chapter != 44 && player.chapter != 51 && player.chapter != 54 && player.chapter != 57) {
                                    frameDelay = 5;
                                } else {
                                    frame = 0;
                                    frameDelay = 4;
                                }
                            }
                        } else {
                            mainPanel.show(" \n \n全剧终。敬请期待该系列下一部作品《厨神之厨神秘录》，感谢您的支持！", 7);
                            frameDelay = 22;
                        }
                    } else if (StoryData.script.ops[battleStep] == 27) {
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
                        defense = GameState.guests[attackPower].hp;
                        curHp = defense;
                        Navigator.go("fight");
                        frameDelay = 19;
                    } else {
                        battlePanel.show(StoryData.script.texts[battleStep], 7);
                        if (StoryData.script.ops[battleStep] == 26) {
                            choice = 0;
                            frameDelay = 8;
                        }
                    }
                }
            }
        } else if (frameDelay == 8) {
            if (keyCode == -1 || keyCode == 50 || keyCode == -2 || keyCode == 56) {
                choice = (choice + 1) % 2;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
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
                    int masteryBonus = 0;
                    if ((battleStep == 15 || battleStep == 21 || battleStep == 25) && choice == 0 || (battleStep == 17 || battleStep == 19 || battleStep == 23) && choice == 1) {
                        masteryBonus = 30;
                    } else if ((battleStep == 27 || battleStep == 31 || battleStep == 33) && choice == 0 || (battleStep == 29 || battleStep == 35 || battleStep == 37) && choice == 1) {
                        masteryBonus = 70;
                    }

                    for (int dish = 0; dish < 48; ++dish) {
                        if (player.dishMastery[dish] < 900 && player.dishMastery[dish] > 0) {
                            player.dishMastery[dish] += masteryBonus;
                        }
                    }

                    ++battleStep;
                } else {
                    ++battleStep;
                }

                if (StoryData.script.ops[battleStep] == 28) {
                    if (battleTurn >= 36) {
                        player.achievementFlags[battleTurn - 36] = 1;
                    }

                    frameDelay = 5;
                } else {
                    battlePanel.show(StoryData.script.texts[battleStep], 7);
                    frameDelay = 7;
                }
            }
        } else if (frameDelay == 14) {
            if (keyCode == -1 || keyCode == 50) {
                --buttonRow;
                if (buttonRow < 0) {
                    buttonRow = 4;
                }
            } else if (keyCode == -2 || keyCode == 56) {
                buttonRow = (buttonRow + 1) % 5;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (buttonRow == 0) {
                    cookMode = 1;
                    index = 0;
                    frameDelay = 11;
                } else if (buttonRow == 1) {
                    cursor = 0;
                    Navigator.go("menu");
                    frameDelay = 1;
                } else if (buttonRow == 2) {
                    Navigator.back();
                } else if (buttonRow == 3) {
                    helpState = 1;
                    mainPanel.show("         \u6e38\u620f\u5e2e\u52a9\n\u6e38\u620f\u6309\u952e\uff1a\u65b9\u5411\u4e0a\u4e3a\u6570\u5b57\u952e\uff12\u6216\u5bfc\u822a\u4e0a\u952e\uff1b\u65b9\u5411\u4e0b\u4e3a\u6570\u5b57\u952e\uff18\u6216\u5bfc\u822a\u4e0b\u952e\uff1b\u65b9\u5411\u5de6\u4e3a\u6570\u5b57\u952e\uff14\u6216\u5bfc\u822a\u5de6\u952e\uff1b\u65b9\u5411\u53f3\u4e3a\u6570\u5b57\u952e\uff16\u6216\u5bfc\u822a\u53f3\u952e\uff1b\u786e\u8ba4\u4e3a\u6570\u5b57\u952e\uff15\u6216\u5de6\u8f6f\u952e\u6216\u5bfc\u822a\u4e2d\u952e\uff1b\u8fd4\u56de\u4e3a\u6570\u5b57\u952e\uff17\u6216\u53f3\u8f6f\u952e\uff1b\u97f3\u4e50\u5f00\u5173\u4e3a\uff03\u952e\u3002\n\u73a9\u6cd5\u7b80\u4ecb\uff1a\n\u5728\u5bb6\u4e2d\u7684\u5927\u5385\u53ef\u8fdb\u884c\u6e38\u620f\u5b58\u50a8\u6216\u9000\u56de\u6e38\u620f\u4e3b\u83dc\u5355\uff1b\u53a2\u623f\u4e2d\u53ef\u67e5\u770b\u4eba\u7269\u5c5e\u6027\u53ca\u62e5\u6709\u7684\u83dc\u8c31\u3002\u5f53\u6ee1\u8db3\u4e00\u5b9a\u6761\u4ef6\u65f6\uff0c\u5404\u5730\u9152\u9986\u3001\u5e02\u573a\u3001\u5927\u5385\u3001\u53a2\u623f\u4f1a\u89e6\u53d1\u5267\u60c5\u6216\u652f\u7ebf\u60c5\u8282\u3002\u60c5\u8282\u4e2d\u4f1a\u6709\u4e0d\u5c11\u9009\u9879\uff0c\u4f1a\u5f71\u54cd\u5230\u4e4b\u540e\u7684\u60c5\u8282\u53d1\u5c55\u3002\u53bb\u5404\u5e2e\u6d3e\u7684\u53a8\u623f\u53ef\u4ee5\u8fdb\u884c\u53a8\u827a\u5bf9\u51b3\uff0c\u83b7\u80dc\u540e\u83b7\u5f97\u7ecf\u9a8c\u3001\u91d1\u94b1\u53ca\u83dc\u8c31\u5956\u52b1\uff0c\u5931\u8d25\u6e38\u620f\u4e0d\u7ed3\u675f\u3002\u5267\u60c5\u4e2d\u7684\u4e00\u4e9b\u6218\u6597\u5219\u5fc5\u987b\u83b7\u80dc\u3002\u5f53\u62e5\u6709\u7684\u83dc\u8c31\u7ea7\u522b\u8fbe\u5230\u7279\u5b9a\u7ec4\u5408\u6280\u7684\u8981\u6c42\u65f6\uff0c\u5728\u5bb6\u4e2d\u53a8\u623f\u53ef\u4fee\u4e60\u76f8\u5e94\u7ec4\u5408\u6280\u3002\u6e38\u620f\u4e2d\u7684\u9690\u85cf\u5c5e\u6027\u4e3b\u8981\u6709\u5de6\u53f3\u5267\u60c5\u53d1\u5c55\u7684\u9053\u5fb7\u503c\u53ca\u5404\u5973\u4e3b\u89d2\u7684\u597d\u611f\u5ea6\u3002\u800c\u5404\u83dc\u8c31\u5747\u6709\u719f\u7ec3\u5ea6\u7ea7\u522b\uff0c\u7ea7\u522b\u8d8a\u9ad8\u5219\u653b\u51fb\u529b\u8d8a\u5f3a\u3002\n\u5feb\u901f\u5347\u7ea7\uff1a\n\u5728\u5bb6\u4e2d\u7684\u53a2\u623f\u53ef\u9009\u62e9\u5feb\u901f\u5347\u7ea7\uff0c\u652f\u4ed8\u5c11\u91cf\u4fe1\u606f\u8d39\u6362\u53d6\u91d1\u94b1\u548c\u7ea7\u522b\u63d0\u5347\u3002\n\u72ec\u5bb6\u53d1\u884c\uff1a\n\u793a\u4f8b\u53d1\u884c\u5546\n\u5ba2\u670d\u7535\u8bdd\uff1a\n000-00000000\n\u5ba2\u670d\u4f20\u771f\uff1a\n000-00000000\n\u5185\u5bb9\u63d0\u4f9b\uff1a\u793a\u4f8b\u53d1\u884c\u5546\n\u793a\u4f8b\u5de5\u4f5c\u7ec4\n \n   \u5236\u4f5c\u4eba\u5458\u540d\u5355\n\u5236\u4f5c\u4eba\uff1a\u7532\u67d0\n \n\u7b56\u5212\uff1a\u4e59\u67d0\n\u7b56\u5212\uff1a\u4e19\u67d0\n \n\u7a0b\u5e8f\uff1a\u4e01\u67d0\n\u7a0b\u5e8f\uff1a\u7532\u67d0\n \n\u811a\u672c\uff1a\u4e19\u67d0\n\u7f8e\u672f\uff1a\u4e59\u67d0\n\u4eba\u8bbe\uff1a\u620a\u67d0\n \n\u6d4b\u8bd5\uff1a\u5df1\u67d0\n\u6d4b\u8bd5\uff1a\u5e9a\u67d0\n\u8d44\u6599\uff1a\u8f9b\u67d0",
                            7);
                    frameDelay = 3;
                } else if (buttonRow == 4) {
                    frameDelay = 5;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                frameDelay = 5;
            }
        } else if (frameDelay == 18) {
            if (keyCode == -1 || keyCode == 50) {
                buttonRow = (buttonRow + 1) % 2;
            } else if (keyCode == -2 || keyCode == 56) {
                buttonRow = (buttonRow + 1) % 2;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (buttonRow == 0) {
                    subState = 0;
                    cursor = 0;
                    lastChoice = -1;
                    curHp = GameState.guests[attackPower].hp * (10 + bonus) / 10;
                    defense = curHp;
                    Navigator.go("fight");
                    frameDelay = 19;
                } else {
                    frameDelay = 6;
                }
            }
        } else if (frameDelay == 19) {
            if (subState == 0) {
                bonusCount = 0;
                critical = 0;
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
                    if (cursor == 2) {
                        if (attackPower < 25) {
                            if (rollPercent(50)) {
                                battleMenu.show("阿枫逃跑成功！", 7);
                                Navigator.go("game");
                                nextScreen = 5;
                            } else {
                                battleMenu.show("阿枫逃跑失败！", 7);
                                nextScreen = 19;
                            }
                        } else {
                            battleMenu.show("不能逃跑！", 7);
                        }
                    } else if (cursor == 3) {
                        battleMenu.show("阿枫休息。\n厨力值增加：\n精元值增加：", 7);
                    } else {
                        int count;
                        if (cursor == 1) {
                            if ((count = player.countGuests()) == 0) {
                                battleMenu.show("没有任何道具！\n", 7);
                            }
                        } else if (cursor == 4) {
                            if ((count = player.countItems()) == 0) {
                                battleMenu.show("没有任何组合！\n", 7);
                            }
                        } else {
                            count = player.countKnownDishes();
                        }

                        if (count % 6 == 0) {
                            pageCount = count / 6;
                        } else {
                            pageCount = count / 6 + 1;
                        }

                        if (cursor != 0 || lastChoice != 0) {
                            escapeChance = 0;
                            buttonRow = 0;
                        }

                        lastChoice = cursor;
                    }

                    ++subState;
                }
            } else if (subState == 2) {
                if (cursor == 2) {
                    if (attackPower < 25) {
                        if (nextScreen == 5) {
                            frameDelay = nextScreen;
                        } else {
                            frame = 39;
                            subState = 4;
                        }
                    } else {
                        subState = 1;
                    }
                } else if (cursor == 3) {
                    frame = 39;
                    subState = 4;
                } else if (cursor == 1 && player.countGuests() == 0 || cursor == 4 && player.countItems() == 0) {
                    subState = 1;
                } else if (keyCode == -1 || keyCode == 50) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        if (escapeChance == pageCount - 1) {
                            int lastRows;
                            if (cursor == 1) {
                                lastRows = player.countGuests() % 6;
                            } else if (cursor == 4) {
                                lastRows = player.countItems() % 6;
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
                    if (escapeChance == pageCount - 1) {
                        int lastRows;
                        if (cursor == 1) {
                            lastRows = player.countGuests() % 6;
                        } else if (cursor == 4) {
                            lastRows = player.countItems() % 6;
                        } else {
                            lastRows = player.countKnownDishes() % 6;
                        }

                        if (lastRows == 0) {
                            lastRows = 6;
                        }

                        buttonRow = (buttonRow + 1) % lastRows;
                    } else {
                        buttonRow = (buttonRow + 1) % 6;
                    }
                } else if (keyCode == -3 || keyCode == 52) {
                    --escapeChance;
                    if (escapeChance < 0) {
                        escapeChance = pageCount - 1;
                    }

                    buttonRow = 0;
                } else if (keyCode == -4 || keyCode == 54) {
                    ++escapeChance;
                    if (escapeChance == pageCount) {
                        escapeChance = 0;
                    }

                    buttonRow = 0;
                } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                    if (cursor == 0) {
                        int dish = player.getKnownDish(buttonRow + 6 * escapeChance);
                        if (player.stamina >= GameState.dishes[dish].cost) {
                            frame = -1;
                            subState = 3;
                        }
                    } else if (cursor == 4) {
                        int combo = player.getItem(buttonRow + 6 * escapeChance);
                        if (player.stamina >= GameState.combos[combo].cost) {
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
                if (subState != 5) {
                    return;
                }
                if (attackPower < 25) {
                    frameDelay = 5;
                } else if (!battleWon && (attackPower != 25 && attackPower != 26 && attackPower != 38 && attackPower < 44 || attackPower >= 50)) {
                    mainPanel.show(" \n \n \n \n      游戏结束", 7);
                    frameDelay = 21;
                    cursor = 0;
                    nextScreen = 1;
                } else {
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

                    battlePanel.show(StoryData.script.texts[battleStep], 7);
                    frameDelay = 7;
                }

                Navigator.go("game");
            }
        } else if (frameDelay == 15) {
            if (keyCode == -1 || keyCode == 50) {
                if (subState == 0) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        buttonRow = 4;
                    }
                } else if (subState == 2) {
                    --escapeChance;
                    if (escapeChance < 0) {
                        escapeChance = pageCount - 1;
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
                    ++escapeChance;
                    if (escapeChance == pageCount) {
                        escapeChance = 0;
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
                        if ((dishCount = player.countKnownDishes()) % 5 == 0) {
                            pageCount = dishCount / 5;
                        } else {
                            pageCount = dishCount / 5 + 1;
                        }

                        escapeChance = 0;
                        subState = 2;
                    } else if (buttonRow == 2) {
                        battlePanel.show("小厨日志：\n" + buildLog(), 7);
                        subState = 3;
                    } else if (buttonRow == 3) {
                        cursor = 0;
                        subState = 4;
                    } else {
                        frameDelay = 6;
                    }
                } else if (subState == 3) {
                    if (!battlePanel.isFinished()) {
                        battlePanel.scrollDown();
                    } else {
                        subState = 0;
                    }
                } else if (subState == 4) {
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
                    subState = 0;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                if (subState == 0) {
                    frameDelay = 6;
                } else {
                    subState = 0;
                }
            }
        } else if (frameDelay == 12) {
            if (keyCode == -1 || keyCode == 50 || keyCode == -2 || keyCode == 56) {
                buttonRow = (buttonRow + 1) % 2;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (buttonRow == 0) {
                    player.addMoney(-(player.level / 15 * 10 + 10));
                    player.energy = player.maxEnergy();
                    player.stamina = player.maxStamina();
                }

                frameDelay = 6;
            }
        } else if (frameDelay == 17) {
            if (keyCode == -1 || keyCode == 50) {
                if (subState == 0) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        --escapeChance;
                        if (escapeChance < 0) {
                            escapeChance = 3;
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
                    ++buttonRow;
                    if (buttonRow > 4) {
                        ++escapeChance;
                        buttonRow = 0;
                    } else if (escapeChance == 3 && buttonRow > 2) {
                        escapeChance = 0;
                        buttonRow = 0;
                    }
                } else if (subState == 1) {
                    cursor = (cursor + 1) % 2;
                }
            } else if (keyCode == -3 || keyCode == 52) {
                if (subState == 0) {
                    --escapeChance;
                    if (escapeChance < 0) {
                        escapeChance = 3;
                    }

                    buttonRow = 0;
                }
            } else if (keyCode == -4 || keyCode == 54) {
                if (subState == 0) {
                    ++escapeChance;
                    if (escapeChance == 4) {
                        escapeChance = 0;
                    }

                    buttonRow = 0;
                }
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (subState == 0) {
                    if (player.itemCounts[escapeChance * 5 + buttonRow] == 0 && player.isComboComplete(escapeChance * 5 + buttonRow)) {
                        cursor = 0;
                        bonusKind = player.getComboValue(escapeChance * 5 + buttonRow);
                        subState = 1;
                    }
                } else if (subState == 1) {
                    if (cursor == 0) {
                        if (player.money < bonusKind) {
                            battlePanel.show("您的金钱不够！至自家厢房的快速升级可直接换取金钱。", 7);
                            nextScreen = 17;
                            frameDelay = 9;
                        } else {
                            player.addMoney(-bonusKind);
                            player.itemCounts[escapeChance * 5 + buttonRow] = 1;
                        }
                    }

                    subState = 0;
                }
            } else if ((keyCode == 55 || keyCode == -7) && subState == 0) {
                frameDelay = 6;
            }
        } else if (frameDelay == 16) {
            if (keyCode == -1 || keyCode == 50) {
                if (subState == 0) {
                    --buttonRow;
                    if (buttonRow < 0) {
                        buttonRow = 3;
                    }
                } else if (subState == 1) {
                    --cursor;
                    if (cursor < 0) {
                        --escapeChance;
                        if (escapeChance < 0) {
                            escapeChance = 1;
                            cursor = 1;
                        } else {
                            cursor = 4;
                        }
                    }
                } else if (subState == 2) {
                    --cursor;
                    if (cursor < 0) {
                        --escapeChance;
                        if (escapeChance < 0) {
                            escapeChance = pageCount - 1;
                            int lastColumns;
                            if ((lastColumns = player.countGuests() % 5) == 0) {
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
                    ++cursor;
                    if (cursor > 4) {
                        ++escapeChance;
                        cursor = 0;
                    } else if (escapeChance == 1 && cursor > 1) {
                        --escapeChance;
                        cursor = 0;
                    }
                } else if (subState == 2) {
                    ++cursor;
                    int lastColumns;
                    if ((lastColumns = player.countGuests() % 5) == 0) {
                        lastColumns = 5;
                    }

                    if (cursor > 4 || escapeChance == pageCount - 1 && cursor > lastColumns - 1) {
                        ++escapeChance;
                        if (escapeChance > pageCount - 1) {
                            escapeChance = 0;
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
                        escapeChance = 0;
                        subState = 1;
                    } else if (buttonRow == 1) {
                        int ownedCount;
                        if ((ownedCount = player.countGuests()) == 0) {
                            battlePanel.show("您没任何物品！", 7);
                            subState = 0;
                            nextScreen = 16;
                            frameDelay = 9;
                        } else {
                            if (ownedCount % 5 == 0) {
                                pageCount = ownedCount / 5;
                            } else {
                                pageCount = ownedCount / 5 + 1;
                            }

                            cursor = 0;
                            escapeChance = 0;
                            subState = 2;
                        }
                    } else if (buttonRow == 2) {
                        if (player.money < 50 && player.countGuests() == 0) {
                            cursor = 0;
                            subState = 3;
                        } else {
                            battlePanel.show("别装穷！", 7);
                            subState = 0;
                            nextScreen = 16;
                            frameDelay = 9;
                        }
                    } else {
                        frameDelay = 6;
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
                    if (bonusKind == 0) {
                        if (subState == 4) {
                            int item = recipeTable[shopType][escapeChance * 5 + cursor];
                            if (player.money < GameState.items[item].cost) {
                                battlePanel.show("您的金钱不够！至自家厢房的快速升级可直接换取金钱。", 7);
                                nextScreen = 16;
                                frameDelay = 9;
                            } else {
                                player.addMoney(-GameState.items[item].cost);
                                player.inventory[item]++;
                            }
                        } else {
                            int soldItem = player.getOwnedItem(escapeChance * 5 + cursor);
                            player.addMoney(GameState.items[soldItem].cost * 4 / 5);
                            player.inventory[soldItem]--;
                            int ownedCount;
                            if ((ownedCount = player.countGuests()) == 0) {
                                battlePanel.show("您已没有道具可卖！", 7);
                                subState -= 2;
                                nextScreen = 16;
                                frameDelay = 9;
                            } else {
                                if (ownedCount % 5 == 0) {
                                    pageCount = ownedCount / 5;
                                } else {
                                    pageCount = ownedCount / 5 + 1;
                                }

                                cursor = 0;
                                escapeChance = 0;
                            }
                        }
                    }

                    subState -= 3;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                if (subState == 0) {
                    frameDelay = 6;
                } else if (subState == 1 || subState == 2) {
                    subState = 0;
                }
            }
        } else if (frameDelay == 13) {
            if (keyCode == -1 || keyCode == 50) {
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
                if (subState == 1) {
                    if (buttonRow == 0) {
                        player.addMoney(-20);
                        bonusKind = Math.abs(random.nextInt()) % 68;
                        buttonRow = 0;
                        ++subState;
                    } else {
                        frameDelay = 6;
                    }
                } else if (subState == 2 || subState == 5 || subState == 8) {
                    ++subState;
                } else if (subState == 3) {
                    if (buttonRow == GameState.easyQuestions[bonusKind].answer) {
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
                    if (buttonRow == GameState.normalQuestions[bonusKind].answer) {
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
                    if (buttonRow == GameState.hardQuestions[bonusKind].answer) {
                        player.addMoney(30);
                        ++subState;
                    } else {
                        subState = 11;
                    }
                } else {
                    frameDelay = 6;
                }
            }
        } else if (frameDelay == 11) {
            if (keyCode == -1 || keyCode == 50) {
                --index;
                if (index < 0) {
                    index = 2;
                }
            } else if (keyCode == -2 || keyCode == 56) {
                index = (index + 1) % 3;
            } else if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                if (cookMode == 0) {
                    int[] slotInfo = CookingLogic.check(index);
                    if (slotInfo[0] == 1 && player.canUseCard(index)) {
                        pageIndex = 0;
                        selectedCell = 2;
                        Navigator.go("game");
                        frameDelay = 5;
                    }
                } else if (player.canBuyItem(index)) {
                    frameDelay = 14;
                }
            } else if (keyCode == 55 || keyCode == -7) {
                if (cookMode == 0) {
                    frameDelay = 1;
                } else {
                    frameDelay = 14;
                }
            }
        }
        keyHandled = true;
    }

    public final String getTaunt(int kind) {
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
}
