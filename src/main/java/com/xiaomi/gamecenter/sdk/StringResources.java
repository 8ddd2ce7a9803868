/*
 * Loads localized strings from an encrypted class-path resource once, in the constructor, and
 * serves lookups by language and integer id. loadStrings decrypts the data that comes before the
 * trailing key and parses it into one SparseArray per language code. getString picks the table for
 * the default locale and falls back to "zh".
 */
package com.xiaomi.gamecenter.sdk;

import android.util.SparseArray;

import cn.com.evteria.basetool.utils.CipherUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

final class StringResources {

    /**
     * Maps a language code to a SparseArray that maps each string id to its text.
     */
    private HashMap strings;

    final GameSdkManager owner;

    public StringResources(GameSdkManager manager) {
        owner = manager;
        loadStrings();
    }

    private void loadStrings() {
        strings = new HashMap();
        InputStream in = StringResources.class
                .getResourceAsStream("/com/xiaomi/gamecenter/sdk/resource/mistr.bin");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
            return;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        byte[] src = out.toByteArray();
        // A resource under 128 bytes is skipped, which leaves the map empty.
        if (src == null || src.length < 8 * 16) {
            return;
        }
        // The last 16 bytes of the resource are the key for the data before them.
        byte[] encrypt = new byte[src.length - 16];
        System.arraycopy(src, 0, encrypt, 0, encrypt.length);
        byte[] key = new byte[16];
        System.arraycopy(src, src.length - 16, key, 0, key.length);
        byte[] decodes;
        try {
            decodes = CipherUtils.decrypt(encrypt, key);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
                decodes));
        // Decrypted layout: one byte gives the number of language tables. Each table then holds a
        // UTF language code, a short entry count and that many pairs of int id and UTF text. If
        // the count byte cannot be read, type stays 0 and no table is loaded.
        byte type = 0;
        try {
            type = dis.readByte();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < type; i++) {
            try {
                String typeKey = dis.readUTF();
                short num = dis.readShort();
                SparseArray ss = new SparseArray();
                for (int j = 0; j < num; j++) {
                    ss.put(dis.readInt(), dis.readUTF());
                }
                strings.put(typeKey, ss);
            } catch (Exception e2) {
                try {
                    dis.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                e2.printStackTrace();
                return;
            }
        }
    }

    final String getString(int resId) {
        // Example: with a locale language of "en", the "en" table is used if present, otherwise
        // the "zh" table. An id missing from the chosen table is looked up again in "zh", and null
        // is returned if neither table has it.
        String langue = Locale.getDefault().getLanguage();
        SparseArray s = (SparseArray) strings.get(langue);
        if (s == null)
            s = (SparseArray) strings.get("zh");
        String r = (String) s.get(resId);
        if (r == null) {
            r = (String) ((SparseArray) strings.get("zh")).get(resId);
        }
        return r;
    }
}
