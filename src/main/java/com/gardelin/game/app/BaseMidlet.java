/*
 * Base MIDlet whose engine comes from a subclass hook and is closed in destroyApp. openLink hands
 * the subclass's URL to platformRequest, then quits. quit calls destroyApp itself before
 * notifyDestroyed, because the platform does not call destroyApp after notifyDestroyed.
 */
package com.gardelin.game.app;

import com.gardelin.engine.scene.ResourceReader;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class BaseMidlet extends MIDlet {
    /**
     * This runs before any subclass field initializers, so createEngine cannot rely on them.
     */
    private ResourceReader engine = createEngine();

    protected abstract ResourceReader createEngine();

    protected abstract String getLinkUrl();

    public final void openLink() {
        String link = getLinkUrl();
        try {
            this.platformRequest(link);
            quit();
        } catch (ConnectionNotFoundException error) {
            error.printStackTrace();
        }
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        this.engine.close();
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
    }

    public final void quit() {
        try {
            destroyApp(false);
        } catch (Exception error) {
            error.printStackTrace();
        }
        this.notifyDestroyed();
    }
}
