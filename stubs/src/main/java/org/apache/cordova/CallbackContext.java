package org.apache.cordova;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Stand-in for Cordova 2.x's CallbackContext: keeps the results sent, for the page's part to read. */
public class CallbackContext {
	public final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK));
	}

	/**
	 * Only queues the result; Cordova's sends it to the page's JavaScript.
	 */
	public void sendPluginResult(PluginResult result) {
		results.add(result);
	}
}
