/*
 * Checks the launch URL and screen flag, the ad actions' printed output, and the WebSocket
 * plug-in's open, echo, close and error events, each test on a fresh activity. Socket events are
 * read from the events queue and errors from the errors queue, with each poll waiting up to five
 * seconds.
 */
package www.tyshu.math;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.adviewplugin.AdviewPlug;
import plugin.websocket.EchoServer;
import plugin.websocket.WebSocketPlug;

@RunWith(RobolectricTestRunner.class)
public class TyshuMathTest {
	private final TyshuMath app = Robolectric.buildActivity(TyshuMath.class).setup().get();

	/**
	 * Separate contexts keep onError results apart from open, message and close results.
	 */
	private final CallbackContext events = new CallbackContext(), errors = new CallbackContext();

	@Test
	public void launchLoadsThePageWithItsVersionAndKeepsTheScreenOn() {
		assertEquals("file:///android_asset/web/tyshu/android/math/index.html?v=1.0&appName=tyshu&adView=google&packageName=www.tyshu.math",
				shadowOf(app.appView).getLastLoadedUrl());
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void adActionsReachTheHandler() throws Exception {
		AdviewPlug ads = new AdviewPlug();
		ads.initialize(app, app.appView);
		assertTrue(ads.execute("Baidu_create_banner", new JSONArray(), events));
		// Baidu_create_banner returns true and leaves no message with what 0 on UiThreadHandler.
		assertFalse(UiThreadHandler.getInstance().hasMessages(0));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured only until the main looper has run the two Admob actions' messages,
		// and is restored before the assertion.
		System.setOut(new PrintStream(printed, true));
		ads.execute("Admob_creadt_banner", new JSONArray(), events);
		ads.execute("Admob_creadt_insert", new JSONArray(), events);
		shadowOf(Looper.getMainLooper()).idle();
		System.setOut(out);
		assertEquals("========ADMOB_BANNER=== \n========CREATE_ADMOB_FULL_SCREEN=== \n", printed.toString());
	}

	@Test
	public void webSocketTextComesBackAndCloseIsReported() throws Exception {
		EchoServer server = new EchoServer(0);
		server.start();
		server.started.await();
		WebSocketPlug socket = socket();
		String url = "ws://127.0.0.1:" + server.getPort();
		socket.execute("init", new JSONArray().put(url), null);
		assertNotNull(events.results.poll(5, SECONDS));
		socket.execute("init", new JSONArray().put(url), null); // the first one's close and the new open
		assertNotNull(events.results.poll(5, SECONDS));
		assertNotNull(events.results.poll(5, SECONDS));
		socket.execute("send", new JSONArray().put("1 + 1"), null);
		PluginResult echo = events.results.poll(5, SECONDS);
		assertEquals("{\"data\":\"1 + 1\"}", echo.getMessage());
		// keepCallback stays on so the onMessage callback can fire again.
		assertTrue(echo.getKeepCallback());
		socket.execute("close", new JSONArray(), null);
		// A close is reported with an empty data field.
		assertEquals("{\"data\":\"\"}", events.results.poll(5, SECONDS).getMessage());
		server.stop();
	}

	@Test
	public void webSocketErrorsReachOnError() throws Exception {
		WebSocketPlug socket = socket();
		// Sending before any init gives connect_error.
		socket.execute("send", new JSONArray().put("1 + 1"), null);
		assertEquals("connect_error", type());
		// A send with no argument gives system_error.
		socket.execute("send", new JSONArray(), null);
		assertEquals("system_error", type());
		// Binding to port 0 and then closing gives a port with nothing listening, so the
		// connection fails; that error has an empty type.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		socket.execute("init", new JSONArray().put("ws://127.0.0.1:" + closed.getLocalPort()), null);
		assertEquals("", type());
	}

	private String type() throws Exception {
		// A missing error makes poll return null after five seconds, so getMessage throws and the
		// test fails.
		return new JSONObject(errors.results.poll(5, SECONDS).getMessage()).getString("type");
	}

	private WebSocketPlug socket() throws Exception {
		WebSocketPlug socket = new WebSocketPlug();
		socket.initialize(app, app.appView);
		// Callbacks are registered before init, so the first open is already captured.
		socket.execute("onOpen", new JSONArray(), events);
		socket.execute("onMessage", new JSONArray(), events);
		socket.execute("onClose", new JSONArray(), events);
		socket.execute("onError", new JSONArray(), errors);
		return socket;
	}
}
