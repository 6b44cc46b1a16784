/*
 * checkUpdate reads the version JSON on a worker thread and, if its versionCode beats the
 * installed one, stores the APK address and posts TOOLTIP_SHOW to UiThreadHandler.
 * showDownloadDialog saves the APK to the cache on another thread, posting DOWNLOAD per chunk and
 * DOWNLOAD_FINISH at the end, and installApk hands the file to the installer. All fields are
 * static and shared by these steps, so installApk needs showDownloadDialog to have run first.
 */
package plugin.update_apk;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.json.JSONObject;

import www.tyshu.math.TyshuMath;
import www.tyshu.math.UiThreadHandler;

/**
 * A version file {"versionCode": N, "url": "<new APK>"} with N above the installed versionCode
 * brings a notice; updating downloads the APK with a progress bar and hands it to the installer.
 */
public class UpdateManager {
	/**
	 * send() carries these codes in Message.arg1, not in Message.what.
	 */
	private final static int DOWNLOAD = 3;

	private final static int DOWNLOAD_FINISH = 4;

	private final static int TOOLTIP_SHOW = 5;

	public static ProgressBar mProgress;

	/**
	 * Percentage of the bytes saved so far, written by the download thread just before each
	 * DOWNLOAD message.
	 */
	public static int progress;

	private static String apkUrl;

	private static File apkFile;

	private static AlertDialog downloadDialog;

	public void checkUpdate(final String versionUrl) {
		new Thread(() -> {
			try {
				// The \A delimiter makes next() return the whole response as one token; an empty
				// body throws and lands in the catch below.
				JSONObject version = new JSONObject(new Scanner(new URL(versionUrl).openStream(), "UTF-8").useDelimiter("\\A").next());
				TyshuMath app = TyshuMath.getInstance();
				// Only a strictly higher code counts: an equal or lower version leaves apkUrl
				// unchanged and posts nothing.
				if (version.getInt("versionCode") > app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode) {
					apkUrl = version.getString("url");
					send(TOOLTIP_SHOW);
				}
			} catch (Exception e) {
				// Network, JSON and package errors are only printed, so the user sees no notice.
				e.printStackTrace();
			}
		}).start();
	}

	public static void showNoticeDialog() {
		new AlertDialog.Builder(TyshuMath.getInstance()).setTitle("Update").setMessage("A new version is available.")
				.setPositiveButton("Update", (dialog, which) -> showDownloadDialog()).setNegativeButton("Later", null).show();
	}

	private static void showDownloadDialog() {
		TyshuMath app = TyshuMath.getInstance();
		// The horizontal style draws a bar that shows a value; max 100 matches the percentage kept
		// in progress.
		mProgress = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		downloadDialog = new AlertDialog.Builder(app).setTitle("Downloading").setView(mProgress).show();
		apkFile = new File(app.getExternalCacheDir(), "update.apk");
		new Thread(() -> {
			try {
				URLConnection connection = new URL(apkUrl).openConnection();
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(apkFile);
				byte[] buffer = new byte[1024];
				int done = 0;
				for (int count; (count = in.read(buffer)) > 0;) {
					out.write(buffer, 0, count);
					done += count;
					// The long product keeps done * 100 from overflowing int once past about 21
					// MB; 2500 of 5000 bytes gives 2500 * 100 / 5000 = 50.
					progress = (int) (done * 100L / length);
					send(DOWNLOAD);
				}
				out.close();
				in.close();
				// Posted only after both streams close, so the file is complete when the installer
				// reads it.
				send(DOWNLOAD_FINISH);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	public static void installApk() {
		// downloadDialog and apkFile are set by showDownloadDialog; if that has not run, this line
		// throws.
		downloadDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		TyshuMath.getInstance().startActivity(intent);
	}

	private static void send(int code) {
		Message msg = new Message();
		msg.arg1 = code;
		UiThreadHandler.getInstance().sendMessage(msg);
	}
}
