/*
 * Singleton Handler that performs work posted by plugins and by the update manager, dispatching on
 * msg.arg1 only. Codes 0–2 and 6 match AdviewPlug's constants. Codes 3–5 drive UpdateManager's
 * progress bar, APK install and notice dialog through its static members.
 */
package www.tyshu.math;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import plugin.adviewplugin.AdviewPlug;
import plugin.update_apk.UpdateManager;

import www.tyshu.cn.adview.BaiduAdview;

@SuppressLint("HandlerLeak")
public class UiThreadHandler extends Handler {
	private static UiThreadHandler self;

	private final int CREATE_BANNER = 0;

	private final int REMOVE_BANNER = 1;

	private final int CHANGE_BANNER = 2;

	private final static int DOWNLOAD = 3;

	private final static int DOWNLOAD_FINISH = 4;
	
	private final static int TOOLTIP_SHOW = 5;

	private final static int ADMOB_BANNER = 6;
	
	public BaiduAdview baidu=new BaiduAdview();
	
	/**
	 * Each call replaces the singleton. The no-argument Handler constructor binds to the calling
	 * thread's Looper, so this must be called from the main thread.
	 */
	public static void init() {
		self = new UiThreadHandler();
	}

	public static UiThreadHandler getInstance() {
		return self;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {

		case CREATE_BANNER:
			break;

		case REMOVE_BANNER:
			break;

		case CHANGE_BANNER:
			break;
			
		case DOWNLOAD:
			// Copies UpdateManager's static progress value into its progress bar, so the bar must
			// exist before a DOWNLOAD message arrives.
			UpdateManager.mProgress.setProgress(UpdateManager.progress);
			break;
		case DOWNLOAD_FINISH:
			UpdateManager.installApk();
			break;
		case TOOLTIP_SHOW :
			UpdateManager.showNoticeDialog();
			break;
		case ADMOB_BANNER :
			System.out.println("========ADMOB_BANNER=== ");
			break;
		case AdviewPlug.CREATE_ADMOB_FULL_SCREEN :
			System.out.println("========CREATE_ADMOB_FULL_SCREEN=== ");
		default:
			break;

		}
	}
}
