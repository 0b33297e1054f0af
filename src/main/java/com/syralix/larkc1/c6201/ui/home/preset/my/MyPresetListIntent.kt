/*
 * Closed set of actions the my-preset list screen sends as IUiIntent values; requests needing no
 * data are singleton objects, while the classes carry the login flag, ids, names or sort items
 * they act on.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.http.entites.PresetSortItem

sealed interface MyPresetListIntent : IUiIntent {
    object LoadPresetListIntent : MyPresetListIntent
    object GetGenreKeyIntent : MyPresetListIntent
    class AccountLoginChangedIntent(
        val isLogin: Boolean
    ) : MyPresetListIntent

    class PresetItemClickedIntent(
        val presetId: String
    ) : MyPresetListIntent

    /**
     * scenario defaults to null, so sorting can be requested without one.
     */
    class SortPresetsIntent(
        val sortList: List<PresetSortItem>,
        val scenario: String? = null
    ) : MyPresetListIntent

    class ModifyPresetStyleNameIntent(val newName: String, val id: String) : MyPresetListIntent

    class DeletePresetStyleIntent(val id: String) : MyPresetListIntent

    class SharePresetStyleIntent(val id: String, val presetName: String) : MyPresetListIntent
}
