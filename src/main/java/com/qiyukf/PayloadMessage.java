/*
 * Builds a request packet of category 8 that carries a key, a value and an optional extra string;
 * the extended flag picks type 14 and omits the extra string, otherwise type 15 is sent with all
 * three fields.
 */
package com.qiyukf;

public class PayloadMessage extends BaseRequestPacket {

    private String key;
    private String value;
    private String extra;
    protected boolean extended;

    public PayloadMessage(String key, String value, String extra, boolean extended) {
        this.key = key;
        this.value = value;
        this.extra = extra;
        this.extended = extended;
    }

    @Override
    public byte getCategory() {
        return 8;
    }

    @Override
    public byte getType() {
        if (extended) {
            return 14;
        }
        return 15;
    }

    @Override
    public BufferSink toPacket() {
        BufferSink sink = new BufferSink();
        sink.writeKey(key);
        sink.writeString(value);
        if (!extended) {
            sink.writeString(extra);
        }
        return sink;
    }

}
