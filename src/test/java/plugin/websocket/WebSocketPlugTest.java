package plugin.websocket;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import www.tyshu.math.TyshuMath;

@RunWith(RobolectricTestRunner.class)
public class WebSocketPlugTest {
	private final WebSocketPlug socket = new WebSocketPlug();

	private final CallbackContext open = new CallbackContext(), message = new CallbackContext(),
			close = new CallbackContext(), error = new CallbackContext();

	@Before
	public void register() throws Exception {
		TyshuMath app = Robolectric.buildActivity(TyshuMath.class).setup().get();
		socket.initialize(app, app.appView);
		socket.execute("onOpen", new JSONArray(), open);
		socket.execute("onMessage", new JSONArray(), message);
		socket.execute("onClose", new JSONArray(), close);
		socket.execute("onError", new JSONArray(), error);
	}

	@Test
	public void textSentComesBackAndCloseIsReported() throws Exception {
		EchoServer server = new EchoServer(0);
		server.start();
		server.started.await();
		try {
			socket.execute("init", new JSONArray().put("ws://127.0.0.1:" + server.getPort()), null);
			assertNotNull(open.results.poll(5, SECONDS));
			socket.execute("send", new JSONArray().put("1 + 1"), null);
			PluginResult echo = message.results.poll(5, SECONDS);
			assertEquals("1 + 1", new JSONObject(echo.getMessage()).getString("data"));
			assertTrue(echo.getKeepCallback());
			socket.execute("close", new JSONArray(), null);
			assertNotNull(close.results.poll(5, SECONDS));
		} finally {
			server.stop();
		}
	}

	@Test
	public void sendWithoutTextIsASystemError() throws Exception {
		socket.execute("send", new JSONArray(), null);
		assertEquals("system_error", type(error.results.poll()));
	}

	@Test
	public void unreachableAddressReachesOnError() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		socket.execute("init", new JSONArray().put("ws://127.0.0.1:" + closed.getLocalPort()), null);
		assertEquals("", type(error.results.poll(5, SECONDS)));
	}

	private static String type(PluginResult result) throws Exception {
		return new JSONObject(result.getMessage()).getString("type");
	}
}
