/*
 * Runs a one-time purchase flow as a small state machine kept in static fields: handleEvent moves
 * between states on input bits, paint draws the screen for the current state, and run, on its own
 * thread, posts an order request and maps the returned status code to a new state and message
 * rows. initLayout must run first, after screenWidth is set, because it picks the layout mode and
 * fills the message arrays that handleEvent, run and paint index into. A successful order is saved
 * in a record store so that a later start goes straight to the finished state.
 */
package com.gardelin.game.order;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Only the private constructor creates instances, and each instance exists to run one order
 * request on its own thread; everything else is static.
 */
public final class OrderManager implements Runnable {
	/**
	 * Set while a request thread has been started and its result not yet acknowledged; handleEvent
	 * checks it so one confirmation does not start a second request.
	 */
	private static OrderManager instance;
	/**
	 * Read by initLayout to choose a layout and by paint and drawFrame for positions, so both
	 * sizes must be set before initLayout runs.
	 */
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	/**
	 * 0 checks the stored purchase, 1 shows the intro, 2 waits for the request thread, 3 shows
	 * success and 4 shows failure; 6 is set once the flow is done. Written both by the UI calls
	 * and by the request thread.
	 */
	public static int state = 0;
	/**
	 * Raised when the intro screen is first reached and lowered only when the user confirms the
	 * success screen.
	 */
	public static boolean activationPending = false;
	/** The WAP gateway the request is routed through; the Billing-Gateway property overrides it. */
	public static String gateway = "http://10.0.0.172:80";
	/**
	 * 1, 2 or 3 as chosen by initLayout from screenWidth; it sets the row pitch in paint to 30, 20
	 * or 16 pixels.
	 */
	private static byte layoutMode = 2;
	/**
	 * Inset of the frame from each screen edge, and the top offset of the first text row.
	 */
	private static int margin = 10;
	/**
	 * Purchase flag mirrored in the first byte of record 1 of the buyGame store.
	 */
	private static boolean paid = false;
	/**
	 * Picks which success text state 3 shows: true for a charged order, false for an activation.
	 */
	private static boolean onTrialSuccess = true;
	public static String[] introLines = null;
	public static String[] connectingLines = null;
	public static String[] purchasedLines = null;
	public static String[] activatedLines = null;
	/**
	 * run and the catch block overwrite its last three or four rows with the failure reason, so
	 * every layout gives it at least four rows.
	 */
	public static String[] resultLines = null;
	/**
	 * Value after status= in the last response body; cleared when the failure screen is dismissed.
	 */
	private static String statusCode = "";
	/**
	 * Set after a successful order so a return to state 0 ends the flow without reading the store
	 * again.
	 */
	private static boolean queried = false;
	/**
	 * Soft-key captions set by initLayout and drawn by drawFrame.
	 */
	public static String okLabel = null;
	public static String backLabel = null;
	public static String exitLabel = null;

