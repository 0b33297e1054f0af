/*
 * Maps each music style sub type to the integer code it carries.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

enum class MusicStyleSubType(
    private val type: Int,
) {

    /** 素材源 */
    ASSETS(0),

    /** 精选栏目 */
    COLUMN(1)
    ;

    fun getType(): Int {
        return type
    }
}
