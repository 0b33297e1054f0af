/*
 * Holds one chunk of tone data: an id, a sequence number, a declared length and the payload bytes.
 * equals and hashCode are overridden so that two instances compare by payload content rather than
 * array identity.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HlAgreeToneEntityContent(
        var toneId: Int = 0,
        var seq: Int = 1,
        var length: Int = 1,
        var data: ByteArray,
) {
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as HlAgreeToneEntityContent

                if (toneId != other.toneId) return false
                if (seq != other.seq) return false
                if (length != other.length) return false
                if (!data.contentEquals(other.data)) return false

                return true
        }

        override fun hashCode(): Int {
                var result = toneId
                result = 31 * result + seq
                result = 31 * result + length
                // contentHashCode keeps hashCode consistent with the content-based equals, so
                // copies holding distinct but equal arrays hash alike.
                result = 31 * result + data.contentHashCode()
                return result
        }
}