	/**
	 * Starts run on a new thread at once, so creating an instance is what sends the request.
	 */
	private OrderManager() {
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Throws NumberFormatException for non-numeric text; inside run that lands in the catch block
	 * and shows the network-setup message.
	 */
	private static int parseCode(String text) {
		Integer value = Integer.valueOf(text);
		return value.intValue();
	}

	/**
	 * Sends the order, reads the status from the response body and leaves the outcome in state,
	 * paid and resultLines for handleEvent and paint to pick up.
	 */
	public final void run() {
		Object sendLength = null;
		InputStream inputStream = null;
		String urlText = "http://gmp.i139.cn/bizcontrol/OrderSingleGame?sender=202&cpId=YOUR_CP_ID&cpServiceId=YOUR_CP_SERVICE_ID&channelId=1000";
		String hostHeader = null;
		int hostStart = 0;
		int headStart = 0;

		// Route the request through the WAP gateway and pass the real host in a header
		if ((hostStart = urlText.indexOf("//")) != -1) {
			hostStart += 2;
			int pathStart = urlText.indexOf('/', hostStart);
			if (pathStart != -1) {
				hostHeader = urlText.substring(hostStart, pathStart);
				urlText = new StringBuffer().append(gateway)
						.append(urlText.substring(pathStart)).toString();
			} else {
				// Without a path the request goes to the gateway URL itself and everything after
				// // becomes the host header.
				hostHeader = urlText.substring(hostStart);
				urlText = gateway;
			}
		}

		HttpConnection connection = null;
		try {
			// Mode 1 is Connector.READ, and true asks for timeout exceptions.
			connection = (HttpConnection) Connector.open(urlText, 1, true);
			if (hostHeader != null) {
				connection.setRequestProperty("X-Online-Host", hostHeader);
			}

			connection.setRequestMethod("POST");
			connection.setRequestProperty("accept",
					"application/vnd.oma.dd+xml, */*");
			connection.setRequestProperty("User-Agent",
					"Profile/MIDP-2.0 Configuration/CLDC-1.0");
			// The POST has an empty body; all order parameters travel in the query string.
			connection.setRequestProperty("Content-Length", "0");
			connection.setRequestProperty("Content-Language", "en-US");

			// Only a 200 response opens the body stream; for any other code inputStream stays
			// null.
			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				inputStream = ((InputConnection) connection).openInputStream();
			}

			// getLength gives -1 when the length is unknown, and then no body is read and
			// statusCode keeps its previous value.
			int contentLength = (int) ((ContentConnection) connection)
					.getLength();
			if (contentLength > 0) {
				int totalRead = 0;
				byte[] buffer = new byte[contentLength];
				int bytesRead = 0;
				// Loops because read may return fewer bytes than asked; it stops at the full
				// length or at end of stream.
				while (totalRead != contentLength && bytesRead != -1) {
					bytesRead = inputStream.read(buffer, totalRead,
							contentLength - totalRead);
					totalRead += bytesRead;
				}

				String responseText = new String(buffer);
				String hRetText = responseText.substring(
						responseText.indexOf("hRet=") + 5);
				hRetText.substring(0, hRetText.indexOf("\r"));

				// Trace: a body holding status=1300 followed by \r\n gives statusText starting
				// 1300\r and statusCode 1300; a value with no following \r makes substring throw
				// and ends in the catch block.
				String statusText = responseText.substring(responseText
						.indexOf("status=") + 7);
				statusCode = statusText.substring(0, statusText.indexOf("\r"));
			}

			// 1300 and 1301 lead to the success screen; every other code writes its reason into
			// the last rows of resultLines and moves to state 4.
			if (statusCode.equals("1300")) {
				// 订购成功：保存订购状态并进入购买成功界面。
				onTrialSuccess = true;
				state = 3;
				paid = true;
				savePaid();
				// Marks the order as done for this run of the program, so handleEvent returns 6
				// from state 0 without the store.
				queried = true;
			} else if (statusCode.equals("1301")) {
				// 激活成功：不保存已购买状态，仅进入激活成功界面。
				onTrialSuccess = false;
				state = 3;
				paid = true;
				queried = true;
			} else if (statusCode.equals("1316")) {
				// 您已经定购了包月套餐
				resultLines[resultLines.length - 3] = "请确认您已经";
				resultLines[resultLines.length - 2] = "定购了包月套餐";
				resultLines[resultLines.length - 1] = "状态码：1316";
				state = 4;
			} else if (statusCode.equals("115")) {
				// 您还没有订购本业务，请先订购
				resultLines[resultLines.length - 3] = "您还没有订购本";
				resultLines[resultLines.length - 2] = "业务，请先订购";
				resultLines[resultLines.length - 1] = "状态码：115";
				state = 4;
			} else if (statusCode.equals("118")) {
				// 您已经订购本业务
				resultLines[resultLines.length - 3] = "您已经订购本";
				resultLines[resultLines.length - 2] = "业务";
				resultLines[resultLines.length - 1] = "状态码：118";
				state = 4;
			} else if (statusCode.equals("139")) {
				// 您的手机号码无法使用本业务
				resultLines[resultLines.length - 3] = "您的手机号码无";
				resultLines[resultLines.length - 2] = "法使用本业务";
				resultLines[resultLines.length - 1] = "状态码：139";
				state = 4;
			} else if (statusCode.equals("140")) {
				// 您没有点播本业务
				resultLines[resultLines.length - 3] = "您没有点播本";
				resultLines[resultLines.length - 2] = "业务";
				resultLines[resultLines.length - 1] = "状态码：140";
				state = 4;
			} else if (statusCode.equals("141")) {
				// 您的手机号码无法使用本业务
				resultLines[resultLines.length - 3] = "您的手机号码无";
				resultLines[resultLines.length - 2] = "法使用本业务";
				resultLines[resultLines.length - 1] = "状态码：141";
				state = 4;
			} else if (statusCode.equals("1832")) {
				// 此业务未上线，敬请期待
				resultLines[resultLines.length - 3] = "此业务未上线，";
				resultLines[resultLines.length - 2] = "敬请期待";
				resultLines[resultLines.length - 1] = "状态码：1832";
				state = 4;
			} else if (statusCode.equals("1836")) {
				// 此业务待测试
				resultLines[resultLines.length - 3] = "此业务待测试";
				resultLines[resultLines.length - 2] = "状态码：1836";
				resultLines[resultLines.length - 1] = "";
				state = 4;
			} else if (statusCode.equals("1874")) {
				// 您的手机号码无法使用本业务
				resultLines[resultLines.length - 3] = "您的手机号码无";
				resultLines[resultLines.length - 2] = "法使用本业务";
				resultLines[resultLines.length - 1] = "状态码：1874";
				state = 4;
			} else if (statusCode.equals("1875")) {
				// 无法获取您的手机号，请稍候再试
				resultLines[resultLines.length - 3] = "无法获取您的手";
				resultLines[resultLines.length - 2] = "机号请稍候再试";
				resultLines[resultLines.length - 1] = "状态码：1875";
				state = 4;
			} else if (statusCode.equals("1877")) {
				// 请使用手机访问
				resultLines[resultLines.length - 3] = "请使用手机访问";
				resultLines[resultLines.length - 2] = "状态码：1877";
				resultLines[resultLines.length - 1] = "";
				state = 4;
			} else if (parseCode(statusCode) >= 9000) {
				// 系统繁忙
				resultLines[resultLines.length - 3] = "系统繁忙,";
				resultLines[resultLines.length - 2] = "请您稍后再试";
				resultLines[resultLines.length - 1] = new StringBuffer()
						.append("状态码：").append(parseCode(statusCode))
						.toString();
				state = 4;
			} else {
				// 其他错误码
				resultLines[resultLines.length - 4] = new StringBuffer()
						.append("错误号:").append(statusCode).toString();
				state = 4;
			}

			if (inputStream != null) {
				inputStream.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (Exception exception1) {
			// Any exception from connecting, reading or parsing ends in state 4 with a
			// network-setup hint in the last three rows.
			state = 4;
			resultLines[resultLines.length - 3] = "请确认您已经";
			resultLines[resultLines.length - 2] = "正确地配置了";
			resultLines[resultLines.length - 1] = "手机的上网方式";
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException exception2) {
					exception2.printStackTrace();
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException exception2) {
					exception2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes one byte, 1 or 0, over record 1; create is false, so the store must already exist,
	 * which loadPaid ensures, and failures are only printed.
	 */
	private static void savePaid() {
		byte[] data = new byte[2];
		try {
			RecordStore store = RecordStore.openRecordStore("buyGame", false);
			data[0] = paid ? (byte) 1 : (byte) 0;
			store.setRecord(1, data, 0, 1);
			store.closeRecordStore();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Reads the flag from the first byte of record 1. When the store is missing it creates it with
	 * a single zero byte, which becomes record 1, and writes false to it; any other failure leaves
	 * paid as it was.
	 */
	private static boolean loadPaid() {
		byte[] data = new byte[1];
		try {
			RecordStore store = RecordStore.openRecordStore("buyGame", false);
			data = store.getRecord(1);
			paid = data[0] == 1;
		} catch (RecordStoreNotFoundException exception1) {
			try {
				RecordStore store = RecordStore.openRecordStore("buyGame", true);
				store.addRecord(data, 0, 1);
				store.closeRecordStore();
			} catch (Exception exception2) {
				exception2.printStackTrace();
			}
			paid = false;
			savePaid();
		} catch (Exception exception3) {
			exception3.printStackTrace();
		}
		return paid;
	}

	/**
	 * Moves the flow on from a bitmask of input events and returns 0 to stay in the flow, 6 when
	 * the flow is finished, or -2 when the intro screen is left through bit 2.
	 */
	public static int handleEvent(int event) {
		switch (state) {
		case 0:
			if (queried) {
				return 6;
			}
			loadPaid();
			if (paid) {
				state = 6;
				return 6;
			}
			activationPending = true;
			state = 1;
			break;
		case 1:
			// Bits 64 and 1 confirm; the request thread is created only when no instance is held.
			if ((event & 64) != 0 || (event & 1) != 0) {
				state = 2;
				if (instance == null) {
					instance = new OrderManager();
				}
			}
			// Tested after the confirm bits, so an event carrying both moves to state 2 and still
			// returns -2.
			if ((event & 2) != 0) {
				return -2;
			}
			break;
		case 3:
			// Dropping the reference lets a later confirmation on the intro screen start a fresh
			// request.
			instance = null;
			if ((event & 64) != 0 || (event & 1) != 0) {
				activationPending = false;
				state = 6;
				return 6;
			}
			break;
		case 4:
			instance = null;
			// Any of the three bits dismisses the failure screen, clearing the code and the last
			// four result rows before going back to state 0.
			if ((event & 64) != 0 || (event & 1) != 0 || (event & 2) != 0) {
				state = 0;
				statusCode = "";
				resultLines[resultLines.length - 4] = "";
				resultLines[resultLines.length - 3] = "";
				resultLines[resultLines.length - 2] = "";
				resultLines[resultLines.length - 1] = "";
				state = 0;
			}
			break;
		default:
			break;
		}

		return 0;
	}

	/**
	 * Draws only states 1 to 4; each layout mode repeats the same screens with its own row pitch,
	 * and anchor 17 centres each string horizontally with its top at the given y.
	 */
	public static void paint(Graphics graphics) {
		Graphics g = graphics;
		if (layoutMode == 1) {
			Font font = Font.getFont(0, 0, 8);
			graphics.setFont(font);
			switch (state) {
			case 1:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < introLines.length; i++) {
					g.drawString(introLines[i], screenWidth / 2, margin + i
							* 30, 17);
				}
				g.setColor(16776960);
				// Trace in mode 1 with five intro rows: the rows run from 10 to 130, the prompt
				// sits one blank row lower at 10 + 6*30 = 190 and the exit hint at 220.
				g.drawString("请按确认键激活", screenWidth / 2, margin + (introLines.length + 1) * 30,
						17);
				g.setColor(10066329);
				g.drawString("右软键退出游戏", screenWidth / 2, margin + (introLines.length + 2) * 30,
						17);
				break;
			case 2:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < connectingLines.length; i++) {
					g.drawString(connectingLines[i], screenWidth / 2, margin + i
							* 30, 17);
				}
				break;
			case 3:
				drawFrame(g);
				g.setColor(16777215);
				if (onTrialSuccess) {
					for (int i = 0; i < purchasedLines.length; i++) {
						g.drawString(purchasedLines[i], screenWidth / 2, margin + i
								* 30, 17);
					}
				} else {
					for (int i = 0; i < activatedLines.length; i++) {
						g.drawString(activatedLines[i], screenWidth / 2, margin + i
								* 30, 17);
					}
				}
				g.setColor(16776960);
				// Fixed at 220, just below a seven-row text whose last row is at 10 + 6*30 = 190.
				g.drawString("请按确认键继续", screenWidth / 2, margin + 150 + 60, 17);
				break;
			case 4:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < resultLines.length; i++) {
					g.drawString(resultLines[i], screenWidth / 2, margin + i
							* 30, 17);
				}
				break;
			}
		} else if (layoutMode == 2) {
			Font font = Font.getFont(0, 0, 8);
			graphics.setFont(font);
			switch (state) {
			case 1:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < introLines.length; i++) {
					g.drawString(introLines[i], screenWidth / 2, margin + i
							* 20, 17);
				}
				g.setColor(16776960);
				// With five intro rows at pitch 20 the prompt lands at 10 + 6*20 = 130 and the
				// exit hint at 150.
				g.drawString("请按确认键激活", screenWidth / 2, margin + (introLines.length + 1) * 20,
						17);
				g.setColor(10066329);
				g.drawString("右软键退出游戏", screenWidth / 2, margin + (introLines.length + 2) * 20,
						17);
				break;
			case 2:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < connectingLines.length; i++) {
					g.drawString(connectingLines[i], screenWidth / 2, margin + i
							* 20, 17);
				}
				break;
			case 3:
				drawFrame(g);
				g.setColor(16777215);
				if (onTrialSuccess) {
					for (int i = 0; i < purchasedLines.length; i++) {
						g.drawString(purchasedLines[i], screenWidth / 2, margin + i
								* 20, 17);
					}
				} else {
					for (int i = 0; i < activatedLines.length; i++) {
						g.drawString(activatedLines[i], screenWidth / 2, margin + i
								* 20, 17);
					}
				}
				g.setColor(16776960);
				// Fixed at 150, below six-row texts that end at 10 + 5*20 = 110.
				g.drawString("请按确认键继续", screenWidth / 2, margin + 100 + 40, 17);
				break;
			case 4:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < resultLines.length; i++) {
					g.drawString(resultLines[i], screenWidth / 2, margin + i
							* 20, 17);
				}
				break;
			}
		} else if (layoutMode == 3) {
			Font font = Font.getFont(0, 0, 8);
			graphics.setFont(font);
			switch (state) {
			case 1:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < introLines.length; i++) {
					g.drawString(introLines[i], screenWidth / 2, margin + (i << 4),
							17);
				}
				g.setColor(16776960);
				// No blank row in this mode: with four intro rows the prompt sits at 10 + 64 = 74
				// and the exit hint at 90.
				g.drawString("请按确认键激活", screenWidth / 2, margin + (introLines.length << 4),
						17);
				g.setColor(10066329);
				g.drawString("右软键退出游戏", screenWidth / 2, margin + ((introLines.length + 1) << 4),
						17);
				break;
			case 2:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < connectingLines.length; i++) {
					g.drawString(connectingLines[i], screenWidth / 2, margin + (i << 4),
							17);
				}
				break;
			case 3:
				drawFrame(g);
				g.setColor(16777215);
				if (onTrialSuccess) {
					for (int i = 0; i < purchasedLines.length; i++) {
						// Purchased text is shifted down one row, so its filled rows 0 to 3 run
						// from 26 to 74 and the prompt follows at 90.
						g.drawString(purchasedLines[i], screenWidth / 2, margin + (i << 4)
								+ 16, 17);
					}
					g.setColor(16776960);
					g.drawString("请按确认键继续", screenWidth / 2, margin + 5*16, 17);
				} else {
					for (int i = 0; i < activatedLines.length; i++) {
						// Activation rows start at 10 and end at 74, and the prompt is placed two
						// rows lower at 106.
						g.drawString(activatedLines[i], screenWidth / 2, margin + (i << 4),
								17);
					}
					g.setColor(16776960);
					g.drawString("请按确认键继续", screenWidth / 2, margin + 5*16 + 16, 17);
				}
				break;
			case 4:
				drawFrame(g);
				g.setColor(16777215);
				for (int i = 0; i < resultLines.length; i++) {
					g.drawString(resultLines[i], screenWidth / 2, margin + (i << 4),
							17);
				}
				break;
			}
		}
	}

	/**
	 * Clears an inset rectangle and outlines it one pixel smaller, since drawRect covers width + 1
	 * pixels; at 240 by 320 with margin 10 the fill is 220 by 300 from (10,10). Captions go in the
	 * bottom corners, anchor 36 being bottom-left and 40 bottom-right.
	 */
	private static void drawFrame(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(margin, margin, screenWidth - (margin << 1), screenHeight
				- (margin << 1));
		graphics.setColor(16777215);
		graphics.drawRect(margin, margin, screenWidth - (margin << 1) - 1, screenHeight
				- (margin << 1) - 1);
		if (state == 1 || state == 0) {
			graphics.drawString(okLabel, margin + 1, screenHeight - margin - 1, 36);
			graphics.drawString(exitLabel, screenWidth - margin - 1, screenHeight - margin
					- 1, 40);
		} else if (state == 3) {
			graphics.drawString(okLabel, margin + 1, screenHeight - margin - 1, 36);
		} else if (state == 4) {
			graphics.drawString(backLabel, screenWidth - margin - 1, screenHeight - margin
					- 1, 40);
		}
	}

	/**
	 * Chooses a layout from screenWidth, below 130, below 210 or below 245, and rebuilds every
	 * message array with empty rows around the text to set its vertical position. Widths of 245 or
	 * more leave layoutMode and the arrays as they were.
	 */
	public static void initLayout() {
		if (screenWidth < 130) {
			layoutMode = 3;
			connectingLines = new String[6];
			for (int i = 0; i < 6; i++) {
				connectingLines[i] = "";
			}
			connectingLines[4] = "正在连接网络";
			connectingLines[5] = "请稍候……";
			resultLines = new String[6];
			for (int i = 0; i < 6; i++) {
				resultLines[i] = "";
			}
			resultLines[2] = "激活失败";
			activatedLines = new String[5];
			for (int i = 0; i < 5; i++) {
				activatedLines[i] = "";
			}
			activatedLines[0] = "激活成功";
			activatedLines[1] = "本次激活不扣费";
			activatedLines[2] = "请继续游戏";
			activatedLines[4] = "状态码：1301";
			introLines = new String[4];
			for (int i = 0; i < 4; i++) {
				introLines[i] = "";
			}
			introLines[0] = "欢迎使用该业务";
			introLines[1] = "需联网激活收费";
			introLines[2] = "12元，激活一次";
			introLines[3] = "可终身使用。";
			purchasedLines = new String[6];
			for (int i = 0; i < 6; i++) {
				purchasedLines[i] = "";
			}
			purchasedLines[0] = "您已购买成功";
			purchasedLines[1] = "请继续游戏。";
			purchasedLines[2] = "扣除话费12元";
			purchasedLines[3] = "状态码：1300";
		} else if (screenWidth < 210) {
			layoutMode = 2;
			connectingLines = new String[6];
			for (int i = 0; i < 6; i++) {
				connectingLines[i] = "";
			}
			connectingLines[4] = "正在连接网络";
			connectingLines[5] = "请稍候……";
			resultLines = new String[6];
			for (int i = 0; i < 6; i++) {
				resultLines[i] = "";
			}
			resultLines[1] = "激活失败";
			activatedLines = new String[5];
			for (int i = 0; i < 5; i++) {
				activatedLines[i] = "";
			}
			activatedLines[0] = "激活成功";
			activatedLines[1] = "本次激活不扣费";
			activatedLines[2] = "请继续游戏";
			activatedLines[4] = "状态码：1301";
			introLines = new String[5];
			for (int i = 0; i < 5; i++) {
				introLines[i] = "";
			}
			introLines[1] = "欢迎使用该业务";
			introLines[2] = "需联网激活收费";
			introLines[3] = "12元，激活一次";
			introLines[4] = "可终身使用。";
			purchasedLines = new String[6];
			for (int i = 0; i < 6; i++) {
				purchasedLines[i] = "";
			}
			purchasedLines[1] = "您已购买成功";
			purchasedLines[2] = "请继续游戏。";
			purchasedLines[3] = "扣除话费12元";
			purchasedLines[5] = "状态码：1300";
		} else if (screenWidth < 245) {
			layoutMode = 1;
			connectingLines = new String[6];
			for (int i = 0; i < 6; i++) {
				connectingLines[i] = "";
			}
			connectingLines[4] = "正在连接网络";
			connectingLines[5] = "请稍候……";
			resultLines = new String[7];
			for (int i = 0; i < 7; i++) {
				resultLines[i] = "";
			}
			resultLines[2] = "激活失败";
			activatedLines = new String[7];
			for (int i = 0; i < 7; i++) {
				activatedLines[i] = "";
			}
			activatedLines[1] = "激活成功";
			activatedLines[2] = "本次激活不扣费";
			activatedLines[3] = "请继续游戏";
			activatedLines[6] = "状态码：1301";
			introLines = new String[5];
			for (int i = 0; i < 5; i++) {
				introLines[i] = "";
			}
			introLines[1] = "欢迎使用该业务";
			introLines[2] = "需联网激活收费";
			introLines[3] = "12元，激活一次";
			introLines[4] = "可终身使用。";
			purchasedLines = new String[7];
			for (int i = 0; i < 7; i++) {
				purchasedLines[i] = "";
			}
			purchasedLines[1] = "您已购买成功";
			purchasedLines[2] = "请继续游戏。";
			purchasedLines[4] = "扣除话费12元";
			purchasedLines[6] = "状态码：1300";
		}

		okLabel = "确定";
		backLabel = "返回";
		exitLabel = "退出";
	}
}
