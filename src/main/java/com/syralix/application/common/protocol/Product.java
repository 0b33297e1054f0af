/*
 * Product identifiers and their display names. getProductName folds several hardware codes into
 * one family name, such as the phone and camera variants of a model. Codes fall into two groups:
 * one-byte values such as 0x01 to 0x66, and values in the 0x3xx and 0x4xx range. Any code without
 * a case in the switch gives the string "unknown".
 */
package com.syralix.application.common.protocol;

public class Product {

    /**
     * The one-byte codes are not in numeric order: 6502 PRO is 0x0c and 6501 PRO is 0x0b.
     */
    public static final int PRODUCT_6501 = 0x01;
    public static final int PRODUCT_6502_PRO = 0x0c;
    public static final int PRODUCT_6501_PRO = 0x0b;
    public static final int PRODUCT_LARK_C1_PRO = 0x0d;         // 狼卡C1 PRO
    public static final int PRODUCT_6902 = 0x02;
    public static final int PRODUCT_6301_MOBILE = 0x07;
    public static final int PRODUCT_6301_CAMERA = 0x08;
    public static final int PRODUCT_6701_BOX = 0x65;        // 6701 充电盒
    public static final int PRODUCT_OWS_EAR = 0x66;

    /**
     * Family names returned by getProductName. Several hardware codes map to each name.
     */
    public static final String PRODUCT_NAME_6501 = "6501";
    public static final String PRODUCT_NAME_6501_PRO = "6501PRO";
    public static final String PRODUCT_NAME_6502_PRO = "6502PRO";
    public static final String PRODUCT_NAME_LARK_C1_PRO = "6502JF";
    public static final String PRODUCT_NAME_6902 = "6902";
    public static final String PRODUCT_NAME_6301 = "6301";
    public static final String PRODUCT_NAME_6701 = "6701";
    public static final String PRODUCT_NAME_OWS_EAR = "6701OWS";
    /**
     * Same text as the literal "unknown" that both lookup methods return in their default branch.
     */
    public static final String PRODUCT_NAME_UNKNOWN = "unknown";

    public static final int PRODUCT_EAGLES_6301_MOBILE = 0x20;  // 6301 防哭喊 Mobile
    public static final int PRODUCT_EAGLES_6301_CAMERA = 0x21;  // 6301 防哭喊 Camera

    /**
     * None of these four 6201 device codes has a case in getProductName, so they resolve to
     * "unknown" even though PRODUCT_NAME_6201 exists.
     */
    public static final int PRODUCT_6201_TX = 0x40a;       // 6201 发射器
    public static final int PRODUCT_6201_RX_MAIN = 0x408;  // 6201 接收器
    public static final int PRODUCT_6201_RX_SUB = 0x409;   // 6201 接收器硬解码
    public static final int PRODUCT_6201_BOX = 0x40b;      // 6201 充电盒
    public static final int PRODUCT_6201_EAR = 0x304;      // 6201 耳机
    public static final String PRODUCT_NAME_6201 = "6201";
    public static final String PRODUCT_NAME_6201_EAR = "6201EAR";

    public static final int PRODUCT_6302_MOBILE = 0x405;      // 6302 手机
    public static final int PRODUCT_6302_CAMERA = 0x406;      // 6302 相机
    public static final String PRODUCT_NAME_6302 = "6302";

    /**
     * The four 6303 codes are consecutive, 0x40c to 0x40f, and is6303 and getProductName list all
     * four.
     */
    public static final int PRODUCT_6303_RX_CAMERA_2CH = 0x40c;  // 6303 接收器硬解码 相机 双通道
    public static final int PRODUCT_6303_RX_CAMERA_4CH = 0x40d;  // 6303 接收器硬解码 相机 四通道
    public static final int PRODUCT_6303_RX_PHONE_2CH = 0x40e;  // 6303 接收器硬解码 手机 双通道
    public static final int PRODUCT_6303_RX_PHONE_4CH = 0x40f;  // 6303 接收器硬解码 手机 四通道
    public static final String PRODUCT_NAME_6303 = "6303";

