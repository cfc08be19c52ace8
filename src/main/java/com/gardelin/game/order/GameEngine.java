package com.gardelin.game.order;

import com.gardelin.engine.scene.BaseScreen;
import com.gardelin.engine.scene.ResourceReader;
import com.gardelin.engine.util.GameCanvas;
import com.gardelin.engine.util.Sound;
import com.gardelin.game.app.BaseMidlet;
import com.gardelin.game.screen.LevelSelectScreen;
import com.gardelin.game.screen.MenuScreen;
import com.gardelin.game.screen.SplashScreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * Runs the game: shows its canvas, and on its own thread, once a frame, hands the screen the keys,
 * updates and paints it. A screen that is no longer active is released and the next one loaded:
 * 1 splash, 2 main menu, 3 fighter pick (4, the match, is not in this program).
 */
public final class GameEngine implements ResourceReader, Runnable {
    public static final int KEY_FIRE = 0x40;
    /** The right soft key opens the pick screen's pause menu. */
    public static final int KEY_MENU = 0x2;
    public static int keyBack = 0x2;
    public static int keySelect = 0x40 | 0x1;
    public static String resPath = "/";
    public static int selectedLevel = -1;
    public static int selectedStage = -1;
    /** The text box of the menu's layout data. */
    public static int textX = 0;
    public static int textY = 0;
    public static int textW = 0;
    public static int textH = 0;
    private static final long FRAME_TIME = 50L;

    public GameCanvas canvas;
    public BaseMidlet midlet;
    /** Keys pressed since the last frame, and keys held down, as GameCanvas masks them. */
    public int keys = 0;
    public int keyRepeat = 0;
    /** The music, and the effects: one player, on when the splash's "sound on?" is answered yes. */
    public Sound fader = new Sound();
    public Sound sound = this.fader;
    public GameConnection connection = null;
    public int gameState = 0;
    /** 1: the pick screen's second pick is made at random, 2: both picks are made by hand. */
    public int startMode = 0;
    public boolean exitRequested = false;
    public boolean paused = false;
    /** The screen to load when the current one ends. */
    public byte sceneState = 1;
    private long pauseEnd = 0L;
    private volatile boolean running = true;
    private Thread thread = null;
    private Layout layout = null;

    public GameEngine(BaseMidlet midlet) {
        this.midlet = midlet;
        String gateway = midlet.getAppProperty("Billing-Gateway");
        if (gateway != null) {
            OrderManager.gateway = gateway;
        }
        this.canvas = new GameCanvas();
    }

    /** Shows the canvas and, the first time, starts the frame loop. */
    public void start() {
        Display.getDisplay(this.midlet).setCurrent(this.canvas);
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public void run() {
        BaseScreen screen = openScreen();
        long last = System.currentTimeMillis();
        while (this.running) {
            long now = System.currentTimeMillis();
            synchronized (this.canvas) {
                this.keys = this.canvas.takePressed();
                this.keyRepeat = this.canvas.held();
                if (this.paused && now >= this.pauseEnd) {
                    this.paused = false;
                }
                if (screen != null && !this.paused) {
                    screen.update((int) (now - last));
                    screen.processEvents();
                }
                if (screen != null && !screen.active) {
                    screen.release();
                    if (this.layout != null && this.layout.requestedScene == 3) {
                        this.sceneState = 2;
                    }
                    screen = openScreen();
                }
            }
            last = now;
            this.canvas.repaint();
            this.canvas.serviceRepaints();
            long rest = FRAME_TIME - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(rest > 0 ? rest : 1L);
            } catch (InterruptedException error) {
                error.printStackTrace();
            }
        }
    }

    /** Creates and loads the screen sceneState names; null for one not in this program. */
    private BaseScreen openScreen() {
        BaseScreen screen = null;
        this.layout = null;
        if (this.sceneState == 1) {
            screen = new SplashScreen(this);
        } else if (this.sceneState == 2) {
            screen = new MenuScreen(this);
        } else if (this.sceneState == 3) {
            LevelSelectScreen select = new LevelSelectScreen(this);
            this.layout = new Layout();
            select.layout = this.layout;
            screen = select;
        }
        if (screen != null) {
            screen.load();
        }
        this.canvas.screen = screen;
        return screen;
    }

    /** Holds the screen's updates for the given milliseconds. */
    public void pause(long time) {
        this.pauseEnd = System.currentTimeMillis() + time;
        this.paused = true;
    }

    public boolean confirmPressed() {
        return (this.keys & KEY_FIRE) != 0;
    }

    /** Forgets the keys, a pause and an exit request. */
    public void reset() {
        this.keys = 0;
        this.keyRepeat = 0;
        this.paused = false;
        this.exitRequested = false;
    }

    /** Stops the frame loop. */
    public void close() {
        this.running = false;
    }

    /** Reads a short[] resource: one number a line, anything after it on the line is a note. */
    public static short[] loadShorts(String name) throws IOException {
        InputStream in = GameEngine.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no resource " + name);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            bytes.write(c);
        }
        in.close();
        String text = new String(bytes.toByteArray(), "UTF-8");
        Vector numbers = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            int space = line.indexOf(' ');
            if (space != -1) {
                line = line.substring(0, space);
            }
            if (line.length() > 0) {
                numbers.addElement(line);
            }
            start = end + 1;
        }
        short[] values = new short[numbers.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Short.parseShort((String) numbers.elementAt(i));
        }
        return values;
    }

    /** decodeLayoutAt for page 0. */
    public static void decodeLayout(int[] table, int[] keys, int[] positions) {
        decodeLayoutAt(0, table, keys, positions);
    }

    /**
     * Resolves a layout table (records of six ints: id, next, mode, text, x, y) against a section
     * read by DataReader: each record whose text has the sign bit set names the entry of that page
     * with the id in its low bits, and gets that entry's index in the strings read, its x and its
     * y. A record with no such entry keeps the sign bit, and the screens draw no text for it.
     */
    public static void decodeLayoutAt(int page, int[] table, int[] keys, int[] positions) {
        for (int record = 0; record + 5 < table.length; record += 6) {
            int text = table[record + 3];
            if ((text & 0x80000000) == 0) {
                continue;
            }
            int key = (page << 16) | (text & 0xFFFF);
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == key) {
                    table[record + 3] = i;
                    table[record + 4] = positions[i * 2];
                    table[record + 5] = positions[i * 2 + 1];
                    break;
                }
            }
        }
    }
}
