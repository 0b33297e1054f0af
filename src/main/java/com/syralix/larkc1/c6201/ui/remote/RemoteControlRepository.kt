/*
 * Supplies the eight labelled remote keys, ids 0 to 7, with names read from string resources on
 * each call. It also has a helper that formats a key's title by indexing that list.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.blankj.utilcode.util.StringUtils
import com.syralix.larkc1.shared_resource.R

class RemoteControlRepository {

    /**
     * Returns a new list each time, in which the position equals the key id; getRemoteKeyName
     * relies on that ordering.
     */
    fun getRemoteKeyData(): List<RemoteControlKey> {
        val remoteKeyList: MutableList<RemoteControlKey> = mutableListOf()
        remoteKeyList.add(
            RemoteControlKey(
                0, StringUtils.getString(R.string.laughter)
            )
        )
        remoteKeyList.add(
            RemoteControlKey(
                1, StringUtils.getString(R.string.applause)
            )
        )
        remoteKeyList.add(
            RemoteControlKey(
                2, StringUtils.getString(R.string.appreciate)
            )
        )
        remoteKeyList.add(
            RemoteControlKey(
                3, StringUtils.getString(R.string.warm_up)
            )
        )
        // Both custom sound keys share one string resource and differ only by the appended " L" or
        // " R".
        remoteKeyList.add(
            RemoteControlKey(
                4,
                StringUtils.getString(R.string.sound_custom) + " L"
            )
        )
        remoteKeyList.add(
            RemoteControlKey(
                5,
                StringUtils.getString(R.string.sound_custom) + " R"
            )
        )
        remoteKeyList.add(
            RemoteControlKey(
                6, StringUtils.getString(R.string.commonly_used_music_style_sing)
            )
        )
        remoteKeyList.add(
            RemoteControlKey(
                7, StringUtils.getString(R.string.commonly_used_music_style_chat)
            )
        )
        return remoteKeyList
    }



    companion object {

        /**
         * isGenre shifts the index into the two music style keys, so keyPos 0 gives index 6 (sing)
         * and 1 gives index 7 (chat); null counts as false. Any resulting index outside 0 to 7
         * throws IndexOutOfBoundsException.
         */
        fun getRemoteKeyName(keyPos: Int, isGenre: Boolean? = false): String {
            // Creates a fresh repository and list per call, so the names are resolved again each
            // time.
            val remoteKeyData = RemoteControlRepository().getRemoteKeyData()
            return if (isGenre == true) {
                String.format(
                    StringUtils.getString(R.string.remote_key_set_title_placeholder),
                    remoteKeyData[keyPos + 6].name
                )
            } else {
                String.format(
                    StringUtils.getString(R.string.remote_key_set_title_placeholder),
                    remoteKeyData[keyPos].name
                )
            }
        }
    }
}
