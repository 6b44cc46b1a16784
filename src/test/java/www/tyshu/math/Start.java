/*
 * Drives the activity, the ad actions and a WebSocket session against a local EchoServer in one
 * Robolectric run, printing what comes back instead of asserting it.
 */
package www.tyshu.math;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.adviewplugin.AdviewPlug;
import plugin.websocket.EchoServer;
import plugin.websocket.WebSocketPlug;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		var controller = Robolectric.buildActivity(TyshuMath.class).setup();
		TyshuMath app = controller.get();
		System.out.println("Loaded: " + shadowOf(app.appView).getLastLoadedUrl());
		CallbackContext events = new CallbackContext();
		AdviewPlug ads = new AdviewPlug();
		ads.initialize(app, app.appView);
		for (String action : new String[] { "Admob_creadt_banner", "Admob_creadt_insert", "Baidu_create_banner" }) {
			System.out.println(action + ": " + ads.execute(action, new JSONArray("[1]"), events));
			// Runs whatever the action posted to the main looper before the next action.
			shadowOf(Looper.getMainLooper()).idle();
		}
		EchoServer server = new EchoServer(0);
		server.start();
		// Waits until the server is listening, so getPort() gives the port it actually bound.
		server.started.await();
		WebSocketPlug socket = new WebSocketPlug();
		socket.initialize(app, app.appView);
		for (String event : new String[] { "onOpen", "onMessage", "onClose", "onError" }) {
			// Each event gets a context that prints its result and forwards it into events, where
			// the polls below wait for it.
			socket.execute(event, new JSONArray(), page(event, events));
		}
		socket.execute("init", new JSONArray().put("ws://127.0.0.1:" + server.getPort()), null);
		// Each poll waits up to five seconds for one event: the open here, then the two echoes,
		// then the close; a timeout only returns null.
		events.results.poll(5, SECONDS);
		socket.execute("send", new JSONArray().put("1 + 1"), null);
		socket.execute("send", new JSONArray().put("2 x 3"), null);
		events.results.poll(5, SECONDS);
		events.results.poll(5, SECONDS);
		socket.execute("close", new JSONArray(), null);
		events.results.poll(5, SECONDS);
		socket.onDestroy();
		server.stop();
		controller.destroy();
	}

	private static CallbackContext page(final String name, final CallbackContext events) {
		return new CallbackContext() {
			public void sendPluginResult(PluginResult result) {
				System.out.println(name + ": " + result.getMessage());
				events.results.add(result);
			}
		};
	}
}