    public static final int PRODUCT_6701_MOBILE = 0x402;      // 6701 手机
    public static final int PRODUCT_6701_CAMERA = 0x403;      // 6701 相机

    public static final int PRODUCT_6108 = 0x407;             // 6108
    public static final String PRODUCT_NAME_6108 = "6108";
    public static final String PRODUCT_NAME_A6108 = "A6108";

    public static final int PRODUCT_6118 = 0x411;             // 6118 麦克风
    public static final String PRODUCT_NAME_6118 = "6118";

    public static final int PRODUCT_6118_CAMERA = 0x412;    // 6118 相机接收器



    /**
     * This code has no case in getProductName, so it yields "unknown".
     */
    public static final int PRODUCT_6201_DY_TX = 0x410;       // 6201 动圈麦克风

    /**
     * Maps a product code to its family name through fall-through cases. For example, 0x40e (6303
     * phone, two channels) gives "6303", and 0x20 (the first EAGLES code) falls through to "6301".
     */
    public static String getProductName(int product) {
        switch (product) {
            case PRODUCT_6501:
                return PRODUCT_NAME_6501;
            case PRODUCT_6501_PRO:
                return PRODUCT_NAME_6501_PRO;

            case PRODUCT_6902:
                return PRODUCT_NAME_6902;
            case PRODUCT_6302_MOBILE:
            case PRODUCT_6302_CAMERA:
                return PRODUCT_NAME_6302;
            case PRODUCT_6108:
                return PRODUCT_NAME_6108;

            case PRODUCT_6303_RX_PHONE_2CH:
            case PRODUCT_6303_RX_PHONE_4CH:
            case PRODUCT_6303_RX_CAMERA_2CH:
            case PRODUCT_6303_RX_CAMERA_4CH:
                return PRODUCT_NAME_6303;
            // The plain 6301 codes fall through to the EAGLES cases and share their name.
            case PRODUCT_6301_MOBILE:
            case PRODUCT_6301_CAMERA:

            case PRODUCT_EAGLES_6301_MOBILE:
            case PRODUCT_EAGLES_6301_CAMERA:
                return PRODUCT_NAME_6301;

            case PRODUCT_6701_MOBILE:
            case PRODUCT_6701_CAMERA:
            // The 6701 box code 0x65 gets the plain "6701" name, while the neighbouring OWS ear
            // code 0x66 has its own name.
            case PRODUCT_6701_BOX:

                return PRODUCT_NAME_6701;
            case PRODUCT_OWS_EAR:
                return PRODUCT_NAME_OWS_EAR;
            case PRODUCT_6502_PRO:
                return PRODUCT_NAME_6502_PRO;
            case PRODUCT_LARK_C1_PRO:
                return PRODUCT_NAME_LARK_C1_PRO;
            case PRODUCT_6201_EAR:
                return PRODUCT_NAME_6201_EAR;

            // Both the microphone code 0x411 and the camera receiver code 0x412 map to "6118".
            case PRODUCT_6118_CAMERA:
            case PRODUCT_6118:
                return PRODUCT_NAME_6118;
            default:
                return "unknown";
        }
    }

    /**
     * Returns a boxed Boolean that is always true or false here, never null. It matches the four
     * 6303 receiver codes, 0x40c to 0x40f.
     */
    public static Boolean is6303(int product) {
        return product == Product.PRODUCT_6303_RX_PHONE_2CH
                || product == Product.PRODUCT_6303_RX_PHONE_4CH
                || product == Product.PRODUCT_6303_RX_CAMERA_2CH
                || product == Product.PRODUCT_6303_RX_CAMERA_4CH;
    }

    /**
     * Recognizes only the 6108 code, which maps to "A6108" here rather than "6108". Every other
     * code, including ones getProductName knows, gives "unknown".
     */
    public static String getProductNameV2(int product) {
        switch (product) {
            case PRODUCT_6108:
                return PRODUCT_NAME_A6108;
            default:
                return "unknown";
        }
    }
}
