/*
 * Holds the timeout, chunk size, transfer mode and retry settings for a USB write, and makes them
 * Parcelable. writeToParcel and createFromParcel use the same field order: timeout, chunk size,
 * async flag, retry count, retry delay.
 */
package com.syralix.usb.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 写入配置
 */
data class UsbWriteConfig(
    val timeoutMs: Long = 5000,
    val chunkSize: Int = 64,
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
        dest.writeInt(chunkSize)
        // The async flag is stored as the int 1 or 0, and any nonzero value is read back as true.
        dest.writeInt(if (useAsyncTransfer) 1 else 0)
        dest.writeInt(retryCount)
        dest.writeLong(retryDelayMs)
    }

    companion object CREATOR : Parcelable.Creator<UsbWriteConfig> {
        override fun createFromParcel(parcel: Parcel): UsbWriteConfig {
            return UsbWriteConfig(
                timeoutMs = parcel.readLong(),
                chunkSize = parcel.readInt(),
                useAsyncTransfer = parcel.readInt() != 0,
                retryCount = parcel.readInt(),
                retryDelayMs = parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<UsbWriteConfig?> {
            return arrayOfNulls(size)
        }
    }
}
