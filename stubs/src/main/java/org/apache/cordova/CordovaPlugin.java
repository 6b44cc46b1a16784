/*
 * Has fewer hooks than Cordova's real class, which also offers onPause and onResume.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/** Stand-in for Cordova 2.x's CordovaPlugin. */
public class CordovaPlugin {
	public CordovaInterface cordova;

	public CordovaWebView webView;

	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}

	public void onReset() {
	}

	public void onDestroy() {
	}
}
