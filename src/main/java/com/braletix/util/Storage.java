/*
 * Persists the app's small state in a private shared-preferences store and keeps raw byte files in
 * app-private storage. The flag and amount pairs all open the same preferences file and write with
 * commit, and their getters fall back to false or 0 when the key was never written. The two file
 * helpers move whole byte arrays to and from a named file, printing and swallowing any failure.
 */
package com.braletix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Storage {

    final static String SHARED_PREFS_STORE = "quiz_store";
    final static String STORE_KEY_RECHARGE_ONCE = "recharge_once_file";
    final static String STORE_KEY_SHOWN_ONCE = "shown_once_file";
    final static String STORE_KEY_AMOUNT = "amount_file";

    static void setRechargeOnce(Context context, boolean recharge) {
        SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myStore.edit();
        editor.putBoolean(STORE_KEY_RECHARGE_ONCE, recharge);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    static boolean getRechargeOnce(Context context) {
        SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        return myStore.getBoolean(STORE_KEY_RECHARGE_ONCE, false);
    }

    static void setIntroShownOnce(Context context, boolean shown) {
        SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myStore.edit();
        editor.putBoolean(STORE_KEY_SHOWN_ONCE, shown);
        editor.commit();
    }

    static boolean getIntroShownOnce(Context context) {
        SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        return myStore.getBoolean(STORE_KEY_SHOWN_ONCE, false);
    }

    static void setAmount(Context context, float amount) {
        SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myStore.edit();
        editor.putFloat(STORE_KEY_AMOUNT, amount);
        editor.commit();
    }

    static float getAmount(Context context) {
        SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
                Context.MODE_PRIVATE);
        return myStore.getFloat(STORE_KEY_AMOUNT, 0);
    }

    public static void writeContentToFile(Context context, String fileName, byte[] byteArray,
                                          boolean append) {
        // A null array writes nothing and neither creates nor truncates the file.
        if (byteArray == null) {
            return;
        }
        FileOutputStream outputStream = null;
        // MODE_PRIVATE replaces any existing file. MODE_APPEND adds to the end.
        int flag = Context.MODE_PRIVATE;
        if (append) {
            flag = Context.MODE_APPEND;
        }
        try {
            // openFileOutput opens the named file in app-private storage and creates it if it does
            // not exist.
            outputStream = context.openFileOutput(fileName, flag);
            outputStream.write(byteArray);
            outputStream.close();
        } catch (Exception e) {
            // Errors are only printed, so the caller gets no signal that the write failed.
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Returns the whole file as one array, an empty array for an empty file, and null if the file
     * is missing or reading fails.
     */
    public static byte[] loadContentFromFile(Context context, String fileName) {
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        byte[] bytes = null;
        try {
            inputStream = context.openFileInput(fileName);
            bos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, and each chunk writes only the len
            // bytes actually read, so a 2500-byte file takes 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            for (int len; (len = inputStream.read(buffer)) != -1; ) {
                bos.write(buffer, 0, len);
            }
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                // Do nothing
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
        return bytes;
    }

}
