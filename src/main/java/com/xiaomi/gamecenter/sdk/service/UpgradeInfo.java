/*
 * Holds the details of a verified upgrade package and persists them in files/upgradefile.
 * ConnectChangeCheckUpgrade builds it with the package-private constructor and writes its fields
 * with DataOutputStream. load reads them back through the private file constructor, and delete
 * removes the record.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class UpgradeInfo {
	public static enum UpgradeMethod {
		apk
	}

	/**
	 * Set only by the first constructor; objects returned by load have a null context.
	 */
	Context context;
	String filePath;
	String md5;
	long fileSize;
	boolean mustUpgrade;
	UpgradeMethod method;
	String version;
	String message;

	UpgradeInfo(Context context, UpgradeMethod method, String filePath,
			boolean mustUpgrade, String version, long fileSize, String md5,
			String message) {
		this.method = method;
		this.filePath = filePath;
		this.mustUpgrade = mustUpgrade;
		this.context = context;
		this.version = version;
		this.fileSize = fileSize;
		this.md5 = md5;
		this.message = message;
	}

	/**
	 * Reads fields in the order ConnectChangeCheckUpgrade.run writes them. If the file is short or
	 * the method name is unknown, the exception is printed and the remaining fields keep their
	 * defaults (null, false, 0).
	 */
	private UpgradeInfo(File infoFile) {
		if (infoFile.exists()) {
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new FileInputStream(infoFile));
				this.method = UpgradeMethod.valueOf(dis.readUTF());
				this.filePath = dis.readUTF();
				this.mustUpgrade = dis.readBoolean();
				this.version = dis.readUTF();
				this.fileSize = dis.readLong();
				this.md5 = dis.readUTF();
				this.message = dis.readUTF();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dis != null) {
					try {
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns null when no record file exists, so callers must check before using the result.
	 */
	public static UpgradeInfo load(Context context) {
		File infoFile = new File(context.getFilesDir(), "upgradefile");
		if (infoFile.exists()) {
			return new UpgradeInfo(infoFile);
		}
		return null;
	}

	public static void delete(Context context) {
		File infoFile = new File(context.getFilesDir(), "upgradefile");
		if (infoFile.exists()) {
			infoFile.delete();
		}
	}

	public UpgradeMethod getUpgradeMethod() {
		return method;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean getMustUpgrade() {
		return mustUpgrade;
	}

	public String getVersion() {
		return version;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getMd5() {
		return md5;
	}

	public String getMessage() {
		return message;
	}
}
