/*
 * Runs the update flow in Robolectric against a local HTTP server bound to the host and port of
 * the app's update_url, which answers .apk paths with APK and every other path with the version
 * file.
 */
package plugin.update_apk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import www.tyshu.math.R;
import www.tyshu.math.TyshuMath;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	/**
	 * 5000 bytes: more than one 1024-byte read, and a final progress of 5000 * 100 / 5000 = 100.
	 */
	private static final byte[] APK = "apk bytes ".repeat(500).getBytes();

	private HttpServer server;

	/** Serves this versionCode and the APK where update_url points, then launches the app. */
	private TyshuMath launchWith(int versionCode) throws Exception {
		URI versionFile = URI.create(RuntimeEnvironment.getApplication().getString(R.string.update_url));
		// The APK address is resolved against the version file's URL, so it reaches this same
		// server.
		String version = "{\"versionCode\": " + versionCode + ", \"url\": \"" + versionFile.resolve("app.apk") + "\"}";
		server = HttpServer.create(new InetSocketAddress(versionFile.getHost(), versionFile.getPort()), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().endsWith(".apk") ? APK : version.getBytes();
			// The length is sent as Content-Length, which the download divides by to compute
			// progress.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return Robolectric.buildActivity(TyshuMath.class).setup().get();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		TyshuMath app = launchWith(2);
		runMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The positive button is Update, which opens the download dialog and starts the download
		// thread.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runMainLooperUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(Paths.get(install.getData().getPath())));
		assertEquals(100, UpdateManager.mProgress.getProgress());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		launchWith(1);
		// A condition that is never true runs all 500 rounds, giving the check about five seconds
		// to post a notice.
		runMainLooperUntil(() -> false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up silently after 500 rounds of 10 ms; the assertions that follow then report the
		// timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
