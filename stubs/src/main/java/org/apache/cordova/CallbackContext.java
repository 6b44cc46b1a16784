package org.apache.cordova;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for Cordova 2.x's CallbackContext: keeps each result a plug-in sends, for whoever
 * plays the page's part.
 */
public class CallbackContext {
	public final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<PluginResult>();

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK));
	}

	public void sendPluginResult(PluginResult result) {
		results.add(result);
	}
}
