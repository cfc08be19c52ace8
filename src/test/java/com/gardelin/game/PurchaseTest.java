/*
 * Drives the purchase flow end to end through Harness against local HTTP gateways, checking
 * OrderManager's state, its resultLines and the paid byte kept in the buyGame record store. Each
 * test starts the game unpaid and goes through the splash until OrderManager reaches state 1 with
 * activationPending set. It then presses keys and waits for the next state. OrderManager keeps its
 * flags, instance and state in static fields, so forgetEarlierChecks clears them before every
 * test, and stop shuts down the game and any server afterwards.
 */
package com.gardelin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardelin.game.order.OrderManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PurchaseTest {
    private Harness game;
    private HttpServer server;

    @Before
    public void forgetEarlierChecks() throws Exception {
        // Fields are set by name so that a query or payment result cached by an earlier test
        // cannot short-circuit this test's activation check.
        Harness.set(OrderManager.class, "queried", false);
        Harness.set(OrderManager.class, "paid", false);
        Harness.set(OrderManager.class, "instance", null);
        // Reset so that a waitFor on state cannot be satisfied by a value left over from the
        // previous test.
        OrderManager.state = 0;
    }

    @After
    public void stop() {
        if (this.game != null) {
            this.game.stop();
        }
        if (this.server != null) {
            this.server.stop(0);
        }
    }

    /** A gateway that lies among the tests alone, answering the given status. */
    private String gatewayAnswering(String status) throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start, so tests never
        // collide on a fixed port.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            // Every request gets the same CRLF-terminated body, hRet=0 then the given status, and
            // the request body is never read.
            byte[] body = ("hRet=0\r\nstatus=" + status + "\r\n").getBytes("US-ASCII");
            // A positive length makes HttpServer send a fixed Content-Length instead of a chunked
            // body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        this.server.start();
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    /** Starts the game unpaid and waits for the activation intro. */
    private void startAtIntro(String gateway) throws Exception {
        this.game = Harness.start(gateway);
        game.throughSplash();
        game.waitFor(() -> OrderManager.state == 1 && OrderManager.activationPending);
        game.paint();
    }

    /**
     * Reads byte 0 of record 1. With false, openRecordStore throws if the store does not exist, so
     * the call also proves that the game created it.
     */
    private byte paidRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("buyGame", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record[0];
    }

    private void pressAndWaitForState(int key, int state) throws Exception {
        game.press(key);
        game.waitFor(() -> OrderManager.state == state);
        game.paint();
    }

    @Test
    public void unpaidThroughTheStandInShowsItsStatusThenTheIntroThenTheNetworkError() throws Exception {
        int port;
        // A socket is bound to port 0 only to learn a free port, then closed so the gateway
        // process can take it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the gateway source file with the current JDK's launcher, and inheritIO puts its
        // request log into the test output.
        Process stub = new ProcessBuilder(java, "stubs/BillingGateway.java", "" + port).inheritIO().start();
        try {
            // Polls every 100 ms for up to 20 seconds until a connection succeeds, and the assert
            // fails the test if the process never listens.
            long end = System.currentTimeMillis() + 20000L;
            while (true) {
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    assertTrue(System.currentTimeMillis() < end);
                    Thread.sleep(100L);
                }
            }
            startAtIntro("http://127.0.0.1:" + port);
            pressAndWaitForState(Harness.FIRE, 4);
            // This gateway answers status 115, so the last result line carries that number.
            assertEquals("状态码：115", OrderManager.resultLines[OrderManager.resultLines.length - 1]);
            pressAndWaitForState(Harness.FIRE, 1);
            // The unpaid answer leaves the stored paid byte at 0.
            assertEquals(0, paidRecord());
        } finally {
            // destroy followed by waitFor closes the port before the next press, so the request
            // below finds nothing listening.
            stub.destroy();
            stub.waitFor();
        }
        pressAndWaitForState(Harness.FIRE, 4);
        // With no server the request fails to connect, and the result screen ends with a different
        // line instead of a status code.
        assertEquals("手机的上网方式", OrderManager.resultLines[OrderManager.resultLines.length - 1]);
    }

    @Test
    public void status1300SavesPaidAndTheNextMenuEntryPassesAtOnce() throws Exception {
        startAtIntro(gatewayAnswering("1300"));
        // SOFT1 at the intro also sends the request, and status 1300 leads to state 3 and writes 1
        // into the record.
        pressAndWaitForState(Harness.SOFT1, 3);
        assertEquals(1, paidRecord());
        game.press(Harness.FIRE);
        game.waitFor(() -> game.<Byte>get("mainMenuFrames") == 1);
        // Clearing the in-memory flags means the 6 from handleEvent(0) has to come from the saved
        // record rather than from this run's flags.
        Harness.set(OrderManager.class, "queried", false);
        Harness.set(OrderManager.class, "paid", false);
        assertEquals(6, OrderManager.handleEvent(0));
    }

    @Test
    public void status1301PassesThisRunWithoutSavingPaid() throws Exception {
        startAtIntro(gatewayAnswering("1301"));
        pressAndWaitForState(Harness.FIRE, 3);
        game.press(Harness.FIRE);
        game.waitFor(() -> game.<Byte>get("mainMenuFrames") == 1);
        // Status 1301 reaches the same state 3 but keeps the record at 0, while handleEvent(0)
        // still returns 6 because this run's flags are left set.
        assertEquals(0, paidRecord());
        assertEquals(6, OrderManager.handleEvent(0));
    }

    @Test
    public void anErrorStatusShowsItsNumberAndReturnsToTheIntro() throws Exception {
        startAtIntro(gatewayAnswering("9003"));
        pressAndWaitForState(Harness.FIRE, 4);
        // Indices 3 to 5 hold the two message lines and then the status line, and subList(3, 6)
        // excludes index 6.
        assertEquals(Arrays.asList("系统繁忙,", "请您稍后再试", "状态码：9003"), Arrays.asList(OrderManager.resultLines).subList(3, 6));
        pressAndWaitForState(Harness.SOFT2, 1);
    }

    @Test
    public void exitDialogNoReturnsToTheIntroAndConfirmOpensTheLinkAndQuits() throws Exception {
        startAtIntro("http://127.0.0.1:9");
        // SOFT2 at the intro opens the exit dialog with mainMenuFrames at 2, and SOFT1 there
        // answers no and returns it to 0.
        game.press(Harness.SOFT2);
        assertEquals(2, (byte) game.<Byte>get("mainMenuFrames"));
        game.paint();
        game.press(Harness.SOFT1);
        assertEquals(0, (byte) game.<Byte>get("mainMenuFrames"));
        // Two SOFT2 presses reach actItem 2, and SOFT1 then confirms, so the test ends only once
        // the MIDlet is destroyed.
        game.press(Harness.SOFT2);
        game.press(Harness.SOFT2);
        assertEquals(2, (byte) game.<Byte>get("actItem"));
        game.paint();
        game.press(Harness.SOFT1);
        game.waitForMidletDestroyed();
    }
}
