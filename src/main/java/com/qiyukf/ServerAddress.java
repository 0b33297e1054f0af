/*
 * Holds a server host, port, preference and an extra field as strings, and moves them through
 * Android parcels. The parcel constructor reads the four strings in the same order writeToParcel
 * writes them, so both must change together. toString gives a JSON object of port, host and prefer
 * without extra.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAddress implements Parcelable {

    private String host;
    private String port;
    private String prefer;
    private String extra;

    public ServerAddress(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public ServerAddress(String host, String port, String prefer) {
        this.host = host;
        this.port = port;
        this.prefer = prefer;
    }

    protected ServerAddress(Parcel in) {
        this.host = in.readString();
        this.port = in.readString();
        this.prefer = in.readString();
        this.extra = in.readString();
    }

    /**
     * Wraps the host in square brackets when v6 is set, as IPv6 literals need before a port; an
     * empty or null host gives null either way.
     */
    public String getHost(boolean v6) {
        if (!TextUtils.isEmpty(host)) {
            return v6 ? "[" + host + "]" : host;
        }

        return null;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("port", port);
            object.put("host", host);
            object.put("prefer", prefer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.host);
        dest.writeString(this.port);
        dest.writeString(this.prefer);
        dest.writeString(this.extra);
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<ServerAddress> CREATOR = new Creator<ServerAddress>() {
        @Override
        public ServerAddress createFromParcel(Parcel source) {
            return new ServerAddress(source);
        }

        @Override
        public ServerAddress[] newArray(int size) {
            return new ServerAddress[size];
        }
    };
}
