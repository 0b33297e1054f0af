/*
 * Parcelable IProtocolData holding an error code, raw bytes, a message and a creation time; equals
 * and hashCode are overridden so byte arrays compare by content.
 */
package com.syralix.protocol.core.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 未知数据类
 */
@Parcelize
data class UnknownDataI(
    val errorCode: Int,
    val rawData: ByteArray = ByteArray(0),
    val errorMessage: String = "Unknown data format",
    val timestamp: Long = System.currentTimeMillis()
) : IProtocolData, Parcelable {

    // rawData is compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UnknownDataI
        if (errorCode != other.errorCode) return false
        if (!rawData.contentEquals(other.rawData)) return false
        if (errorMessage != other.errorMessage) return false
        // Timestamp defaults to creation time, so otherwise identical instances made in different
        // milliseconds are unequal.
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        var result = errorCode
        // Hashes bytes by content to match contentEquals in equals.
        result = 31 * result + rawData.contentHashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
