package org.apache.cordova;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.widget.LinearLayout;

/** Stand-in for Cordova 2.x's DroidGap: an Activity showing the page in appView, held by root. */
public class DroidGap extends Activity implements CordovaInterface {
	public CordovaWebView appView;

	public LinearLayout root;

	public void init() {
		root = new LinearLayout(this);
		appView = new CordovaWebView(this);
		root.addView(appView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		setContentView(root);
	}

	public void loadUrl(String url) {
		// Needs init() first; Cordova's DroidGap calls init() itself when appView is null.
		appView.loadUrl(url);
	}
}
