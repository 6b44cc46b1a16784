package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

/** Stand-in for Cordova 2.x's CordovaWebView: the WebView that shows the page. */
public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		// Only WebView's setup runs; Cordova's also configures its settings and bridge.
		super(context);
	}
}
