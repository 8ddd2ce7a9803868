/*
 * Checks at most once a day, and only on Wi-Fi, whether a newer package is offered, then downloads
 * and verifies it and either installs it silently or records it for later. run applies the
 * network, daily and Wi-Fi gates, calls UpgradeRequest, filters the reply and passes its "vn"
 * object to prepareUpgrade. prepareUpgrade returns an UpgradeInfo only when the verified file
 * still needs a later install. run stores that UpgradeInfo in files/upgradefile for
 * UpgradeInfo.load to read.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.evteria.basetool.PreferenceStore;
import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;
import com.xiaomi.gamecenter.sdk.e.FileHasher;
import com.xiaomi.gamecenter.sdk.e.StatTracker;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.UpgradeRequest;
import com.xiaomi.payment.data.PaymentConfig;

import miui.net.Network;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public final class ConnectChangeCheckUpgrade extends ServiceTask {
	private JSONObject response;

	public ConnectChangeCheckUpgrade(Intent intent, Context context) {
		super(intent, context);
	}

	/**
	 * Returns null on an empty version, a failed download, a checksum or size mismatch, any
	 * exception, or once a silent install has started.
	 */
	private UpgradeInfo prepareUpgrade(String downloadUrl, JSONObject jOUpgrade) {
		try {
			String version = jOUpgrade.getString("versionNumber");
			String md5 = jOUpgrade.getJSONObject("downloadFile").getString(
					"fileMd5");
			boolean mustUpgrade = "Y".equals(jOUpgrade
					.getString("isMust"));
			String fileSize = jOUpgrade.getJSONObject("downloadFile").getString(
					"fileSize");
			String message = jOUpgrade.getString(ProtocolKeys.UPGRADE_MESSAGE);
			if (TextUtils.isEmpty(version))
				return null;
			File downloadFold = new File(context.getFilesDir(), "upgrade");
			File upgradeFile = new File(downloadFold, "update_" + version
					+ ".apk");
			if (!downloadFold.exists()) {
				if (!downloadFold.mkdirs())
					return null;
			}
			// An existing update_<version>.apk is reused without downloading. Otherwise every file
			// in the folder is deleted first, so at most one downloaded version is kept.
			if (!upgradeFile.exists()) {
				File[] subs = downloadFold.listFiles();
				if (subs != null) {
					for (File f : subs)
						f.delete();
				}
				HttpClient client = HttpClientFactory.create();
				HttpGet get = new HttpGet(downloadUrl);
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
				InputStream is = response.getEntity().getContent();

				FileOutputStream os = new FileOutputStream(upgradeFile);
				try {
					byte[] buffer = new byte[128];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
				} finally {
					is.close();
					os.close();
				}
			}
			String fileMd5 = FileHasher.computeMd5(upgradeFile);
			long length = upgradeFile.length();
			// A partial or corrupt file is deleted here, because otherwise the exists test above
			// would reuse it on every later check. For example, fileSize "1024" with 1000 bytes on
			// disk fails.
			if (!(md5.equals(fileMd5) && length == Long.parseLong(fileSize))) {
				upgradeFile.delete();
				return null;
			}

			// 把下载完成的文件复制到缓存目录中.

			FileInputStream fis = new FileInputStream(upgradeFile);
			File tempDir = context.getCacheDir();
			// The cache-directory copy, passed to StatTracker.chmod with "777", is what the
			// installer receives. The returned UpgradeInfo keeps the files/upgrade path instead.
			File tempPath = new File(tempDir, upgradeFile.getName());
			FileOutputStream fos = new FileOutputStream(tempPath);
			try {
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = fis.read(buffer)) != -1)
					fos.write(buffer, 0, len);
			} finally {
				fos.close();
				fis.close();
			}
			StatTracker
					.chmod("777", tempPath.getAbsolutePath());
			// 如果处于静默更新环境，直接安装.
			if (PaymentConfig.silentUpdateEnabled
					&& PaymentConfig.silentUpdateAllowed) {
				Uri packageUri = Uri.fromFile(tempPath);
				try {
					// Throws SecurityException when the permission is missing, which lands in the
					// catch and returns an UpgradeInfo so the upgrade can be offered later.
					context.enforceCallingOrSelfPermission(
							"android.permission.INSTALL_PACKAGES", null);
					PackageManager pm = context.getPackageManager();
					WLReflect.installPackage(pm, packageUri,
							new PackageInstallObserver(this, upgradeFile), 2,
							context.getPackageName());
				} catch (Exception e) {
					e.printStackTrace();
					return new UpgradeInfo(context,
							UpgradeInfo.UpgradeMethod.apk,
							upgradeFile.getAbsolutePath(), mustUpgrade,
							version, Long.parseLong(fileSize), md5, message);
				}
				return null;
			}
			if (upgradeFile.exists()) {
				return new UpgradeInfo(context,
						UpgradeInfo.UpgradeMethod.apk,
						upgradeFile.getAbsolutePath(), mustUpgrade, version,
						Long.parseLong(fileSize), md5, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void saveLastCheckTime(long timeMills) {
		PreferenceStore.getInstance()
				.put("app_last_check_update_time", String.valueOf(timeMills));
		PreferenceStore.getInstance().save();
	}

	@Override
	public void run() {
		if (!DeviceInfoUtil.isNetworkAvailable(context)) {
			return;
		}
		long lastTime = PreferenceStore.getInstance()
				.getLong("app_last_check_update_time", 0l);
		long nowTime = Calendar.getInstance().getTimeInMillis();
		// 24*60*60*1000 = 86,400,000 ms, so a check less than a day after the saved time is
		// skipped. With no saved time the default 0 always passes.
		if (nowTime - lastTime < 24 * 60 * 60 * 1000)
			return;
		try {
			if (!Network.isWifi(context)) {
				return;
			}
			UpgradeRequest request = new UpgradeRequest(context);
			response = request.fetchUpgrade();
			// A null reply, a forced-upgrade flag or a result code other than "1310" all save the
			// time and so wait a full day. An ignore value of 1, which is also the default when
			// the key is absent, returns without saving and allows another try on the next run.
			if (response == null) {
				saveLastCheckTime(nowTime);
				return;
			}
			boolean isForceUpgrade = response.optBoolean(
					ProtocolKeys.FORCE_UPGRADE, false);
			if (isForceUpgrade) {
				saveLastCheckTime(nowTime);
				return;
			}
			/**
			 * 本次更新是否忽略此次更新 0；更新；1：忽略
			 */
			int ignore = response.optInt(ProtocolKeys.IGNORE_UPGRADE, 1);
			if (ignore == 1) {
				return;
			}
			if (!"1310".equals(response
					.optString(ProtocolKeys.UPGRADE_RESULT))) {
				saveLastCheckTime(nowTime);
				return;
			}
			JSONObject jOUpgrade = response.getJSONObject("vn");
			String downloadUrl = jOUpgrade.getJSONObject("downloadFile")
					.getString("downloadPath");
			if (downloadUrl != null)
				downloadUrl = downloadUrl.trim();
			// Wi-Fi is checked again because the connection may have changed during fetchUpgrade,
			// and the download below is meant to happen only on Wi-Fi.
			if (!Network.isWifi(context))
				return;
			UpgradeInfo info = prepareUpgrade(downloadUrl, jOUpgrade);
			if (info != null) {
				File infoFile = new File(info.context.getFilesDir(), "upgradefile");
				FileOutputStream os;
				try {
					os = new FileOutputStream(infoFile);
					DataOutputStream dos = new DataOutputStream(os);
					try {
						// The order of these writes must match the reads in UpgradeInfo's file
						// constructor. Null strings become "" because writeUTF cannot take null.
						dos.writeUTF(info.getUpgradeMethod().toString());
						dos.writeUTF(info.getFilePath() == null ? "" : info.getFilePath());
						dos.writeBoolean(info.getMustUpgrade());
						dos.writeUTF(info.getVersion() == null ? "" : info.getVersion());
						dos.writeLong(info.getFileSize());
						dos.writeUTF(info.getMd5() == null ? "" : info.getMd5());
						dos.writeUTF(info.getMessage() == null ? "" : info.getMessage());
					} finally {
						dos.close();
						os.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after an exception in the try, so any failure still postpones the next
		// check by a day.
		saveLastCheckTime(nowTime);
	}
}
