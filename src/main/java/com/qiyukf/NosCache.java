/*
 * Persists per-account string entries in one SharedPreferences file whose name ends with the
 * current account, so each logged-in account gets its own store. Three key spaces share that file:
 * tokens keyed as name + "_tokens_" + number, file-cache entries prefixed "fc/", and objects
 * prefixed "bo/", whose values pass through StoredObject.serialize and deserialize. Every write
 * uses apply(), so it is queued asynchronously rather than committed before the method returns.
 */
package com.qiyukf;

import android.content.SharedPreferences;

public class NosCache {
    /**
     * The key must be built exactly as in putToken; a null Long concatenates as the text "null"
     * and so maps to its own key.
     */
    public String getToken(String str, Long l) {
        return getPreferences().getString(str + "_tokens_" + l, null);
    }

    public String getFileCache(String str) {
        return getPreferences().getString("fc/" + str, null);
    }

    public void removeObject(String str) {
        SharedPreferences.Editor editorEdit = getPreferences().edit();
        editorEdit.remove("bo/" + str);
        editorEdit.apply();
    }

    public void removeFileCache(String str) {
        SharedPreferences.Editor editorEdit = getPreferences().edit();
        editorEdit.remove("fc/" + str);
        editorEdit.apply();
    }

    public void putToken(String str, Long l, String str2) {
        SharedPreferences.Editor editorEdit = getPreferences().edit();
        editorEdit.putString(str + "_tokens_" + l, str2);
        editorEdit.apply();
    }

    public void putFileCache(String str, String str2) {
        SharedPreferences.Editor editorEdit = getPreferences().edit();
        editorEdit.putString("fc/" + str, str2);
        editorEdit.apply();
    }

    public StoredObject getObject(String str) {
        // A missing entry returns null before deserialize is reached.
        String string = getPreferences().getString("bo/" + str, null);
        if (string == null) {
            return null;
        }
        return StoredObject.deserialize(string);
    }

    public void putObject(String str, StoredObject storedObject) {
        SharedPreferences.Editor editorEdit = getPreferences().edit();
        editorEdit.putString("bo/" + str, StoredObject.serialize(storedObject));
        editorEdit.apply();
    }

    private SharedPreferences getPreferences() {
        return com.qiyukf.nimlib.NimSdk.getContext().getSharedPreferences("NimSDK_NOS_" + com.qiyukf.nimlib.NimSdk.getAccount(), 0);
    }
}
