/*
 * Main Cordova activity. On creation it configures WebView caching, records the screen size and
 * reads the package's version and name. It then loads the bundled index.html with those values as
 * query parameters. Afterwards it publishes itself as a static instance, creates the
 * UiThreadHandler singleton on the main thread and starts an update check. A Flurry session opened
 * in onCreate is ended in onDestroy.
 */
package www.tyshu.math;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import org.apache.cordova.DroidGap;

import plugin.update_apk.UpdateManager;

public class TyshuMath extends DroidGap {
	private static TyshuMath self;

	public static UpdateManager manager;

	public int screenWidth;

	public int screenHeigh;

	public LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before loadUrl so that the cache settings already apply to the first page load.
		initCacher();
		String version = null;
		
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;

		String packageNames=null;
		
		// 获取当前版本信息
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = info.versionName;
			packageNames=info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// With versionName 1.0, the URL ends in ?v=1.0&appName=tyshu&adView=google&packageName=
		// followed by the package name; if the lookup failed, both values appear as the text null.
		super.loadUrl("file:///android_asset/web/tyshu/android/math/index.html"+"?"+"v="+version+"&"+"appName="+"tyshu"+"&"+"adView="+"google"+"&"+"packageName="+packageNames);
		layout = root;
		// self is assigned only here, so getInstance returns null until onCreate reaches this
		// point.
		self = this;
		// Must run before any plugin posts a message, because AdviewPlug calls getInstance() on
		// the handler; it is created here on the main thread.
		UiThreadHandler.init();
		manager = new UpdateManager();
		manager.checkUpdate(getString(R.string.update_url));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置屏幕常亮
		// getInstance() already returns this activity because self was assigned above.
		FlurryAgent.onStartSession(getInstance(), "YOUR_FLURRY_API_KEY");
		FlurryAgent.setReportLocation(true);
	}
	
	
	
	public static TyshuMath getInstance() {
		return self;
	}

	@Override
	public void onDestroy() {
		FlurryAgent.onEndSession(getInstance());
		super.onDestroy();
	}

	// enable cache
	private void initCacher() {
		super.init();
		WebSettings settings = appView.getSettings();
		// 设置数据文件目录
		String dir = getCacheDir().getAbsolutePath();
		// Cache File parent path
		settings.setAppCachePath(dir);
		// 设置网页数据最大值
		settings.setAppCacheMaxSize(999999999L);
		settings.setAllowFileAccess(true);// 允许文件访问
		settings.setAppCacheEnabled(true);// 允许缓存
	}


	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
