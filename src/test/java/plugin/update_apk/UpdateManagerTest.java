package plugin.update_apk;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import www.tyshu.math.TyshuMath;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private static final byte[] APK = "apk bytes ".repeat(500).getBytes();

	private final CountDownLatch versionServed = new CountDownLatch(1);

	private HttpServer server;

	private TyshuMath app;

	/** Serves the version file with this versionCode and the APK, and starts the app's check on it. */
	private void check(int versionCode) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String address = "http://127.0.0.1:" + server.getAddress().getPort();
		byte[] version = ("{\"versionCode\": " + versionCode + ", \"url\": \"" + address + "/app.apk\"}").getBytes();
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals("/app.apk") ? APK : version;
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			versionServed.countDown();
		});
		server.start();
		app = Robolectric.buildActivity(TyshuMath.class).setup().get();
		TyshuMath.manager.checkUpdate(address + "/version.json");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		check(2);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowActivity activity = shadowOf(app);
		await(() -> activity.peekNextStartedActivity() != null);
		Intent install = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(Paths.get(install.getData().getPath())));
		assertEquals(100, UpdateManager.mProgress.getProgress());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		check(1);
		versionServed.await(5, SECONDS);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Runs the main looper until done holds, for at most five seconds. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
