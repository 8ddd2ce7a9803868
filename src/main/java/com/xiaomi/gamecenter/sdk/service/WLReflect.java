/*
 * Wraps a PackageInstallObserver in a dynamic proxy that implements the hidden observer interface,
 * finds installPackage on the runtime PackageManager by reflection and invokes it. Every lookup
 * failure surfaces as an exception to the caller.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Calls the hidden PackageManager.installPackage(Uri, IPackageInstallObserver, int, String) that
 * system apps holding INSTALL_PACKAGES use for a silent install. Platforms without that method or
 * interface make it throw, and the caller then falls back to an ordinary upgrade.
 */
final class WLReflect {

	static void installPackage(PackageManager pm, Uri packageUri,
			final PackageInstallObserver observer, int flags,
			String installerPackageName) throws Exception {
		// Throws ClassNotFoundException where the interface is absent, before anything is
		// installed.
		Class observerClass = Class
				.forName("android.content.pm.IPackageInstallObserver");
		// The platform reaches the observer through asBinder(); a local call goes straight to it.
		Object hiddenObserver = Proxy.newProxyInstance(
				observerClass.getClassLoader(), new Class[] { observerClass },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// asBinder returns the observer itself, so the system talks to its
						// onTransact.
						if ("asBinder".equals(method.getName()))
							return observer;
						// args[0] is the package name and args[1] the boxed result code, matching
						// the interface's (String, int) order.
						if ("packageInstalled".equals(method.getName()))
							observer.packageInstalled((String) args[0],
									((Integer) args[1]).intValue());
						return null;
					}
				});
		// getMethod finds public methods, inherited ones too, so the runtime subclass of
		// PackageManager resolves it; a missing method throws NoSuchMethodException.
		Method install = pm.getClass().getMethod("installPackage", Uri.class,
				observerClass, int.class, String.class);
		// Exceptions thrown by the platform come back wrapped in InvocationTargetException and
		// reach the caller through the throws clause.
		install.invoke(pm, packageUri, hiddenObserver, flags,
				installerPackageName);
	}
}
