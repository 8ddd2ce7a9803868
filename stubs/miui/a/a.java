// Stand-in for the platform accounts helper miui.a.a of the MIUI system image, which no registry
// serves: the device's Xiaomi account is the first AccountManager account of type "com.xiaomi".
package miui.a;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class a {

    private a() {
    }

    /**
     * The first "com.xiaomi" account on the device, or null when there is none.
     */
    public static Account a(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.xiaomi");
        return accounts.length == 0 ? null : accounts[0];
    }
}
