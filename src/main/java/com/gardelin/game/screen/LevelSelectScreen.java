/*
 * Level and stage selection screen, driven by the engine's load, update, paint and processEvents
 * calls. load must run first: it fills the 13 images, the labels decoded into layoutTable, and the
 * guiPos values that paint and update read. layout must be assigned from outside before update
 * runs. update picks a level with moveCursor(true) and fire. It then picks a stage either by
 * moveCursor(false) and fire or, when startMode is 1, at random. It stores the roll and slide
 * geometry in fields for paint. The picks go to the static GameEngine.selectedLevel and
 * selectedStage, and scene changes are requested through layout.
 */
package com.gardelin.game.screen;

import com.gardelin.engine.util.DataReader;
import com.gardelin.engine.util.GameCanvas;
import com.gardelin.engine.scene.BaseScreen;
import com.gardelin.game.order.GameEngine;
import com.gardelin.game.order.GameSettings;
import com.gardelin.game.order.Layout;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends BaseScreen {
    private int cursorIndex = 0;
    private int labelOffsetX = 0;
    private int slideOffset = 0;
    private int selectY = 0;
    /**
     * Positions and sizes read in load. paint, load and update index it up to 65, so the resource
     * must hold at least 66 values.
     */
    private short[] guiPos = null;
    private String[] labels = null;
    /**
     * Only layouts[0] is used. It is read in groups of six: offset 3 is a label index, skipped
     * when its high bit is set, and offsets 4 and 5 are that label's x and y.
     */
    private int[][] layouts = null;
    private Image[] images = null;
    private int rowSpacing = 0;
    private int rowHeight = 0;
    private int maxOffset = 0;
    private int scrollStep = 0;
    private int baseY = 0;
    private int slideStep = 0;
    private int baseX = 0;
    private int slideRange = 0;
    private Image highlightImage = null;
    private Image focusImage = null;
    private int clipWidthA = 0;
    private int clipHeightA = 0;
    private int clipX1 = 0;
    private int clipY1 = 0;
    private int clipX2 = 0;
    private int clipY2 = 0;
    private Image leftImage = null;
    private Image rightImage = null;
    private int regionX1 = 0;
    private int regionY1 = 0;
    private int regionX2 = 0;
    private int regionY2 = 0;
    private int regionW1 = 0;
    private int regionW2 = 0;
    private int regionH = 0;
    private Random random = null;
    /**
     * Kept in 0..4 by the wrap-around in moveCursor and the random pick in update. lastIndex holds
     * the entry before the latest move, so the old and new images can be drawn together.
     */
    private int selectedIndex = 0;
    private int lastIndex = 0;
    private boolean chosen = false;
    /**
     * Roll progress for the level row and the stage row. Each frame adds scrollStep up to
     * maxOffset, and moveCursor resets them to 0 to replay the roll.
     */
    private int scrollPos = 0;
    private int scrollPosB = 0;
    private int guiPosResId = 5556;
    /**
     * Resource names appended to resPath in load. images[2 + i] for i in 0..4 are the five
     * entries' pictures, so an entry index maps to its image by adding 2.
     */
    private static int[] imageIdTable = {3009, 3023, 3014, 3013, 3011, 3015, 3012, 3016, 3017, 3020, 3021, 3046, 3045};
    private static int[] layoutTable = {0, 0, 0, -2147482368, 0, 0, 1, 0, 0, -2147482367, 0, 0, 2, 0, 0, -2147482366, 0, 0, 3, 0, 0, -2147482365, 0, 0, 4, 0, 0, -2147482364, 0, 0, 5, 0, 0, -2147482363, 0, 0, 6, 0, 0, -2147482362, 0, 0, 7, 0, 0, -2147482361, 0, 0, 8, 0, 0, -2147482360, 0, 0, 9, 0, 0, -2147482359, 0, 0, 10, 0, 0, -2147482358, 0, 0, 11, 0, 0, -2147482357, 0, 0};
    public Layout layout = null;
    private GameCanvas canvas = null;
    private GameEngine engine = null;
    /**
     * 1 runs the selection and 2 shows the pause menu. The values 3, 4, 5 and 7 that processEvents
     * stores fall to the default branches, where update does nothing and paint draws no menu.
     */
    private byte mode = 1;
    private byte prevMode = 0;
    private int lockedIndex = 0;
    private GameSettings settings = null;

    public LevelSelectScreen(GameEngine engine) {
        super(engine);
        this.canvas = engine.canvas;
        this.engine = engine;
        this.canvas.setFullScreenMode(true);
        this.repaint = true;
    }

    /**
     * Needs load to have run, since every position comes from guiPos and images. The whole scene
     * is drawn on each call, and mode 2 then adds the pause menu on top.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.guiPos[0], this.guiPos[1]);
        graphics.fillRect(0, 0, this.guiPos[2], this.guiPos[3]);
        graphics.setColor(16777215);
        graphics.setStrokeStyle(Graphics.SOLID);
        graphics.drawRoundRect(this.guiPos[11], this.guiPos[12], this.guiPos[13], this.guiPos[14], this.guiPos[15], this.guiPos[16]);
        graphics.drawImage(this.images[0], this.guiPos[17], this.guiPos[18], 0);
        graphics.setColor(13449762);
        graphics.setStrokeStyle(Graphics.DOTTED);
        // Both dotted outlines follow selectY, which update sets to baseY + rowSpacing *
        // selectedIndex. With baseY 40, rowSpacing 20 and index 2, the first box top is 80 +
        // guiPos[20] - 7.
        graphics.drawRoundRect(this.guiPos[19], (this.selectY + this.guiPos[20]) - 7, this.guiPos[21], this.guiPos[22], 12, 12);
        graphics.drawRoundRect(this.guiPos[23], (this.selectY + this.guiPos[24]) - 8, this.guiPos[25], this.guiPos[26], 12, 12);
        graphics.drawImage(this.images[2], this.guiPos[27], this.guiPos[28], 0);
        graphics.drawImage(this.images[3], this.guiPos[29], this.guiPos[30], 0);
        graphics.drawImage(this.images[4], this.guiPos[31], this.guiPos[32], 0);
        graphics.drawImage(this.images[5], this.guiPos[33], this.guiPos[34], 0);
        graphics.drawImage(this.images[6], this.guiPos[35], this.guiPos[36], 0);
        graphics.drawImage(this.images[12], this.guiPos[39], this.guiPos[40], 0);
        graphics.drawImage(this.images[11], this.guiPos[41], this.guiPos[42], 0);
        graphics.setColor(16777215);
        // Draws part of "P1P2" chosen by an offset and a length from guiPos. The first label moves
        // right with labelOffsetX, the second left with slideOffset.
        graphics.drawSubstring("P1P2", this.guiPos[43], this.guiPos[44], this.guiPos[45] + this.labelOffsetX, this.guiPos[46], 0);
        graphics.drawSubstring("P1P2", this.guiPos[47], this.guiPos[48], this.guiPos[49] - this.slideOffset, this.guiPos[50], 0);
        // Each drawRegion takes a strip regionH wide at a source y with a given height. leftImage
        // shows its rows from regionX2 down at regionY2, and rightImage shows its first regionW2
        // rows at regionY1. So as scrollPosB grows, the old image rolls up and the new one rises
        // from below. With rowHeight 40 and scrollPosB 10, left rows 10–39 go at baseX and right
        // rows 0–9 at baseX + 30. The heights stay non-negative only while maxOffset does not
        // exceed rowHeight.
        graphics.drawRegion(this.leftImage, 0, this.regionX2, this.regionH, this.regionW1, 0, this.regionX1, this.regionY2, 0);
        graphics.drawRegion(this.rightImage, 0, 0, this.regionH, this.regionW2, 0, this.regionX1, this.regionY1, 0);
        // The same roll for the level row, with highlightImage outgoing and focusImage incoming,
        // both at x clipWidthA.
        graphics.drawRegion(this.highlightImage, 0, this.clipX1, this.regionH, this.clipX2, 0, this.clipWidthA, this.clipY1, 0);
        graphics.drawRegion(this.focusImage, 0, 0, this.regionH, this.clipY2, 0, this.clipWidthA, this.clipHeightA, 0);
        switch (this.mode) {
            case 2:
                graphics.drawImage(this.images[10], (int) (((float) this.sharedEngine.canvas.getWidth()) * 0.5f), this.guiPos[57], 17);
                graphics.setColor(0);
                int[] slots = this.layouts[0];
                // The two options are layout groups 2 and 3, with labels at slots 15 and 21. The
                // one under cursorIndex is drawn in the highlight colour.
                for (int option = 0; option < 2; option++) {
                    int labelIndex = 0;
                    if (((labelIndex = slots[((option + 2) * 6) + 3]) & 0x80000000) == 0) {
                        if (this.cursorIndex == option) {
                            graphics.setColor(6404055);
                        } else {
                            graphics.setColor(0);
                        }
                        graphics.drawString(this.labels[labelIndex], slots[((option + 2) * 6) + 4], slots[((option + 2) * 6) + 5], 0);
                    }
                }
                graphics.setColor(0);
                int labelIndex2 = 0;
                // Slot 27 is group 4's label. Anchor 17 (HCENTER | TOP) centres it horizontally at
                // the group's y in slot 29.
                if (((labelIndex2 = slots[27]) & 0x80000000) == 0) {
                    graphics.drawString(this.labels[labelIndex2], this.sharedEngine.canvas.getWidth() / 2, slots[29], 17);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Drops the images, positions, layouts and labels. paint and update dereference all of these,
     * so neither may run again before load.
     */
    public final void release() {
        System.out.println("finit select");
        int i = this.images.length - 1;
        while (i >= 0) {
            this.images[i] = null;
            i--;
        }
        this.images = null;
        this.guiPos = null;
        int i2 = this.layouts.length - 1;
        while (i2 >= 0) {
            this.layouts[i2] = null;
            i2--;
        }
        this.layouts = null;
        this.labels = null;
    }

    public final void load() {
        DataReader reader;
        this.settings = GameSettings.getInstance();
        // Both picks start at -1, which update tests to know which phase it is in.
        GameEngine.selectedLevel = -1;
        GameEngine.selectedStage = -1;
        this.chosen = false;
        this.engine.reset();
        this.images = new Image[13];
        int index = 0;
        try {
            // A single IOException ends the loop, leaving that image and every later one null.
            while (index < 13) {
                this.images[index] = Image.createImage(GameEngine.resPath + imageIdTable[index]);
                index++;
            }
        } catch (IOException error) {
            error.printStackTrace();
        }
        this.scrollPos = 0;
        this.scrollPosB = 0;
        this.focusImage = this.images[2];
        this.highlightImage = this.images[2];
        this.leftImage = this.images[8];
        this.rightImage = this.images[9];
        this.random = new Random();
        this.engine.sound.play(6, 0);
        // layouts[0] is the static layoutTable itself, not a copy. So whatever the decode calls
        // store there is shared by all instances and is still present on the next load.
        this.layouts = new int[1][];
        this.layouts[0] = layoutTable;
        InputStream in = null;
        if (this.settings.language == 0) {
            in = getClass().getResourceAsStream("/3300");
            reader = new DataReader(in);
        } else {
            in = getClass().getResourceAsStream("/3301");
            reader = new DataReader(in);
        }
        int[] keys = null;
        int[] positions = null;
        // The keys read here drive both the label strings and the values the two decode calls
        // place into layoutTable. The finally block closes the reader even when a read fails.
        try {
            keys = reader.readTable(64);
            this.labels = reader.readStrings(keys);
            positions = reader.readValues(keys);
            GameEngine.decodeLayout(layoutTable, keys, positions);
            GameEngine.decodeLayoutAt(0, layoutTable, keys, positions);
        } catch (Exception error2) {
            error2.printStackTrace();
        } finally {
            reader.close();
        }
        try {
            this.guiPos = GameEngine.loadShorts(GameEngine.resPath + this.guiPosResId);
        } catch (Exception error3) {
            error3.printStackTrace();
        }
        System.out.println(this.guiPos.length + "   selectGuiPos.length ****");
        this.rowSpacing = this.guiPos[6];
        this.rowHeight = this.guiPos[7];
        this.maxOffset = this.guiPos[8];
        this.scrollStep = this.guiPos[9];
        // Despite its name, baseX is used below as a y coordinate: the top of the rolled rows.
        this.baseY = this.guiPos[10];
        this.selectY = this.baseY;
        this.slideStep = this.guiPos[58];
        this.baseX = this.guiPos[59];
        this.slideRange = this.guiPos[60];
        Layout.cursorX = this.guiPos[61];
        Layout.cursorY = this.guiPos[62];
        Layout.cursorW = this.guiPos[63];
        Layout.cursorH = this.guiPos[64];
        this.regionH = this.guiPos[65];
        this.status = 2;
    }

    /**
     * Before switching, the current mode is saved in prevMode so the pause menu can return to it.
     * Always returns 0.
     */
    public final int processEvents() {
        if (this.eventCode == 1) {
            this.prevMode = this.mode;
            this.mode = 5;
        } else if (this.eventCode == 9) {
            this.prevMode = this.mode;
            this.mode = 4;
        } else if (this.eventCode == 10) {
            this.prevMode = this.mode;
            this.mode = 3;
        } else if (this.eventCode == 5) {
            // eventParam is both the stage and an offset into images. It must therefore be 0..10
            // to stay inside the 13-entry array, and 0..4 match the entries the cursor uses.
            GameEngine.selectedStage = this.eventParam;
            this.rightImage = this.images[2 + GameEngine.selectedStage];
        } else if (this.eventCode == 7) {
            this.prevMode = this.mode;
            this.mode = 7;
        } else if (this.eventCode == 8) {
            this.engine.exitRequested = true;
            if (GameEngine.selectedLevel != -1) {
                try {
                    ((DataOutputStream) null).writeByte(6);
                    ((DataOutputStream) null).writeInt(GameEngine.selectedLevel);
                    ((DataOutputStream) null).flush();
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Handles one move per frame: bit 0x10 steps back and 0x20 forward, with 0x10 winning if both
     * are set, wrapping inside 0..4. With next true it moves the level cursor and feeds the
     * highlight/focus roll. With next false it moves the stage cursor, takes one extra step past
     * lockedIndex, and feeds the left/right roll. The return value lets the caller ignore fire in
     * a frame that moved.
     */
    private boolean moveCursor(boolean next) {
        boolean moved = false;
        if ((this.engine.keys & 0x10) != 0) {
            if (this.lastIndex != this.selectedIndex) {
                this.lastIndex = this.selectedIndex;
            }
            if (next) {
                if (this.selectedIndex == 0) {
                    this.selectedIndex = 4;
                } else {
                    this.selectedIndex--;
                }
                this.highlightImage = this.images[2 + this.lastIndex];
                this.focusImage = this.images[2 + this.selectedIndex];
            } else {
                // Example: with lockedIndex 2 and selectedIndex 3, stepping back gives 2, which is
                // locked, so the cursor lands on 1.
                this.selectedIndex--;
                if (this.selectedIndex == -1) {
                    this.selectedIndex = 4;
                }
                if (this.lockedIndex == this.selectedIndex) {
                    if (this.selectedIndex == 0) {
                        this.selectedIndex = 4;
                    } else {
                        this.selectedIndex--;
                    }
                }
                this.leftImage = this.images[2 + this.lastIndex];
                this.rightImage = this.images[2 + this.selectedIndex];
            }
            moved = true;
        } else if ((this.engine.keys & 0x20) != 0) {
            if (this.lastIndex != this.selectedIndex) {
                this.lastIndex = this.selectedIndex;
            }
            if (next) {
                if (this.selectedIndex == 4) {
                    this.selectedIndex = 0;
                } else {
                    this.selectedIndex++;
                }
                this.highlightImage = this.images[2 + this.lastIndex];
                this.focusImage = this.images[2 + this.selectedIndex];
            } else {
                this.selectedIndex++;
                if (this.selectedIndex == 5) {
                    this.selectedIndex = 0;
                }
                if (this.lockedIndex == this.selectedIndex) {
                    if (this.selectedIndex == 4) {
                        this.selectedIndex = 0;
                    } else {
                        this.selectedIndex++;
                    }
                }
                this.leftImage = this.images[2 + this.lastIndex];
                this.rightImage = this.images[2 + this.selectedIndex];
            }
            moved = true;
        }
        // A move restarts the level roll and asks layout to show the new index. The stage roll
        // restarts only after a level is committed.
        if (moved) {
            this.layout.requestedScene = 1;
            this.layout.requestedIndex = this.selectedIndex;
            this.scrollPos = 0;
            if (this.chosen) {
                this.scrollPosB = 0;
            }
        }
        return moved;
    }

    public final void update(int elapsed) {
        // Checked before the mode switch, so it opens the pause menu from any mode and stores the
        // mode to return to, unless the pause menu is already open.
        if ((this.engine.keys & GameEngine.KEY_MENU) != 0) {
            if (this.mode != 2) {
                this.prevMode = this.mode;
            }
            this.mode = 2;
            return;
        }
        switch (this.mode) {
            case 1:
                if (GameEngine.selectedLevel == -1) {
                    if (!moveCursor(true) && (this.engine.keys & GameEngine.KEY_FIRE) != 0) {
                        // Committing locks the level and holds the engine for 1400 ms. It then
                        // puts the cursor on the first entry that is not locked: 1 when level 0
                        // was picked, otherwise 0.
                        this.chosen = true;
                        GameEngine.selectedLevel = this.selectedIndex;
                        this.lockedIndex = this.selectedIndex;
                        this.focusImage = this.images[2 + GameEngine.selectedLevel];
                        this.engine.pause(1400L);
                        if (this.lockedIndex != 0) {
                            this.selectedIndex = 0;
                        } else {
                            this.selectedIndex = 1;
                        }
                        this.layout.requestedScene = 1;
                        this.layout.requestedIndex = this.selectedIndex;
                        this.leftImage = this.images[2 + this.selectedIndex];
                        this.rightImage = this.images[2 + this.selectedIndex];
                    }
                    // Clamped growth: with maxOffset 30 and scrollStep 8, the offset goes 8, 16,
                    // 24, 30.
                    if (this.scrollPos < this.maxOffset) {
                        this.scrollPos += this.scrollStep;
                        if (this.scrollPos > this.maxOffset) {
                            this.scrollPos = this.maxOffset;
                        }
                    }
                    // Level-row roll geometry for paint; the x position comes from guiPos[55] and
                    // stays fixed.
                    this.clipX1 = this.scrollPos;
                    this.clipX2 = this.rowHeight - this.scrollPos;
                    this.clipY1 = this.baseX;
                    this.clipY2 = this.scrollPos;
                    this.clipWidthA = this.guiPos[55];
                    this.clipHeightA = (this.baseX + this.rowHeight) - this.scrollPos;
                } else {
                    // Second phase. The test comes before the add, so labelOffsetX can pass the
                    // limit by up to slideStep - 1: with a limit of 50 and a step of 15 it stops
                    // at 60.
                    if (this.labelOffsetX < this.maxOffset + this.slideRange) {
                        this.labelOffsetX += this.slideStep;
                    }
                    if (GameEngine.selectedStage == -1) {
                        // Picks at random and moves one step past the chosen level, wrapping
                        // around, while locked forces entry 2 unless that is the chosen level.
                        // The pick is redrawn each frame until confirmPressed commits it.
                        if (this.engine.startMode == 1) {
                            this.selectedIndex = this.random.nextInt(5);
                            if (this.selectedIndex == GameEngine.selectedLevel) {
                                this.selectedIndex++;
                                if (this.selectedIndex >= 5) {
                                    this.selectedIndex = 0;
                                }
                            }
                            if (this.settings.locked && GameEngine.selectedLevel != 2) {
                                this.selectedIndex = 2;
                            }
                            this.rightImage = this.images[2 + this.selectedIndex];
                            if (this.lastIndex != this.selectedIndex) {
                                this.lastIndex = this.selectedIndex;
                            }
                            this.rightImage = this.images[2 + this.selectedIndex];
                            if (this.engine.confirmPressed()) {
                                GameEngine.selectedStage = this.selectedIndex;
                            }
                        } else if (!moveCursor(false) && (this.engine.keys & GameEngine.KEY_FIRE) != 0) {
                            GameEngine.selectedStage = this.selectedIndex;
                            this.rightImage = this.images[2 + GameEngine.selectedStage];
                        }
                    } else if (this.slideOffset >= this.maxOffset + this.slideRange) {
                        this.layout.requestedScene = 2;
                    }
                    this.clipX1 = 0;
                    this.clipY2 = this.rowHeight;
                    // After the level is chosen, focusImage is drawn whole and follows
                    // labelOffsetX.
                    this.clipWidthA = this.guiPos[51] + this.labelOffsetX;
                    this.clipHeightA = this.baseX;
                }
                this.selectY = this.baseY + (this.rowSpacing * this.selectedIndex);
                // While no stage is chosen, the stage row keeps rolling. exitRequested pins the
                // incoming image to images[9], the stage row's starting image.
                if (GameEngine.selectedStage == -1) {
                    if (this.engine.exitRequested) {
                        this.rightImage = this.images[9];
                    }
                    this.regionX1 = this.guiPos[53];
                    if (this.scrollPosB < this.maxOffset) {
                        this.scrollPosB += this.scrollStep;
                        if (this.scrollPosB > this.maxOffset) {
                            this.scrollPosB = this.maxOffset;
                        }
                    }
                    this.regionX2 = this.scrollPosB;
                    this.regionW1 = this.rowHeight - this.scrollPosB;
                    this.regionY2 = this.baseX;
                    this.regionW2 = this.scrollPosB;
                    this.regionY1 = (this.baseX + this.rowHeight) - this.scrollPosB;
                    return;
                }
                // After the stage is set, the stage row slides left with the same overshooting
                // limit, and paint moves the second label left by the same slideOffset.
                if (this.slideOffset < this.maxOffset + this.slideRange) {
                    this.slideOffset += this.slideStep;
                }
                this.regionX1 = this.guiPos[53] - this.slideOffset;
                this.regionY1 = this.baseX;
                return;
            case 2:
                // Option 0 requests scene 3, deactivates this screen and unpauses the engine,
                // while option 1 only resumes. In both cases the previous mode is restored and the
                // cursor reset.
                if ((this.engine.keys & GameEngine.KEY_FIRE) != 0) {
                    if (this.cursorIndex == 0) {
                        this.layout.requestedScene = 3;
                        this.mode = this.prevMode;
                        this.active = false;
                        this.engine.paused = false;
                    } else if (this.cursorIndex == 1) {
                        this.mode = this.prevMode;
                    }
                    this.cursorIndex = 0;
                } else if ((this.engine.keys & 4) != 0 || (this.engine.keys & 0x10) != 0) {
                    if (this.cursorIndex != 1) {
                        this.cursorIndex = 1;
                    } else {
                        this.cursorIndex = 0;
                    }
                } else if ((this.engine.keys & 8) != 0 || (this.engine.keys & 0x20) != 0) {
                    if (this.cursorIndex == 0) {
                        this.cursorIndex = 1;
                        return;
                    } else {
                        this.cursorIndex = 0;
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
