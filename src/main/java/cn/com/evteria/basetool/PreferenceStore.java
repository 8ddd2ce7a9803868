/*
 * Keeps app settings in one private SharedPreferences file behind a singleton. init builds it on
 * the first call and getInstance returns it, or null before init. Reads go straight to the file's
 * committed values, while put and remove gather in one shared Editor until save commits them.
 */
package cn.com.evteria.basetool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app, backed by one SharedPreferences file. init is called once from the
 * Application; put and remove take effect on save. Values are kept as text, so getLong also reads
 * a number that was put as a String.
 */
public final class PreferenceStore {
    private static final String FILE_NAME = "basetool";
    private static PreferenceStore instance;

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // One Editor lasts for the store's lifetime, so edits from every caller pile up together,
        // and a get does not see them before save.
        editor = preferences.edit();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        String value = preferences.getString(key, null);
        // Long.parseLong turns "42" into 42, and text that is no number throws
        // NumberFormatException. A value under the key that is not a String makes getString throw
        // ClassCastException.
        return value == null ? defValue : Long.parseLong(value);
    }

    public void put(String key, String value) {
        editor.putString(key, value);
    }

    public void remove(String key) {
        editor.remove(key);
    }

    public void save() {
        editor.commit();
    }
}
