/*
 * Holds the polling, buffering and reconnect settings for a USB subscription, plus an optional
 * byte filter, and makes them Parcelable. Equality and hashing cover only the four plain fields,
 * so two configs that differ only in their filters compare equal. Writing and reading use one
 * field order that ends with the filter, and the filter survives the trip only if it can be
 * Java-serialized.
 */
package com.syralix.usb.core.model

import android.os.Parcel
import android.os.Parcelable
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 订阅配置
 */
data class UsbSubscribeConfig(
    val bufferSize: Int = 100,
    val pollIntervalMs: Long = 50,
    val useNotification: Boolean = false,
    val autoReconnect: Boolean = true,
    val dataFilter: ((ByteArray) -> Boolean)? = null,
) : Parcelable {
    // dataFilter is deliberately left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UsbSubscribeConfig
        if (bufferSize != other.bufferSize) return false
        if (pollIntervalMs != other.pollIntervalMs) return false
        if (useNotification != other.useNotification) return false
        return autoReconnect == other.autoReconnect
    }

    override fun hashCode(): Int {
        // This is the usual multiply-by-31 hash over the same four fields that equals compares, so
        // equal configs get equal hashes.
        var result = bufferSize
        result = 31 * result + pollIntervalMs.hashCode()
        result = 31 * result + useNotification.hashCode()
        result = 31 * result + autoReconnect.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeInt(bufferSize)
        dest.writeLong(pollIntervalMs)
        dest.writeInt(if (useNotification) 1 else 0)
        dest.writeInt(if (autoReconnect) 1 else 0)
        // A null or non-serializable dataFilter is written as a null serializable and reads back as null.
        dest.writeSerializable(serializableFilterOrNull())
    }

    private fun serializableFilterOrNull(): Serializable? {
        // A lambda that is not Serializable returns null here, before any stream is opened.
        val value = dataFilter as? Serializable ?: return null
        return try {
            // The filter is serialized once as a trial into a throwaway in-memory stream. The
            // bytes are dropped and only success matters, so a filter that captures a
            // non-serializable value is caught here as an IOException rather than failing later
            // inside writeSerializable.
            ObjectOutputStream(ByteArrayOutputStream()).use { it.writeObject(value) }
            value
        } catch (e: IOException) {
            null
        }
    }

    companion object CREATOR : Parcelable.Creator<UsbSubscribeConfig> {
        override fun createFromParcel(parcel: Parcel): UsbSubscribeConfig {
            return UsbSubscribeConfig(
                bufferSize = parcel.readInt(),
                pollIntervalMs = parcel.readLong(),
                useNotification = parcel.readInt() != 0,
                autoReconnect = parcel.readInt() != 0,
                dataFilter = parcel.readSerializable() as ((ByteArray) -> Boolean)?,
            )
        }

        override fun newArray(size: Int): Array<UsbSubscribeConfig?> {
            return arrayOfNulls(size)
        }
    }
}
