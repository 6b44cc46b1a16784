package org.apache.cordova;

import org.json.JSONObject;

/** Stand-in for Cordova 2.x's PluginResult: a message sent back to the page. */
public class PluginResult {
	public enum Status {
		OK
	}

	private final String message;

	private boolean keepCallback;

	public PluginResult(Status status) {
		this(status, (String) null);
	}

	public PluginResult(Status status, JSONObject message) {
		this(status, message.toString());
	}

	public PluginResult(Status status, String message) {
		this.message = message;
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
