/*
 * Persists Parcelable values in the default MMKV instance under string keys and logs each call
 * with TAG. save writes and returns, while saveSync also calls sync so the data is flushed to
 * storage before it returns. remove deletes a key. The two reified get overloads decode a key back
 * to the requested type, and one of them falls back to a given default.
 */
package com.syralix.account.utils

import android.os.Parcelable
import android.util.Log
import com.tencent.mmkv.MMKV

class AcStore {
    companion object {
        const val TAG = "HollyAccount_AcStore"

        fun save(key: String, value: Parcelable?) {
            Log.d(TAG, "save: $key")
            MMKV.defaultMMKV().encode(key, value);
        }
        fun saveSync(key: String, value: Parcelable){
            Log.d(TAG, "saveSync: $key")
            val mmkv = MMKV.defaultMMKV()
            mmkv.encode(key, value);
            // Forces MMKV to flush to its file now rather than later, which is the only difference
            // from save.
            mmkv.sync()

        }
        fun remove(key:String){
            Log.d(TAG, "remove: $key")
            MMKV.defaultMMKV().removeValueForKey(key)
        }
        /**
         * Inline and reified so T::class.java is known at the call site; yields null when nothing
         * is stored under the key.
         */
        inline fun <reified T : Parcelable> get(key: String): T? {
            Log.d(TAG, "get: ")
            return MMKV.defaultMMKV().decodeParcelable(key, T::class.java)
        }
        inline fun <reified T :Parcelable> get(key: String, defaultValue: T): T {
            Log.d(TAG, "get: $key")
            return MMKV.defaultMMKV().decodeParcelable(key, T::class.java) ?: defaultValue
        }
    }
}
