package www.tyshu.math;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import plugin.adviewplugin.AdviewPlug;
import plugin.websocket.EchoServer;
import plugin.websocket.WebSocketPlug;

/**
 * The start (mvn -q test -Dtest=Start): launches TyshuMath as Android does, prints the page it
 * loads, plays the page's part for both plug-ins against a local echo server, then closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ActivityController<TyshuMath> controller = Robolectric.buildActivity(TyshuMath.class).setup();
		TyshuMath app = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Loaded: " + shadowOf(app.appView).getLastLoadedUrl());

		AdviewPlug ads = new AdviewPlug();
		ads.initialize(app, app.appView);
		for (String action : new String[] { "Admob_creadt_banner", "Admob_creadt_insert", "Baidu_create_banner" }) {
			System.out.println(action + " returns " + ads.execute(action, new JSONArray("[1]"), printing(action)));
			shadowOf(Looper.getMainLooper()).idle();
		}

		EchoServer server = new EchoServer(0);
		server.start();
		server.started.await();
		WebSocketPlug socket = new WebSocketPlug();
		socket.initialize(app, app.appView);
		CallbackContext open = printing("onOpen"), message = printing("onMessage"), close = printing("onClose");
		socket.execute("onOpen", new JSONArray(), open);
		socket.execute("onMessage", new JSONArray(), message);
		socket.execute("onClose", new JSONArray(), close);
		socket.execute("onError", new JSONArray(), printing("onError"));
		socket.execute("init", new JSONArray().put("ws://127.0.0.1:" + server.getPort()), null);
		open.results.poll(5, TimeUnit.SECONDS);
		socket.execute("send", new JSONArray("[\"1 + 1\"]"), null);
		socket.execute("send", new JSONArray("[\"2 x 3\"]"), null);
		message.results.poll(5, TimeUnit.SECONDS);
		message.results.poll(5, TimeUnit.SECONDS);
		socket.execute("close", new JSONArray(), null);
		close.results.poll(5, TimeUnit.SECONDS);
		socket.onDestroy();
		server.stop();
		controller.destroy();
	}

	private static CallbackContext printing(final String name) {
		return new CallbackContext() {
			@Override
			public void sendPluginResult(PluginResult result) {
				System.out.println(name + ": " + result.getStatus() + " " + result.getMessage());
				super.sendPluginResult(result);
			}
		};
	}
}
