package org.apache.cordova;

import org.json.JSONObject;

/** Stand-in for Cordova 2.x's PluginResult: a message sent back to the page. */
public class PluginResult {
	public enum Status {
		OK
	}

	private String message;

	private boolean keepCallback;

	/**
	 * Leaves the message null; Cordova's builds it from the status.
	 */
	public PluginResult(Status status) {
	}

	public PluginResult(Status status, JSONObject message) {
		this.message = message.toString();
	}

	public String getMessage() {
		return message;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}
}
