/*
 * WLReflect hands an instance to the hidden install call. The platform reports back either across
 * the binder through onTransact or, on a local proxy call, straight into packageInstalled, so both
 * paths end in the same delete step.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;

/**
 * Receives the result of a silent install (the binder side of the hidden
 * IPackageInstallObserver: one oneway call, code 1, package name and result code). Once the
 * package is installed the downloaded apk is no longer needed and is deleted.
 */
final class PackageInstallObserver extends Binder {
	private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";
	/**
	 * PackageManager.INSTALL_SUCCEEDED.
	 */
	private static final int INSTALL_SUCCEEDED = 1;

	final ConnectChangeCheckUpgrade task;
	private final File apkFile;

	PackageInstallObserver(ConnectChangeCheckUpgrade task, File apkFile) {
		this.task = task;
		this.apkFile = apkFile;
	}

	final void packageInstalled(String packageName, int returnCode) {
		// Only a successful install removes the apk; on failure, or when the file is already gone,
		// nothing is deleted.
		if (returnCode == INSTALL_SUCCEEDED && apkFile.exists())
			apkFile.delete();
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// FIRST_CALL_TRANSACTION is the only method; enforceInterface rejects parcels written for
		// another interface token before the string and then the int are read, in that order.
		if (code == FIRST_CALL_TRANSACTION) {
			data.enforceInterface(DESCRIPTOR);
			packageInstalled(data.readString(), data.readInt());
			return true;
		}
		// INTERFACE_TRANSACTION asks for the descriptor so the caller can check which interface
		// this binder serves.
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
