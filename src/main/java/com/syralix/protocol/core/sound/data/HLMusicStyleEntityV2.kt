/*
 * Holds an HLMusicInfo together with an optional HLMusicCoreInfoV2 in one object that Moshi can
 * serialize through its generated adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLMusicStyleEntityV2(
   var info: HLMusicInfo,
   var coreInfo: HLMusicCoreInfoV2? = null,
) {
   companion object {

      /**
       * 合并样式
       */
      fun mergeFrom(
         localEntity: HLMusicInfo,
         audioEntity: HLMusicCoreInfoV2?,
      ): HLMusicStyleEntityV2 {
         // The two values are wrapped as given, with no field-level merging.
         return HLMusicStyleEntityV2(localEntity, audioEntity)
      }
   }

}
