/*
 * Remembers app id, package name and label for each entry passed to addPkgInfo, stored in the
 * app-private file "pkginfo", so getAppId can map a package name back to its app id. getInstance
 * only returns the field set by init, so init must run first. getAppId is static and reads the
 * shared list, so before loading it finds nothing and returns null.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class PkgInfoStore {
	private static PkgInfoStore instance;
	private static ArrayList records = new ArrayList();
	private Context context;

	private PkgInfoStore(Context context) {
		this.context = context;
		loadRecords();
	}

	public static PkgInfoStore getInstance() {
		return instance;
	}
	
	/**
	 * Linear scan in which the first record whose package name equals pkgName wins; no match
	 * yields null.
	 */
	public static String getAppId(String pkgName) {
		String appId = null;
		Iterator iter = records.iterator();

		while (iter.hasNext()) {
			PkgRecord rec = (PkgRecord) iter.next();
			if (rec.pkgName.equals(pkgName)) {
				appId = rec.appId;
				break;
			}
		}
		return appId;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new PkgInfoStore(context);
		}
	}

	/**
	 * Reads an int count, then appId, pkgName and label as UTF strings per record. Any read
	 * failure, such as a missing file on first run, clears the list.
	 */
	private void loadRecords() {
		ArrayList holder = new ArrayList();

		File file = new File(this.context.getFilesDir(), "pkginfo");
		try (FileInputStream fis = new FileInputStream(file);
				DataInputStream dis = new DataInputStream(fis)) {
			for (int i = 0, cursize = dis.readInt(); i < cursize; ++i) {
				PkgRecord rec = new PkgRecord(this);
				rec.appId = dis.readUTF();
				rec.pkgName = dis.readUTF();
				rec.label = dis.readUTF();
				holder.add(rec);
			}

			records = holder;
		} catch (Exception e) {
			records.clear();
		}
	}

	public final void addPkgInfo(MiAppEntry entry) {
		if (entry == null)
			return;
		String pkgName = entry.getPkgName();
		boolean isExists = false;
		if (records != null) {
		Iterator iter = records.iterator();

		while (iter.hasNext()) {
			PkgRecord rec = (PkgRecord) iter.next();
			if (rec.pkgName.equals(pkgName)) {
				isExists = true;
				break;
				}
			}
		}
		// A package already present is not added again, even if its app id or label differ, and
		// nothing is written. A new record is appended and the whole list is rewritten, count
		// first, in the order loadRecords reads it.
		if (!isExists) {
			PkgRecord rec = new PkgRecord(this);
			rec.appId = entry.getAppId();
			rec.pkgName = entry.getPkgName();
			rec.label = entry.getPkgLabel();
			records.add(rec);

			File file = new File(this.context.getFilesDir(), "pkginfo");
			try (FileOutputStream fos = new FileOutputStream(file);
					DataOutputStream dos = new DataOutputStream(fos)) {
				dos.writeInt(records.size());
				for (Iterator iter = records.iterator(); iter.hasNext();) {
					PkgRecord stored = (PkgRecord) iter.next();
					dos.writeUTF(stored.appId);
					dos.writeUTF(stored.pkgName);
					dos.writeUTF(stored.label);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
