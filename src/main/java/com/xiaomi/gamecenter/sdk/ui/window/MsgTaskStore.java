/*
 * Keeps allowed flags keyed by a string and an integer mode. The list is loaded once from the
 * app-private file "msgtaskfile" and the file is rewritten in full after each change. getInstance
 * just returns the field set by init, so call init first. The list is static, so isAllowed reads
 * it without an instance; before loading it is empty and every lookup answers true.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class MsgTaskStore {

	public static MsgTaskStore instance;
	private static ArrayList tasks = new ArrayList();
	private Context context;

	private MsgTaskStore(Context context) {
		this.context = context;
		this.loadTasks();
	}

	public static MsgTaskStore getInstance() {
		return instance;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new MsgTaskStore(context);
		}
	}

	/**
	 * Returns the flag of the first record matching both key and mode. With no match, including an
	 * empty list, the answer is true.
	 */
	public static boolean isAllowed(String key, int mode) {
		boolean allowed = true;
		if (tasks.size() > 0) {
			Iterator iter = tasks.iterator();
			boolean found = false;

			do {
				if (!iter.hasNext()) {
					allowed = true;
					break;
				}

				MsgTaskRecord mtr = (MsgTaskRecord) iter.next();
				if (mtr.key.equals(key) && mtr.type == mode) {
					allowed = mtr.allowed;
					found = true;
				}
			} while (!found);
		}

		return allowed;
	}

	/**
	 * The file holds an int count followed by that many entries of UTF key, int type and boolean.
	 * Records go into a fresh list that replaces tasks only after all are read, so a missing or
	 * truncated file leaves tasks cleared instead.
	 */
	private void loadTasks() {
		ArrayList holder = new ArrayList();

		File file = new File(this.context.getFilesDir(), "msgtaskfile");
		try (FileInputStream fis = new FileInputStream(file);
				DataInputStream dis = new DataInputStream(fis)) {
			int cursize = dis.readInt();
			for (int i = 0; i < cursize; ++i) {
				MsgTaskRecord mtr = new MsgTaskRecord(this);
				mtr.key = dis.readUTF();
				mtr.type = dis.readInt();
				mtr.allowed = dis.readBoolean();
				holder.add(mtr);
			}
			tasks = holder;
		} catch (Exception e) {
			tasks.clear();
		}
	}

	private void saveTasks() {
		File file = new File(this.context.getFilesDir(), "msgtaskfile");
		try (FileOutputStream fos = new FileOutputStream(file);
				DataOutputStream dos = new DataOutputStream(fos)) {
			dos.writeInt(tasks.size());
			for (Iterator iter = tasks.iterator(); iter.hasNext();) {
				MsgTaskRecord mtr = (MsgTaskRecord) iter.next();
				dos.writeUTF(mtr.key);
				dos.writeInt(mtr.type);
				dos.writeBoolean(mtr.allowed);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setTask(String key, int mode, boolean allowed) {
		// Null keys and modes of zero or below change nothing. A matching record is updated in
		// place, otherwise a new one is appended, and either way the whole file is rewritten.
		if (key == null || mode <= 0) {
			return;
		}

		boolean found = false;
		Iterator iter = tasks.iterator();
		do {
			if (!iter.hasNext()) {
				MsgTaskRecord mtr = new MsgTaskRecord(this);
				mtr.key = key;
				mtr.type = mode;
				mtr.allowed = allowed;
				tasks.add(mtr);
				try {
					this.saveTasks();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return;
			}

			MsgTaskRecord mtr = (MsgTaskRecord) iter.next();
			if (mtr.key.equals(key) && mtr.type == mode) {
				mtr.allowed = allowed;
				found = true;
				this.saveTasks();
			}
		} while (!found);
	}
}
