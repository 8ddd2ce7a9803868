/*
 * Keeps the signed-in session in a static field and in an encrypted file under the app's files
 * directory. parseAndSave parses the session JSON, makes it current, and writes the device id, a
 * separator and that JSON, encrypted, to the file. load reverses this and accepts the stored JSON
 * only when its device id matches the current device. clear deletes the file and forgets the
 * session.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import cn.com.evteria.basetool.utils.CipherUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public final class LocalSession {
	/**
	 * The last loaded or saved session, shared by the whole process; it is null after clear or
	 * when no cache file exists.
	 */
	private static LocalSession current;
	String userId;
	String sessionKey;
	String accessToken;
	String extra;
	String signature;
	String nonce;
	long expireTime;

	public static LocalSession load() {
		File file = getCacheFile();
		// No cache file means no session, so the static session is reset as well.
		if (file == null || !file.exists()) {
			current = null;
			return current;
		}
		String separator = GameSdkManager.getInstance().getString(-392366082);
		RandomAccessFile rf = null;
		try {

			byte[] readdata = null;
			rf = new RandomAccessFile(file, "r");
			readdata = new byte[(int) rf.length()];
			rf.read(readdata);
			// the file holds the encrypted device id and session json, joined by a separator
			readdata = CipherUtils.decrypt(readdata,
					GameSdkManager.getInstance().getString(100966057)
							.getBytes());
			String hashdata = new String(readdata);
			// datas[0] is the stored device id and datas[1] the session JSON; split treats the
			// separator as a regular expression.
			String[] datas = hashdata.split(separator);
			String deviceId =

			DeviceInfoUtil.getDeviceId(MiGameSDKApplication.getInstance());
			// On a device id mismatch the stored JSON is ignored and the session already held,
			// possibly null, is returned.
			if (!datas[0].equals(deviceId))
				return current;

			// Parsing also rewrites the file and sets current.
			parseAndSave(datas[1]);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				rf.close();
			} catch (Exception e) {
			}
		}
		return current;
	}

	public static LocalSession parseAndSave(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		try {
			LocalSession session = new LocalSession();
			JSONObject jsonobj = new JSONObject(json);
			// If a required key is missing, getString or getLong throws, so the method returns
			// null and current stays unchanged.
			session.userId = jsonobj.getString(ProtocolKeys.lookupKey19);
			session.sessionKey = jsonobj.getString(ProtocolKeys.lookupKey20);
			session.accessToken = jsonobj.getString(
					ProtocolKeys.lookupKey21);
			session.nonce = jsonobj.getString(ProtocolKeys.lookupKey74);
			session.signature = jsonobj.getString(
					ProtocolKeys.lookupKey72);
			if (jsonobj.has(ProtocolKeys.lookupKey73))
				session.extra = jsonobj.getString(ProtocolKeys.lookupKey73);

			else
				session.extra = "";

			session.expireTime = jsonobj.getLong(ProtocolKeys.lookupKey22);
			current = session;
			File file = getCacheFile();
			if (file != null) {
				String separator = GameSdkManager.getInstance().getString(-392366082);
				String deviceId =

						DeviceInfoUtil.getDeviceId(MiGameSDKApplication.getInstance());
				deviceId = deviceId + separator + json;
				RandomAccessFile rf = null;
				try {
					byte[] encrypted =
							CipherUtils.encrypt(deviceId.getBytes(),
									GameSdkManager.getInstance().getString(100966057)
											.getBytes());
					rf = new RandomAccessFile(file, "rw");
					// Truncating first keeps leftover bytes from a longer earlier payload out of
					// the file.
					rf.setLength(0);
					rf.write(encrypted);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						rf.close();
					} catch (Exception e) {
					}
				}
			}
			return session;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static void clear() {
		File file = getCacheFile();
		if (file != null && file.exists())
			file.delete();
		current = null;
	}

	private static File getCacheFile() {
		return new File(MiGameSDKApplication.getInstance().getFilesDir(),
				GameSdkManager.getInstance().getString(125727015));
	}

	public final String getUserId() {
		return userId;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final String getSignature() {
		return signature;
	}
}
