/*
 * Activity that runs the app's self-upgrade flow on a translucent, full-screen layout. onCreate
 * sends 90000 to upgradeHandler when the "from" extra is "auto", and 80000 otherwise. The static
 * helpers take the activity as their first argument: they show the upgrade dialog, start the
 * check, download and install threads, update progress and report results. Cancels are reported as
 * -12 and failures as -18003. installApk copies the APK into the cache directory and opens it with
 * an install intent, and isUpgradeAvailable compares version codes.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.service.UpgradeInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.e.StatTracker;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ViewUpgrade extends MiActivity {
    Handler upgradeHandler = new UpgradeMessageHandler(this);
    String filePath;
    String versionName;
    long fileSize;
    String md5;
    UpgradeInfo.UpgradeMethod upgradeMethod;
    /**
     * onResume wakes every thread waiting on this monitor whenever it is non-null.
     */
    Object waitLock;
    ProgressDialog progressDialog;
    boolean forceUpgrade;
    String upgradeMessage;
	private String from;
	
	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams() {
		// Tints the root layout with the translucent background color and makes the content fill
		// its parent.
		rootLayout.setBackgroundColor(getResources().getColor(
				 R.color.translucent_background));
		return new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// from is assigned only in createContentView. If that has not run by this point, from is
		// null and the 80000 path is taken.
		if (from != null && "auto".equals(from)) {
			upgradeHandler.sendEmptyMessage(90000);
		} else {
			upgradeHandler.sendEmptyMessage(80000);
		}
	}
	
	@Override
	protected final View createContentView() {
	     // Reads the "from" extra here, and onCreate's choice between 90000 and 80000 depends on
	     // it.
	     from = getIntent().getStringExtra("from");
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		return layout;
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		 if (this.waitLock != null) {
	            // notifyAll must be called while holding the monitor, otherwise it throws
	            // IllegalMonitorStateException.
	            synchronized (this.waitLock) {
	                this.waitLock.notifyAll();
	            }
	        }
	}

    /**
     * Returns false without calling super, so the Activity's own key-down handling never runs for
     * any key, including the start of back-key tracking.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

	static void showUpgradeDialog(ViewUpgrade upgrade) {
		AlertDialog.Builder builder = new AlertDialog.Builder(upgrade);
		builder.setTitle("\u63d0\u793a");
		// Not cancelable, so the dialog can only be left through one of its two buttons.
		builder.setCancelable(false);
		builder.setMessage(Html.fromHtml(upgrade.upgradeMessage));
		builder.setPositiveButton("\u4e0b\u6b21\u518d\u8bf4", new UpdateCancelListener(upgrade));
		builder.setNegativeButton(upgrade.getResources().getString(R.string.text_update_now),
				new UpdateConfirmListener(upgrade));
		builder.show();
	}

	/**
	 * Does nothing when no progress dialog is showing, and swallows any exception from setting the
	 * progress.
	 */
	static void updateProgress(ViewUpgrade upgrade, int progress) {
		try {
			if (upgrade.progressDialog != null && upgrade.progressDialog.isShowing()) {
				upgrade.progressDialog.setProgress(progress);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The result is always reported with code -18003; the code argument is not forwarded. The
	 * other report helpers likewise use a fixed -12 or -18003.
	 */
	static void reportDownloadFailed(ViewUpgrade upgrade, ActionTransfor.ActionResult result, int code) {
		upgrade.reportActionResult(result, -18003);
	}

	static void startInstall(ViewUpgrade upgrade, File file) {
		// Dismisses the progress dialog first, then hands the downloaded file to an
		// InstallWaitThread.
		upgrade.dismissProgress();
		new InstallWaitThread(upgrade, file).start();
	}
    
	static boolean installApk(Context context, File downloadFile) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			 fis = new FileInputStream(downloadFile);
			// The copy keeps the downloaded file's name but lives in this app's cache directory,
			// so game.apk becomes game.apk under getCacheDir().
			File localFile = new File(context.getCacheDir(),  downloadFile.getName());
			fos = new FileOutputStream(localFile);

			// Copies in chunks of up to 1024 bytes until read returns -1 at end of file.
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			// Both streams are closed before the chmod and the intent, so the copy is complete
			// when the installer opens it. The finally block closes them again.
			fos.close();
			fis.close();
			// StatTracker.chmod receives the mode string "777" and the absolute path of the copy.
			StatTracker.chmod("777", localFile.getAbsolutePath());
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://"
					+ localFile.getAbsolutePath()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			// true means only that the install intent was started. Any exception prints its stack
			// trace and falls through to false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Returns true only when the archive's versionCode is greater than the installed package's.
	 * Installed 120 with archive 121 gives true; 120 against 120 gives false. Any exception also
	 * gives false, such as the one raised when getPackageArchiveInfo returns null for an
	 * unreadable file.
	 */
	boolean isUpgradeAvailable(String filePath){
		boolean result = true;
		try {
			 PackageManager pm = context.getPackageManager();
			 PackageInfo info = pm.getPackageArchiveInfo(filePath,PackageManager.GET_ACTIVITIES);
			 PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			 if (packageInfo.versionCode >= info.versionCode) {
				result = false;
			}
		} catch (Exception e) {
			 e.printStackTrace();
			 result = false;
		}
		return result;
	}

	// A forced upgrade that is not completed counts as a failure, otherwise as a cancel.
	static void cancelUpgrade(ViewUpgrade upgrade) {
		upgrade.dismissProgress();
		if (!upgrade.forceUpgrade) {
			upgrade.reportActionResult(ActionTransfor.ActionResult.ACTION_CANCEL, -12);
		} else {
			upgrade.reportActionResult(ActionTransfor.ActionResult.ACTION_FAIL, -18003);
		}
		upgrade.finish();
	}

	static void reportAndFinish(ViewUpgrade upgrade, ActionTransfor.ActionResult result, int code) {
		upgrade.reportActionResult(result, -12);
		upgrade.finish();
	}

	static void startUpgradeCheck(ViewUpgrade upgrade) {
		new UpgradeCheckThread(upgrade).start();
	}

	static void reportCheckCancelled(ViewUpgrade upgrade, ActionTransfor.ActionResult result, int code) {
		upgrade.reportActionResult(result, -12);
	}

	static void startUpgrade(ViewUpgrade upgrade) {
		new InstallApkThread(upgrade).start();
	}

	static void reportUpgradeFailed(ViewUpgrade upgrade, ActionTransfor.ActionResult result, int code) {
		upgrade.reportActionResult(result, -18003);
	}

	static void installFromIntent(ViewUpgrade upgrade) {
		// Installs the file named by the "file" intent extra. The activity finishes whether or not
		// installApk succeeded.
		installApk(upgrade, new File(upgrade.getIntent().getStringExtra("file")));
		upgrade.finish();
	}

	static void reportUpgradeCancelled(ViewUpgrade upgrade, ActionTransfor.ActionResult result, int code) {
		upgrade.reportActionResult(result, -12);
	}
	
	final void dismissProgress() {
        // Any exception from checking or dismissing the dialog is swallowed, so this call never
        // throws.
        try {
            if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

	static void reportInstallFailed(ViewUpgrade upgrade, ActionTransfor.ActionResult result, int code) {
		upgrade.reportActionResult(result, -18003);
	}
}
