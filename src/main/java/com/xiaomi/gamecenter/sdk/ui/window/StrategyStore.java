/*
 * Stores enabled flags keyed by string in the app-private file "strategy". The file is loaded the
 * first time getInstance runs and rewritten in full on each setStrategy. getInstance creates the
 * instance lazily from the context it receives, and contexts passed on later calls are ignored.
 * The list is static, so isStrategyEnabled works without an instance but sees an empty list until
 * getInstance has run.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class StrategyStore {
	public static StrategyStore instance;
	private static ArrayList strategies = new ArrayList();
	private Context context;

	private StrategyStore(Context context) {
		this.context = context;
		this.loadStrategies();
	}

	public static StrategyStore getInstance(Context context) {
		if (instance == null) {
			instance = new StrategyStore(context);
		}

		return instance;
	}

	/**
	 * Format is an int count, then a UTF key and a boolean per record. A missing or unreadable
	 * file clears the list.
	 */
	private void loadStrategies() {
		ArrayList holder = new ArrayList();

		File file = new File(this.context.getFilesDir(), "strategy");
		try (FileInputStream fis = new FileInputStream(file);
				DataInputStream dis = new DataInputStream(fis)) {
			int cursize = dis.readInt();

			for (int i = 0; i < cursize; ++i) {
				StrategyRecord sr = new StrategyRecord(this);
				sr.key = dis.readUTF();
				sr.enabled = dis.readBoolean();
				holder.add(sr);
			}
			strategies = holder;
		} catch (Exception e) {
			strategies.clear();
		}
	}

	/**
	 * The first record whose key matches decides. Unknown keys, and every key while the list is
	 * empty, report false.
	 */
	public static boolean isStrategyEnabled(String key) {
		boolean enabled = false;
		if (strategies.size() > 0) {
			Iterator iter = strategies.iterator();

			while (iter.hasNext()) {
				StrategyRecord sr = (StrategyRecord) iter.next();
				if (sr.key.equals(key)) {
					enabled = sr.enabled;
					break;
				}
			}
		}
		return enabled;
	}

	private void saveStrategies() {
		File file = new File(this.context.getFilesDir(), "strategy");
		try (FileOutputStream fos = new FileOutputStream(file);
				DataOutputStream dos = new DataOutputStream(fos)) {
			dos.writeInt(strategies.size());
			for (Iterator iter = strategies.iterator(); iter.hasNext();) {
				StrategyRecord sr = (StrategyRecord) iter.next();
				dos.writeUTF(sr.key);
				dos.writeBoolean(sr.enabled);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setStrategy(String key, boolean enabled) {
		// Null or empty keys are ignored. A matching record is updated and saved before the loop
		// breaks; otherwise a new record is appended and saved, so each call writes the file at
		// most once.
		if (TextUtils.isEmpty(key))
			return;
		try {
			Iterator iter = strategies.iterator();
			boolean found = false;

			while (iter.hasNext()) {
				StrategyRecord sr = (StrategyRecord) iter.next();
				if (sr.key.equals(key)) {
					found = true;
					sr.enabled = enabled;
					this.saveStrategies();
					break;
				}
			}
			if (!found) {
				StrategyRecord newsr = new StrategyRecord(this);
				newsr.key = key;
				newsr.enabled = enabled;
				strategies.add(newsr);
				this.saveStrategies();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
