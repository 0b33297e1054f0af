/*
 * Two stateless singleton intents: loading level-one data, and applying the matched GuideV2
 * preset.
 */
package com.syralix.larkc1.c6201.ui.guide.contract

import com.syralix.application.common.base.IUiIntent

interface GuideRecommendedPresetIntent : IUiIntent {
    /**
     * 加载level1数据
     */
    object LoadLevelOne : GuideRecommendedPresetIntent

    /**
     * GuideV2应用匹配的预设
     */
    object ApplyGuideV2MatchedPreset : GuideRecommendedPresetIntent
}
