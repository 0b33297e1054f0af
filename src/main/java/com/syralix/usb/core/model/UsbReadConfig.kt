/*
 * Holds the timeout, buffer size, transfer mode and retry settings for a USB read, and makes them
 * Parcelable so they can be passed between processes. writeToParcel and createFromParcel must stay
 * in step, because both use the same field order: timeout, buffer size, async flag, retry count,
 * retry delay.
 */
package com.syralix.usb.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 读取配置
 */
data class UsbReadConfig(
    val timeoutMs: Long = 5000,
    val bufferSize: Int = 1024,
    val useAsyncTransfer: Boolean = false,
    val retryCount: Int = 3,
    val retryDelayMs: Long = 100,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeLong(timeoutMs)
        dest.writeInt(bufferSize)
        // The flag is written as the int 1 or 0, and createFromParcel reads any nonzero int back
        // as true.
        dest.writeInt(if (useAsyncTransfer) 1 else 0)
        dest.writeInt(retryCount)
        dest.writeLong(retryDelayMs)
    }

    companion object CREATOR : Parcelable.Creator<UsbReadConfig> {
        override fun createFromParcel(parcel: Parcel): UsbReadConfig {
            return UsbReadConfig(
                timeoutMs = parcel.readLong(),
                bufferSize = parcel.readInt(),
                useAsyncTransfer = parcel.readInt() != 0,
                retryCount = parcel.readInt(),
                retryDelayMs = parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<UsbReadConfig?> {
            return arrayOfNulls(size)
        }
    }
}
