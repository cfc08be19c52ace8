/*
 * Runs a game's main menu: a purchase check, then pages of menus, text and settings, plus a
 * two-step yes/no and exit dialog. load() reads images, text strings and tables of 6-int rows from
 * resources, and sets stage 0 through returnToMenu(). update() is a state machine keyed by
 * mainMenuFrames. Frame 0 passes keys to OrderManager, frame 1 moves between pages with slide
 * animations driven by infoState, and frame 2 runs the dialog. paint() reads the same fields to
 * draw the current frame. The next page comes from the current page's table through
 * moveToNextScene(), or from vars[8] through returnToMenu().
 */
package com.gardelin.game.screen;

import com.gardelin.engine.util.DataReader;
import com.gardelin.engine.scene.BaseScreen;
import com.gardelin.game.order.GameConnection;
import com.gardelin.game.order.GameEngine;
import com.gardelin.game.order.GameSettings;
import com.gardelin.game.order.OrderManager;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseScreen
{
  /**
   * Resource read for menu text when settings.language is 0; the ALT resource is read for any
   * other language value.
   */
  private static final int RES_MENU_TEXT = 3300;

  private static final int RES_MENU_TEXT_ALT = 3301;

  /**
   * Image resource ids appended to GameEngine.resPath; the position in this array is the index
   * into imgs, so paint's imgs[1] to imgs[15] depend on this order.
   */
  private static int[] menuResIDs;

  /**
   * Drawing and input mode of the current page: 2 is a row menu that slides in row by row, and 1
   * is a text or settings page that slides in through pageOffsetY.
   */
  private int mode = 2;

  // 0: idle, 1: opening animation, 2: closing animation
  private int infoState = 0;

  /**
   * Current page, used both as an index into vars and as a row index into vars[8]; -1 until load()
   * sets 0.
   */
  private int stage = -1;

  private int txtDisappearTime = 0;

  /**
   * Highlighted row of a row menu, kept between 0 and repeatCount - 1 by wrapping in update().
   */
  private int curMenu = 0;

  /**
   * Moving y value of the row slide, compared against targetYB on each update.
   */
  private int newMenu = 0;

  /**
   * Row count of the current page's table (its length / 6), or 0 when that table is null.
   */
  private int repeatCount = 0;

  private String[] texts = null;

  /**
   * Each table holds rows of 6 ints: id, next stage, mode, text index into texts, x, y. A text
   * index with the sign bit set means the row draws no text.
   */
  private int[][] vars = null;

  private Image[] imgs = null;

  /**
   * Layout values loaded in load(); fixed indices such as 6, 7, 45, 46 and 103 to 120 are read as
   * positions and sizes.
   */
  private short[] guiPos = null;

  private char newLineCharOfPagedTexts = '$';

  /**
   * On text pages this is a line index, not a page index: drawPagedText highlights the line equal
   * to it and shows the block of five lines that contains it.
   */
  private int curTxtPage = 0;

  /**
   * Number of separator characters in the current text, recomputed by each drawPagedText call.
   */
  private int txtPageCount = 0;

  /**
   * Vertical offset added to text and settings pages; -30 is where the closing slide stops.
   */
  private int pageOffsetY = -30;

  private int pageSlideStep = 10;

  private int menuDeltaV = 0;

  private int menuYPos = 0;

  /**
   * Pixels added to newMenu per update; load() makes it equal to menuDeltaV, so each update
   * reaches the next target.
   */
  private int menuMoveStep = 0;

  private int menuMaxMoveHeight = 0;

  private int menuTotalHeight = 0;

  /**
   * One more than the number of rows shown while the row slide runs; drawMenuItems draws
   * menuCurPos - 1 rows until infoState returns to 0.
   */
  private int menuCurPos = 0;

  private int targetY = 0;

  private int targetYB = 0;

  // 1: descend into the selected entry when closing, otherwise go back
  private int level = 1;

  /**
   * Set to 4096 when the menu should end; update() then sets status 3 once no animation is
   * running.
   */
  private int state = 4097;

  private int guiPosResId = 5555;

  private boolean rDownImage = false;

  /**
   * Five rows for stage 0, installed as vars[0]: the next-stage column sends rows 0 to 3 to stages
   * 4, 1, 3 and 2, while row 4 quits in update() before any transition.
   */
  private int[] _MOPageVars = { 0, 4, 0, -2147483648, 0, 0, 1, 1, 0, -2147483647, 0, 0, 2, 3, 0, -2147483646, 0, 0, 3, 2, 0, -2147483645, 0, 0, 4, 256, 0, -2147483644, 0, 0 };

  private int[] _MOVarsOption;

  private int[] _MOVarsTxt;

  private int[] _MOVarsMenuLeft;

  private int[] _MOVarsInfo;

  private GameEngine engine;

  private boolean networkActive;

  private byte focusPos;

  private int txtlineHeight;

  private int rowSplit;

  private int txtx;

  private int txty;

  private int txtw;

  private int txth;

  private byte mainMenuFrames;

  private byte mainMenuCount;

  private GameSettings settings;

  private byte actItem;

  private byte optItem;

  private String strYes;

  private String strNo;

  private String strContinue;

  private String strExit;

  private Image logo;

  private String str1;

  private String str2;

  private String str3;

  private String str4;

  static
  {
    menuResIDs = new int[] { 3000, 3001, 3002, 3003, 3004, 3005, 3006, 3021, 3041, 3042, 3046, 3044, 3045, 3081, 3082, 3016, 3021 };
  }

  /**
   * Rows are built per instance because load() passes these arrays to the GameEngine layout calls;
   * the screen stays inactive until load() finishes.
   */
  public MenuScreen(GameEngine engine)
  {
    super(engine);

    // Installed as vars[8], one row per stage 0 to 6: column 1 is the parent used by returnToMenu
    // (4 for stage 5, 5 for stage 6, otherwise 0), column 2 is the mode, and columns 3 to 5 give
    // the page title.
    this._MOVarsOption = new int[] { 0, 0, 2, -2147482368, 0, 0, 1, 0, 1, -2147482368, 0, 0, 2, 0, 1, -2147482368, 0, 0, 3, 0, 1, -2147482368, 0, 0, 4, 0, 2, -2147482368, 0, 0, 5, 4, 2, -2147482368, 0, 0, 6, 5, 1, -2147482368, 0, 0 };

    // Rows for stage 4; both next stages are -1, which ends the menu (see moveToNextScene).
    this._MOVarsTxt = new int[] { 0, -1, 0, -2147483648, 0, 0, 2, -1, 0, -2147483646, 0, 0 };

    // Rows for stage 5; row 1 leads to stage 6, which starts GameConnection in applyScene.
    this._MOVarsMenuLeft = new int[] { 0, -1, 0, -2147483648, 0, 0, 1, 6, 0, -2147483647, 0, 0 };

    // Installed as vars[7]: text and position rows looked up by drawPagedText (rows 5 and 6) and
    // drawItem, not a menu.
    this._MOVarsInfo = new int[] { 0, 0, 0, -2147482367, 0, 0, 1, 0, 0, -2147482366, 0, 0, 2, 0, 0, -2147482365, 0, 0, 3, 0, 0, -2147482364, 0, 0, 4, 0, 0, -2147482363, 0, 0, 5, 0, 0, -2147482362, 0, 0, 6, 0, 0, -2147482361, 0, 0, 7, 0, 0, -2147482360, 0, 0, 8, 0, 0, -2147482359, 0, 0, 9, 0, 0, -2147482358, 0, 0, 10, 0, 0, -2147482357, 0, 0, 11, 0, 0, -2147482356, 0, 0, 12, 0, 0, -2147482355, 0, 0, 13, 0, 0, -2147482354, 0, 0, 14, 0, 0, -2147482353, 0, 0, 15, 0, 0, -2147482352, 0, 0, 16, 0, 0, -2147482351, 0, 0, 17, 0, 0, -2147482350, 0, 0, 18, 0, 0, -2147482349, 0, 0, 19, 0, 0, -2147482348, 0, 0, 20, 0, 0, -2147482347, 0, 0, 21, 0, 0, -2147482346, 0, 0, 22, 0, 0, -2147482345, 0, 0, 23, 0, 0, -2147482344, 0, 0, 24, 0, 0, -2147482343, 0, 0, 25, 0, 0, -2147482342, 0, 0, 26, 0, 0, -2147482341, 0, 0, 27, 0, 0, -2147482340, 0, 0, 28, 0, 0, -2147482339, 0, 0, 29, 0, 0, -2147482338, 0, 0, 30, 0, 0, -2147482337, 0, 0, 31, 0, 0, -2147482336, 0, 0, 32, 0, 0, -2147482335, 0, 0, 33, 0, 0, -2147482334, 0, 0, 34, 0, 0, -2147482333, 0, 0, 35, 0, 0, -2147482332, 0, 0, 36, 0, 0, -2147482331, 0, 0, 37, 0, 0, -2147482330, 0, 0, 38, 0, 0, -2147482329, 0, 0, 39, 0, 0, -2147482328, 0, 0, 40, 0, 0, -2147482327, 0, 0, 41, 0, 0, -2147482326, 0, 0, 42, 0, 0, -2147482325, 0, 0, 43, 0, 0, -2147482324, 0, 0, 44, 0, 0, -2147482323, 0, 0, 45, 0, 0, -2147482322, 0, 0, 46, 0, 0, -2147482321, 0, 0, 47, 0, 0, -2147482320, 0, 0, 48, 0, 0, -2147482319, 0, 0, 49, 0, 0, -2147482318, 0, 0, 50, 0, 0, -2147482317, 0, 0, 51, 0, 0, -2147482316, 0, 0, 52, 0, 0, -2147482315, 0, 0, 53, 0, 0, -2147482314, 0, 0, 54, 0, 0, -2147482313, 0, 0, 55, 0, 0, -2147482312, 0, 0, 56, 0, 0, -2147482311, 0, 0, 57, 0, 0, -2147482310, 0, 0, 58, 0, 0, -2147482309, 0, 0 };

    this.settings = null;

    this.actItem = 1;

    this.optItem = 0;

    this.str1 = null;

    this.str2 = null;

    this.str3 = null;

    this.str4 = null;

    this.active = false;
    engine.canvas.setFullScreenMode(true);
    this.engine = engine;
  }

  public final void paint(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, this.sharedEngine.canvas.getWidth(), this.sharedEngine.canvas.getHeight());

    // Frame 2 draws the dialog with soft labels: anchor 40 is BOTTOM|RIGHT and 36 is BOTTOM|LEFT.
    // An optItem of 0 colors the right label and 1 colors the left one, and actItem picks between
    // the yes/no text and the logo screen.
    if (this.mainMenuFrames == 2) {
      int width = this.engine.canvas.getWidth();
      int height = this.engine.canvas.getHeight();
      if (this.actItem == 2) {
        g.setColor(33, 33, 33);
        g.fillRect(0, 0, width, height);
        g.drawImage(this.logo, width / 2, height / 2, 3);
      } else {
        g.setColor(16777215);
        g.drawString(this.strContinue + this.strExit, width / 2, height / 2, 17);
      }

      if (this.optItem == 0) {
        g.setColor(16737843);
      } else {
        g.setColor(16777215);
      }
      if (this.actItem == 1) {
        g.drawString(this.strYes, width, height, 40);
      } else {
        g.drawString(this.strExit, width, height, 40);
      }

      if (this.optItem == 1) {
        g.setColor(16737843);
      } else {
        g.setColor(16777215);
      }
      if (this.actItem == 1) {
        g.drawString(this.strNo, 0, height, 36);
      } else {
        g.drawString(this.strContinue, 0, height, 36);
      }
    }
    else
    {
      // Mode 2 draws rows; mode 1 draws the text of stage 2 or 3 or the settings of stage 1, all
      // shifted by pageOffsetY.
      if (this.mode == 2) {
        drawMenuItems(g);
        g.setColor(255, 0, 0);
      } else if (this.mode == 1) {
        g.setColor(255, 0, 0);
        if (this.stage == 2) {
          drawPagedText(g, 5);
        } else if (this.stage == 3) {
          drawPagedText(g, 6);
        } else if (this.stage == 1) {
          drawProfile(g);
        }

        if (this.stage != 1) {
          g.drawImage(this.imgs[5], 1, this.pageOffsetY - 10, 0);
        } else {
          g.drawImage(this.imgs[5], 1, this.pageOffsetY - 4, 0);
        }

        // scroll marker
        if (this.stage != 1) {
          if (this.curTxtPage == 0) {
            g.drawImage(this.imgs[4], this.guiPos[51], this.pageOffsetY + this.guiPos[52], 0);
          } else {
            // Marker spacing per text line. For example, a menuTotalHeight of 100 with 10 lines
            // gives 10, so line 3 sits at guiPos[54] + 50. The line count comes from the last
            // drawPagedText call in this paint.
            this.targetY = this.menuTotalHeight / this.txtPageCount;
            g.drawImage(this.imgs[4], this.guiPos[53], this.guiPos[54] + (this.curTxtPage + 2) * this.targetY, 0);
          }
        } else {
          // On the settings page the marker follows focusPos, one txtlineHeight (menuTotalHeight /
          // 5) per entry.
          g.drawImage(this.imgs[4], this.guiPos[55], this.pageOffsetY + this.guiPos[56] + this.focusPos * this.txtlineHeight + 6, 0);
        }
      }

      // The frame and header images are drawn after the page content, so they cover anything that
      // slides beneath them.
      g.drawImage(this.imgs[6], 0, 0, 0);
      if (this.mode == 2) {
        g.drawImage(this.imgs[1], this.guiPos[0], this.guiPos[1], 0);
      } else {
        g.drawImage(this.imgs[15], this.guiPos[107], this.guiPos[108], 0);
      }
      g.drawImage(this.imgs[12], this.guiPos[2], this.guiPos[3], 0);
      // The image at imgs[10] is drawn on every page except the top one.
      if (this.stage != 0)
        g.drawImage(this.imgs[10], this.guiPos[4], this.guiPos[5], 0);

      // page title
      int[] rootVars = this.vars[8];
      int base = this.stage * 6;
      int i = rootVars[base + 3];
      // The title is drawn only when the sign bit of the row's text index is clear.
      if ((i & -2147483648) == 0) {
        g.setColor(-1);
        g.drawString(this.texts[i], rootVars[base + 4], rootVars[base + 5], 17);
      }

      if (OrderManager.activationPending) OrderManager.paint(g);
    }
  }

  /**
   * Drops every loaded image, string and table, then hands control on through sceneState. Start
   * mode 3 first sets GameEngine level 0 and stage 2 and uses scene state 4; any other mode uses
   * 3.
   */
  public final void release()
  {
    for (int i = this.vars.length - 1; i >= 0; i--)
    {
      this.vars[i] = null;
    }

    this.vars = null;

    for (int i = this.imgs.length - 1; i >= 0; i--)
    {
      this.imgs[i] = null;
    }

    this.imgs = null;
    this.strYes = null;
    this.strNo = null;
    this.strContinue = null;
    this.strExit = null;
    this.logo = null;
    this.str1 = null;
    this.str2 = null;
    this.str3 = null;
    this.str4 = null;
    this.texts = null;
    this.guiPos = null;

    if (this.engine.startMode == 3)
    {
      GameEngine.selectedLevel = 0;
      GameEngine.selectedStage = 2;
      this.sharedEngine.sceneState = 4;
    } else {
      this.sharedEngine.sceneState = 3;
    }
    System.gc();
  }

  public final void load()
  {
    this.settings = GameSettings.getInstance();

    this.pageOffsetY = -30;
    this.engine.connection = null;

    this.networkActive = false;
    // An exception while loading stops the loop, so the failing image and every later one stay
    // null.
    this.imgs = new Image[menuResIDs.length];

    try
    {
      for (int i = 0; i < menuResIDs.length; i++) {
        this.imgs[i] = Image.createImage(GameEngine.resPath + menuResIDs[i]);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Only slots 0, 4, 5, 7 and 8 receive tables; stages 1, 2, 3 and 6 keep null, so loadLayout
    // gives them zero rows.
    this.vars = new int[9][];
    for (int v = this.vars.length - 1; v >= 0; v--) {
      this.vars[v] = null;
    }
    this.vars[8] = this._MOVarsOption;

    this.vars[0] = this._MOPageVars;

    this.vars[4] = this._MOVarsTxt;

    this.vars[5] = this._MOVarsMenuLeft;

    this.vars[7] = this._MOVarsInfo;

    InputStream mis = null;
    DataReader mir = null;

    // A missing resource gives a null stream; the reader is created either way and is closed in
    // the finally block.
    if (this.settings.language == 0) {
      mis = getClass().getResourceAsStream("/" + RES_MENU_TEXT);
      mir = new DataReader(mis);
    } else {
      mis = getClass().getResourceAsStream("/" + RES_MENU_TEXT_ALT);
      mir = new DataReader(mis);
    }

    int[] keys = null; int[] positions = null;
    try
    {
      keys = mir.readTable(48);
      this.texts = mir.readStrings(keys);
      positions = mir.readValues(keys);

      // The binding calls take both the keys and the positions, so they must come after both
      // reads.
      GameEngine.decodeLayout(this._MOVarsOption, keys, positions);

      GameEngine.decodeLayoutAt(7, this._MOVarsInfo, keys, positions);

      GameEngine.decodeLayoutAt(0, this._MOPageVars, keys, positions);

      GameEngine.decodeLayoutAt(4, this._MOVarsTxt, keys, positions);

      GameEngine.decodeLayoutAt(5, this._MOVarsMenuLeft, keys, positions);
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
    finally
    {
      mir.close();
    }

    try
    {
      this.guiPos = GameEngine.loadShorts(GameEngine.resPath + guiPosResId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    this.menuDeltaV = this.guiPos[6];

    this.menuYPos = this.guiPos[7];

    this.menuMoveStep = this.menuDeltaV;

    this.menuMaxMoveHeight = this.guiPos[45];

    this.menuTotalHeight = this.guiPos[46];

    GameEngine.textX = this.guiPos[103];

    GameEngine.textY = this.guiPos[104];

    GameEngine.textW = this.guiPos[105];

    GameEngine.textH = this.guiPos[106];

    this.rowSplit = this.guiPos[116];

    this.txtx = this.guiPos[117];

    this.txty = this.guiPos[118];

    // The settings highlight bar is drawn 20 pixels wider than the stored width.
    this.txtw = this.guiPos[119] + 20;

    this.txth = this.guiPos[120];

    // Five settings rows share menuTotalHeight; for example 100 gives a line height of 20.
    this.txtlineHeight = this.menuTotalHeight / 5;

    // returnToMenu with stage 0 reads vars[8] row 0, whose parent is 0 and mode is 2, so the top
    // page opens with 5 rows and menuCurPos 5.
    this.stage = 0;
    returnToMenu();

    // OrderManager lays itself out from the canvas size, so these fields must be set before
    // initLayout.
    OrderManager.screenWidth = this.engine.canvas.getWidth();
    OrderManager.screenHeight = this.engine.canvas.getHeight();
    OrderManager.initLayout();
    try
    {
      this.logo = Image.createImage("/7013");
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }

    this.actItem = 1;
    this.strYes = "\u662f";
    this.strNo = "\u5426";
    this.strContinue = "\u786e\u8ba4";
    this.strExit = "\u9000\u51fa";
    this.str1 = "\u6e38\u620f\u8bbe\u7f6e";
    this.str2 = "\u5e2e\u52a9";
    this.str3 = "\u5173\u4e8e";
    this.str4 = "\u9000\u51fa";

    // The menu opens on frame 0, the purchase check, which passes at once when already paid.
    this.mainMenuFrames = 0;
    this.status = 2;
    this.active = true; }

  /**
   * Handles event code 2: parameter 1 marks the menu to end (state 4096) with gameState 0, and any
   * other parameter sets gameState 2. It always returns 0.
   */
  public final int processEvents()
  {
    if (this.eventCode == 2)
    {
      if (this.eventParam == 1) {
        this.state = 4096;
        this.engine.gameState = 0;
      } else {
        this.engine.gameState = 2;
      }

      this.networkActive = false;
    }

    return 0;
  }

  public final void update(int elapsedTime) {
    switch (this.mainMenuFrames) {
    case 0:
      // A result of -2 opens the dialog and records 0 in mainMenuCount, so backing out returns to
      // frame 0. A result of 6 clears OrderManager's text arrays and labels and enters the menu,
      // recording 1 in mainMenuCount.
      switch (OrderManager.handleEvent(this.engine.keys))
      {
      case -2:
        this.mainMenuFrames = 2;
        this.optItem = 0;
        this.mainMenuCount = 0;
        break;
      case 6:
        int i;
        if (OrderManager.connectingLines != null) {
          for (i = 0; i < OrderManager.connectingLines.length; i++) {
            if (OrderManager.connectingLines[i] != null) {
              OrderManager.connectingLines[i] = null;
            }
          }
          OrderManager.connectingLines = null;
        }
        if (OrderManager.activatedLines != null) {
          for (i = 0; i < OrderManager.activatedLines.length; i++) {
            if (OrderManager.activatedLines[i] != null) {
              OrderManager.activatedLines[i] = null;
            }
          }
          OrderManager.activatedLines = null;
        }
        if (OrderManager.purchasedLines != null) {
          for (i = 0; i < OrderManager.purchasedLines.length; i++) {
            if (OrderManager.purchasedLines[i] != null) {
              OrderManager.purchasedLines[i] = null;
            }
          }
          OrderManager.purchasedLines = null;
        }
        if (OrderManager.introLines != null) {
          for (i = 0; i < OrderManager.introLines.length; i++) {
            if (OrderManager.introLines[i] != null) {
              OrderManager.introLines[i] = null;
            }
          }
          OrderManager.introLines = null;
        }
        if (OrderManager.resultLines != null) {
          for (i = 0; i < OrderManager.resultLines.length; i++) {
            if (OrderManager.resultLines[i] != null) {
              OrderManager.resultLines[i] = null;
            }
          }
          OrderManager.resultLines = null;
        }
        OrderManager.state = 0;

        OrderManager.okLabel = null;
        OrderManager.backLabel = null;
        OrderManager.exitLabel = null;
        this.mainMenuFrames = 1;
        this.mainMenuCount = 1;
        break;
      default:
        break;
      }

      break;
    case 1:
      handleInput: {
        if (this.mode == 2) {
          if (this.infoState == 0)
          {
            // Back is ignored while gameState is 12 or 34; those states are cleared by select
            // below instead. On the top page back does nothing.
            if ((this.engine.keys & GameEngine.keyBack) != 0 && this.engine.gameState != 12 && this.engine.gameState != 34) {
              if (this.stage != 0) {
                this.infoState = 2;
                // The closing slide starts at the last row and targets the row above. For example
                // menuYPos 40, delta 20 and 5 rows give newMenu 120 and targetYB 100.
                this.newMenu = (this.menuYPos + this.menuDeltaV * (this.repeatCount - 1));
                this.targetYB = (this.newMenu - this.menuDeltaV);
                this.level = 2;
              }
              return;
            }
            if (this.engine.gameState == 12) {
              if ((this.engine.keys & GameEngine.keySelect) != 0) {
                this.engine.gameState = 0;
              }
            }
            else if (this.engine.gameState == 34) {
              if ((this.engine.keys & GameEngine.keySelect) != 0) {
                this.engine.gameState = 0;
              }
            }
            else if ((this.engine.keys & 0x10) != 0) {
              // Moving up from row 0 wraps to the last row, and moving down past the last row
              // wraps to 0.
              if (this.curMenu == 0) {
                this.curMenu = this.repeatCount - 1;
              } else {
                this.curMenu -= 1;
              }
            } else if ((this.engine.keys & 0x20) != 0) {
              this.curMenu += 1;
              if (this.curMenu >= this.repeatCount) {
                this.curMenu = 0;
              }
            } else if ((this.engine.keys & GameEngine.keySelect) != 0)
            {
              if (this.stage == 0)
              {
                if ((this.engine.keys & GameEngine.keySelect) == 0) break handleInput;

                if (this.curMenu == 4) {
                  this.engine.midlet.quit();
                  break handleInput;
                }
              } else if ((this.stage == 4) && ((this.engine.keys & GameEngine.keySelect) != 0) && (this.curMenu != 2))
              {
                this.state = 4096;

                if (this.curMenu == 0)
                  this.engine.startMode = 1;
                else if (this.curMenu == 1) {
                  this.engine.startMode = 2;
                }
              }
              // Any other select closes the page with level 1, so moveToNextScene follows the
              // selected row when the slide ends.
              this.infoState = 2;
              this.newMenu = (this.menuYPos + this.menuDeltaV * (this.repeatCount - 1));
              this.targetYB = (this.newMenu - this.menuDeltaV);
              this.level = 1;
            }
          }
          else if (this.infoState == 1) {
            // The opening slide reveals one row each time newMenu reaches targetYB. When
            // menuCurPos would pass repeatCount it is clamped back and the slide ends.
            this.newMenu += this.menuMoveStep;
            if (this.newMenu >= this.targetYB) {
              this.menuCurPos += 1;
              if (this.menuCurPos > this.repeatCount) {
                this.menuCurPos = this.repeatCount;
                this.infoState = 0;
              } else {
                this.newMenu = this.targetYB;
                this.targetYB += this.menuDeltaV;
              }
            }
          }
          else if (this.newMenu <= this.targetYB) {
            this.menuCurPos -= 1;
            if (this.menuCurPos <= 1) {
              this.infoState = 0;
              if (this.level == 1) {
                moveToNextScene();
              } else {
                returnToMenu();
              }
              if (this.mode == 2)
              {
                // On stage 4 with a saved game the cursor starts on row 1; every other row page
                // starts on row 0.
                if ((this.settings.hasSavedGame) && (this.stage == 4))
                  this.curMenu = 1;
                else {
                  this.curMenu = 0;
                }
                this.infoState = 1;
                this.menuCurPos = 2;
                this.newMenu = this.menuYPos; this.targetYB = (this.newMenu + this.menuDeltaV);
              }
              else if (this.mode == 1) {
                this.infoState = 1;
              }
            }
            else {
              this.newMenu = this.targetYB;
              this.targetYB -= this.menuDeltaV;
            }
          }
          else {
            this.newMenu -= this.menuMoveStep;
          }
        }
        else if (this.mode == 1)
        {
          if (this.infoState == 0) {
            if ((this.engine.keys & GameEngine.keyBack) != 0)
            {
              // Text and settings pages close by sliding pageOffsetY back to -30 (infoState 2)
              // and, with level 2, return to the parent page.
              this.infoState = 2;
              this.newMenu = (this.menuYPos + this.menuDeltaV * (this.repeatCount - 1));
              this.targetYB = (this.newMenu - this.menuDeltaV);

              this.curTxtPage = 0;
              this.level = 2;

              if (this.stage == 6)
              {
                this.networkActive = false;
              }

              return;
            }
            if (this.stage == 1)
            {
              if ((this.engine.keys & GameEngine.keySelect) != 0)
              {
                // Volume, speed and difficulty cycle upward and wrap to 0 after 7, 3 and 2; for
                // example speed 3 becomes 0. Every select marks the settings changed and saves
                // them.
                switch (this.focusPos) {
                case 0:
                  this.settings.volume += 1;
                  if (this.settings.volume > 7)
                    this.settings.volume = 0;
                  break;
                case 1:
                  this.settings.vibrate = false; break;
                case 2:
                  this.settings.sound = (!this.settings.sound);
                  this.settings.sound = false;
                  break;
                case 3:
                  this.settings.language = (this.settings.language == 1 ? 0 : 1);
                  this.settings.language = 1;
                  break;
                case 4:
                  this.settings.speed += 1;
                  if (this.settings.speed > 3)
                    this.settings.speed = 0;
                  break;
                case 5:
                  this.settings.difficulty += 1;
                  if (this.settings.difficulty > 2) {
                    this.settings.difficulty = 0;
                  }
                  break;
                default:
                  break;
                }

                this.settings.changed = 1;
                this.settings.save();
              }
              else if (((this.engine.keys & 0x4) == 0) && ((this.engine.keys & 0x10) == 0)) {
                if (((this.engine.keys & 0x8) != 0) || ((this.engine.keys & 0x20) != 0))
                {
                  this.focusPos = ((byte)(this.focusPos + 1));
                  if (this.focusPos > 5)
                    this.focusPos = 0;
                }
              }
              else {
                this.focusPos = ((byte)(this.focusPos - 1));
                if (this.focusPos < 0)
                  this.focusPos = 5;
              }
            }
            else if (this.stage != 6) {
              // Text pages read keyRepeat, so a held key keeps moving the highlighted line; the
              // line wraps around txtPageCount.
              if (((this.engine.keyRepeat & 0x20) != 0) && (this.stage != 6) && (this.stage != 1))
              {
                if (this.curTxtPage >= this.txtPageCount - 1)
                  this.curTxtPage = 0;
                else
                  this.curTxtPage += 1;
              }
              else if (((this.engine.keyRepeat & 0x10) != 0) && (this.stage != 6) && (this.stage != 1)) {
                if (this.curTxtPage == 0)
                  this.curTxtPage = (this.txtPageCount - 1);
                else
                  this.curTxtPage -= 1;
              }
            }
          } else if (this.infoState == 1) {
            // The page slides down by pageSlideStep each step until it reaches menuMaxMoveHeight. For
            // example, -30 with a step of 10 reaches 20 in 5 steps.
            this.pageOffsetY += this.pageSlideStep;
            if (this.pageOffsetY >= this.menuMaxMoveHeight) {
              this.infoState = 0;
            }
          } else if (this.infoState == 2) {
            this.pageOffsetY -= this.pageSlideStep;
            // When the slide reaches -30 the page changes; a row page that follows starts its own
            // row slide.
            if (this.pageOffsetY <= -30) {
              this.infoState = 0;
              if (this.level == 1) {
                moveToNextScene();
              } else {
                returnToMenu();
              }
              if (this.mode == 2)
              {
                this.infoState = 1;
                this.menuCurPos = 2;
                this.newMenu = this.menuYPos; this.targetYB = (this.newMenu + this.menuDeltaV);
              }
            }
          }
        }
      }

      // Counts from 0 to 240 and then restarts at 0, one step per frame-1 update.
      if (this.txtDisappearTime == 240) {
        this.txtDisappearTime = 0;
      } else {
        this.txtDisappearTime += 1;
      }

      // Ending waits for infoState 0, so a pending slide finishes before status 3 is set.
      if ((this.state == 4096) && (this.infoState == 0)) {
        this.status = 3; this.active = false;
      }
      break;
    case 2:
      if (this.actItem == 1) {
        // With only two choices, either direction key group flips optItem between 0 and 1.
        if (((this.engine.keys & 0x4) != 0) || ((this.engine.keys & 0x10) != 0)) {
          this.optItem = this.optItem == 0 ? (byte)1 : (byte)0;
        }
        else if (((this.engine.keys & 0x8) != 0) || ((this.engine.keys & 0x20) != 0)) {
          this.optItem = this.optItem == 0 ? (byte)1 : (byte)0;
        }
        else if ((this.engine.keys & 0x1) != 0) {
          if (this.mainMenuCount == 1) {
            this.mainMenuFrames = 1;
          } else if (this.mainMenuCount == 0)
            this.mainMenuFrames = 0;
        }
        else if ((this.engine.keys & 0x2) != 0) {
          this.actItem = 2;
          this.optItem = 1;
        }
        else if ((this.engine.keys & GameEngine.KEY_FIRE) != 0)
        {
          if (this.optItem == 0) {
            this.actItem = 2;
            this.optItem = 1;
          }
          else if (this.mainMenuCount == 1) {
            this.mainMenuFrames = 1;
          } else if (this.mainMenuCount == 0)
            this.mainMenuFrames = 0;
        }
      }
      else
      {
        if (((this.engine.keys & 0x4) != 0) || ((this.engine.keys & 0x10) != 0)) {
          this.optItem = this.optItem == 0 ? (byte)1 : (byte)0;
        }
        else if (((this.engine.keys & 0x8) != 0) || ((this.engine.keys & 0x20) != 0)) {
          this.optItem = this.optItem == 0 ? (byte)1 : (byte)0;
        }
        else if ((this.engine.keys & 0x1) != 0) {
          // On the second step left opens the link and right quits. Fire runs the highlighted
          // label: optItem 0 (the right one) quits, and 1 opens the link.
          this.sharedEngine.midlet.openLink();
        }
        else if ((this.engine.keys & 0x2) != 0) {
          this.engine.midlet.quit();
        }
        else if ((this.engine.keys & GameEngine.KEY_FIRE) != 0)
        {
          if (this.optItem == 0)
            this.engine.midlet.quit(); else
            this.sharedEngine.midlet.openLink();
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * Follows column 1 of the selected row. A value of -1 zeroes the row counts and sets mode -1, so
   * neither update branch runs and the state check can end the menu.
   */
  private void moveToNextScene() {
    this.stage = this.vars[this.stage][(this.curMenu * 6 + 1)];
    if (this.stage == -1) {
      this.menuCurPos = 0;
      this.repeatCount = 0;
      this.mode = -1;
    } else {
      loadLayout();
    }
    applyScene(this.stage);
  }

  private void applyScene(int sceneIndex)
  {
    // Entering stage 6 starts the network connection, and entering stage 4 resets startMode to 0
    // before a row there sets it again.
    if (sceneIndex == 6) {
      this.networkActive = false;

      GameConnection.start(this.engine);
    }
    else if (sceneIndex == 4)
    {
      this.engine.startMode = 0;
    }
  }

  /**
   * Moves to the parent stage in vars[8] column 1; for example stage 6 goes to 5, stage 5 to 4 and
   * stages 1 to 4 to 0.
   */
  private void returnToMenu() {
    this.stage = this.vars[8][(this.stage * 6 + 1)];
    loadLayout();
    applyScene(this.stage);
  }

  /**
   * Sets mode from vars[8] column 2 and counts the rows. A 30-int table gives 5 rows, and
   * menuCurPos starts fully shown at that count.
   */
  private void loadLayout()
  {
    this.mode = this.vars[8][(this.stage * 6 + 2)];

    if (this.vars[this.stage] != null) {
      this.repeatCount = (this.vars[this.stage].length / 6);
      this.menuCurPos = this.repeatCount;
    } else {
      this.repeatCount = 0;
      this.menuCurPos = 0;
    }
  }

  /**
   * Rows are stacked from menuYPos down by menuDeltaV, with each label offset by its row's x and y
   * columns. While animating, menuCurPos 3 shows 2 rows.
   */
  private void drawMenuItems(Graphics g)
  {
    int i = this.menuYPos;
    int[] MOItemsVar = this.vars[this.stage];

    g.setColor(0);
    int menuCount;
    if (this.infoState == 0)
      menuCount = this.repeatCount; else {
      menuCount = this.menuCurPos - 1;
    }

    for (int item = 0; item < menuCount; item++)
    {
      // The highlighted row uses imgs[3] as its background, and the other rows use imgs[2].
      if (item == this.curMenu) {
        g.drawImage(this.imgs[3], 0, i, 0); } else {
        g.drawImage(this.imgs[2], 0, i, 0);
      }
      int textIndex = MOItemsVar[(item * 6 + 3)];
      if ((textIndex & -2147483648) == 0) {
        g.setColor(0);
        // On the top menu, text indices 1 to 4 are replaced by str1 to str4, and these are written
        // into texts.
        if (this.stage == 0) { if (textIndex == 1) this.texts[textIndex] = this.str1;
          else if (textIndex == 2) this.texts[textIndex] = this.str2;
          else if (textIndex == 3) this.texts[textIndex] = this.str3;
          else if (textIndex == 4) this.texts[textIndex] = this.str4;
        }

        g.drawString(this.texts[textIndex], MOItemsVar[(item * 6 + 4)], MOItemsVar[(item * 6 + 5)] + i, 17);
      }

      i += this.menuDeltaV;
    }
  }

  /**
   * Draws the text named by row txtIndex of vars[7], taking each segment before a separator as one
   * line. Text after the last separator is not drawn.
   */
  private void drawPagedText(Graphics g, int txtIndex)
  {
    int txtFrame = this.vars[7][(txtIndex * 6 + 3)];
    int currIndex = 0;
    int currLine = 0;
    int breakIndex = -1;
    int startTxIndex = 0;
    int lineCount = 0;
    g.setColor(16777215);

    // lines are separated by newLineCharOfPagedTexts
    this.txtPageCount = 0;
    for (int i = 0; i < this.texts[txtFrame].length(); i++) {
      if (this.newLineCharOfPagedTexts == this.texts[txtFrame].charAt(i)) {
        this.txtPageCount += 1;
      }
    }

    // five lines are shown per page
    int startLine = this.curTxtPage / 5;
    startLine++;
    for (int i = 0; i < this.texts[txtFrame].length(); i++)
    {
      if (this.newLineCharOfPagedTexts == this.texts[txtFrame].charAt(i))
      {
        int subLen = i - breakIndex - 1;
        if (this.curTxtPage == currLine) {
          g.setColor(6404055);
        }
        else {
          g.setColor(16777215);
        }
        if ((currIndex >= (startLine - 1) * 5) && (currIndex < startLine * 5))
        {
          // lineCount counts only drawn lines, so the first line of each block sits at the top,
          // guiPos[113] - guiPos[115] + pageOffsetY.
          g.drawSubstring(this.texts[txtFrame], startTxIndex, subLen, this.sharedEngine.canvas.getWidth() / 2, this.guiPos[113] + lineCount * this.guiPos[114] + this.pageOffsetY - this.guiPos[115], 17);

          lineCount++;
        }

        breakIndex = i;
        startTxIndex = i + 1;
        currLine++;
        currIndex++;
      }
    }
  }

  /**
   * A highlight bar is placed at txty + focusPos * rowSplit, then six labels and their current
   * values are drawn from vars[7]. Each value row is offset by the setting, for example volume 3
   * uses row 19 and speed 2 uses row 14.
   */
  private void drawProfile(Graphics g)
  {
    g.setColor(5592405);
    g.fillRect(this.txtx, this.txty + this.focusPos * this.rowSplit + this.pageOffsetY, this.txtw, this.txth);

    g.setColor(255, 255, 255);

    drawItem(g, 7, 7, true);

    drawItem(g, 7, 24, true);

    drawItem(g, 7, 28, true);

    drawItem(g, 7, 8, true);

    drawItem(g, 7, 11, true);

    drawItem(g, 7, 27, true);

    g.setColor(6404055);
    drawItem(g, 7, 16 + this.settings.volume, false);

    drawItem(g, 7, 12 + this.settings.speed, false);

    drawItem(g, 7, 38 + this.settings.difficulty, false);

    g.setColor(16737843);
    drawItem(g, 7, 29 + (this.settings.sound ? 0 : 1), false);

    g.setColor(16737843);
    drawItem(g, 7, 26, false);

    drawItem(g, 7, 9 + this.settings.language, false);
  }

  /**
   * Rows whose text index has the sign bit set are skipped. With reverse true the anchor is 0,
   * drawn as TOP|LEFT at the row's x; otherwise 17 centers the text on it.
   */
  private void drawItem(Graphics g, int promptIndex, int index, boolean reverse) {
    int[] MOTxtVar = this.vars[7];
    int textIndex = MOTxtVar[(index * 6 + 3)];

    if ((textIndex & -2147483648) == 0) {
      if (reverse) {
        g.drawString(this.texts[textIndex], MOTxtVar[(index * 6 + 4)], this.pageOffsetY + MOTxtVar[(index * 6 + 5)], 0);
      }
      else {
        g.drawString(this.texts[textIndex], MOTxtVar[(index * 6 + 4)], this.pageOffsetY + MOTxtVar[(index * 6 + 5)], 17);
      }
    }
  }
}
