/*
 * Forwards the view model's scene preset items to their collector until cancelled.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

internal suspend fun collectScenePresetItems(fragment: MyPresetHomeListV2Fragment): Nothing =
    fragment.viewModel.scenePresetItems.collect(ScenePresetItemsCollector(fragment))
