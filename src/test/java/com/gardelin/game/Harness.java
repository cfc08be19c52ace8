package com.gardelin.game;

import static org.junit.Assert.assertTrue;

import com.gardelin.engine.scene.BaseScreen;
import com.gardelin.game.app.BaseMidlet;
import com.gardelin.game.order.GameEngine;
import com.gardelin.game.screen.MenuScreen;
import com.gardelin.game.screen.SplashScreen;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the real MIDlet in MicroEmulator's headless mode and presses its keys. */
public final class Harness {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    public final GameEngine engine;

    private Harness(GameEngine engine) {
        this.engine = engine;
    }

    /** Starts the game with the purchase check pointed at the given gateway. */
    public static Harness start(String gateway) throws Exception {
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            out.write("MIDlet-Name: test\nBilling-Gateway: " + gateway + "\nLink-URL: http://127.0.0.1:9/more\n");
        }
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(),
                "com.gardelin.game.app.GameMidlet"});
        BaseMidlet midlet = (BaseMidlet) MIDletBridge.getCurrentMIDlet();
        Harness game = new Harness((GameEngine) get(midlet, BaseMidlet.class, "engine"));
        game.waitFor(() -> game.screen() != null);
        return game;
    }

    /** Starts the game with the record store saying paid, and walks through the splash to the menu. */
    public static Harness atMenu() throws Exception {
        Harness game = start("http://127.0.0.1:9");
        setPaid();
        game.throughSplash();
        game.waitFor(() -> game.screen() instanceof MenuScreen && game.is("active") && game.idle()
                && game.<Byte>get("mainMenuFrames") == 1);
        return game;
    }

    /** Test code's one way past the purchase check: the record store says paid. */
    public static void setPaid() throws Exception {
        RecordStore store = RecordStore.openRecordStore("buyGame", true);
        store.addRecord(new byte[] {1}, 0, 1);
        store.closeRecordStore();
    }

    /** Answers the splash's "sound on?" with fire and leaves the splash with one more key. */
    public void throughSplash() throws Exception {
        waitFor(() -> screen() instanceof SplashScreen && is("messageShown"));
        press(FIRE);
        press(FIRE);
    }

    /** Opens the top menu's row: moves the highlight there, selects it and waits for the page. */
    public void openRow(int row) throws Exception {
        while (this.<Integer>get("curMenu") != row) {
            press(DOWN);
        }
        int stage = this.<int[]>get("_MOPageVars")[row * 6 + 1];
        press(FIRE);
        waitFor(() -> screen() instanceof MenuScreen && this.<Integer>get("stage") == stage && idle());
    }

    /** True once the menu's slides have ended. */
    public boolean idle() throws Exception {
        return this.<Integer>get("infoState") == 0;
    }

    /** Waits until the MIDlet has told the platform it is destroyed. */
    public void waitForMidletDestroyed() throws Exception {
        Object midlet = get(this.engine, null, "midlet");
        waitFor(() -> (Boolean) get(midlet, MIDlet.class, "destroyed"));
    }

    public void stop() {
        this.engine.close();
    }

    public BaseScreen screen() {
        return this.engine.canvas.screen;
    }

    public void press(int keyCode) throws Exception {
        hold(keyCode);
        release(keyCode);
    }

    public void hold(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        frames(3);
    }

    public void release(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        frames(3);
    }

    public void frames(int count) throws InterruptedException {
        Thread.sleep(count * 60L);
    }

    public void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20L);
        }
    }

    /** Paints the current screen into an image, as the canvas does. */
    public void paint() {
        Image image = Image.createImage(176, 220);
        synchronized (this.engine.canvas) {
            screen().paint(image.getGraphics());
        }
    }

    /** A field of the current screen, private ones too. */
    public <T> T get(String name) throws Exception {
        BaseScreen screen = screen();
        return (T) get(screen, null, name);
    }

    public boolean is(String name) throws Exception {
        return this.<Boolean>get(name);
    }

    public static void set(Class type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object get(Object owner, Class type, String name) throws Exception {
        for (Class c = type != null ? type : owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
