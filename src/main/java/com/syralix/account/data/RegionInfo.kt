/*
 * Region record with nullable, mutable fields, Serializable for Java serialization.
 */
package com.syralix.account.data

import java.io.Serializable

data class RegionInfo(
    var code: String?,

    var pinyin: String?,

    var name: String?,

    var locale: String?,
    var enName: String?
): Serializable
