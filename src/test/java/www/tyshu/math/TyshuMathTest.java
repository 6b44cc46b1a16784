package www.tyshu.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.adviewplugin.AdviewPlug;

@RunWith(RobolectricTestRunner.class)
public class TyshuMathTest {
	private final TyshuMath app = Robolectric.buildActivity(TyshuMath.class).setup().get();

	private final AdviewPlug ads = new AdviewPlug();

	@Test
	public void launchLoadsThePageWithItsVersionAndKeepsTheScreenOn() {
		assertEquals("file:///android_asset/web/tyshu/android/math/index.html?v=1.0&appName=tyshu&adView=google&packageName=www.tyshu.math",
				shadowOf(app.appView).getLastLoadedUrl());
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(Looper.getMainLooper(), UiThreadHandler.getInstance().getLooper());
	}

	@Test
	public void eachAdmobActionPrintsItsOwnLineAlone() throws Exception {
		assertEquals("========ADMOB_BANNER===", printed("Admob_creadt_banner"));
		assertEquals("========CREATE_ADMOB_FULL_SCREEN===", printed("Admob_creadt_insert"));
	}

	@Test
	public void baiduBannerWithoutArgumentSendsNothing() throws Exception {
		ads.initialize(app, app.appView);
		assertTrue(ads.execute("Baidu_create_banner", new JSONArray(), new CallbackContext()));
		assertFalse(UiThreadHandler.getInstance().hasMessages(0));
	}

	private String printed(String action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ads.initialize(app, app.appView);
			ads.execute(action, new JSONArray(), new CallbackContext());
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}
}
