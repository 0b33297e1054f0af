/*
 * Holds an app name, a name, a process id and a device number as one value, with equality, hashing
 * and Parcel round-tripping over all four fields.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SkcSerial implements Parcelable {
    private String app;
    private String skcName;
    private int pid;
    private String deviceNum;

    public SkcSerial(String appName, String skcName, int pid) {
        // Device number defaults to "0".
        this(appName, skcName, pid, "0");
    }

    public SkcSerial(String appName, String skcName, int pid, String deviceNum) {
        this.app = appName;
        this.skcName = skcName;
        this.pid = pid;
        this.deviceNum = deviceNum;
    }

    public String getSkcName() {
        return skcName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SkcSerial.class != o.getClass()) return false;

        SkcSerial that = (SkcSerial) o;

        // Two serials are equal only when all four fields match, mirroring the fields hashed below
        // so that equal instances share a hash code.
        return pid == that.pid
                && ObjectUtils.areEqual(app, that.app)
                && ObjectUtils.areEqual(skcName, that.skcName)
                && ObjectUtils.areEqual(deviceNum, that.deviceNum);
    }

    @Override
    public int hashCode() {
        // pid is boxed into the array, and Arrays.hashCode counts null elements as 0.
        return Arrays.hashCode(new Object[]{app, skcName, pid, deviceNum});
    }

    @Override
    public String toString() {
        return "SKCSerial{" +
                "app='" + app + '\'' +
                ", skcName='" + skcName + '\'' +
                ", pid=" + pid +
                ", deviceNum='" + deviceNum + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order app, skcName, pid, deviceNum must match the reads in the Parcel
        // constructor, or fields will be misread.
        out.writeString(this.app);
        out.writeString(this.skcName);
        out.writeInt(this.pid);
        out.writeString(this.deviceNum);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; used by CREATOR.
     */
    protected SkcSerial(Parcel in) {
        this.app = in.readString();
        this.skcName = in.readString();
        this.pid = in.readInt();
        this.deviceNum = in.readString();
    }

    public static final Parcelable.Creator<SkcSerial> CREATOR = new Parcelable.Creator<SkcSerial>() {
        @Override
        public SkcSerial createFromParcel(Parcel source) {
            return new SkcSerial(source);
        }

        @Override
        public SkcSerial[] newArray(int size) {
            return new SkcSerial[size];
        }
    };
}
