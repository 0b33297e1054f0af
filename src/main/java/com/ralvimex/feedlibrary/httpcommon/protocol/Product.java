/*
 * Defines numeric product ids and the product-name strings, and getProductName turns an id into a
 * name. Several ids share one name. For example, the mobile and camera variants of a model, and
 * the two 0x0020/0x0021 ids, collapse into the same string, so the name alone cannot recover the
 * id. The inline comments mark which ids are phone-direct ("手机直连") or camera-connected ("摄像头连接")
 * variants.
 */
package com.ralvimex.feedlibrary.httpcommon.protocol;

public class Product {
    public static final int PRODUCT_6501 = 0x0001; //6501
    public static final int PRODUCT_6902 = 0x0002; //6902
    public static final int PRODUCT_6301_MOBILE = 0x0007; //6301 手机直连
    public static final int PRODUCT_6301_CAMERA = 0x0008; //6301 摄像头连接
    public static final int PRODUCT_6501_PRO = 0x000B; // 6501-PRO
    public static final int PRODUCT_6502_PRO = 0x000C; //6502-PRO
    /**
     * The constant's name differs from its number: id 0x000D maps to the name "6502JF".
     */
    public static final int PRODUCT_LARK_C1_PRO = 0x000D; //6502-JF
    /**
     * The box id 0x0065 resolves to the same "6701" name as the 6701 mobile and camera ids. The
     * adjacent ear id 0x0066 gets its own "6701OWS" name.
     */
    public static final int PRODUCT_6701_BOX = 0x0065; // 6701-BOX
    public static final int PRODUCT_OWS_EAR = 0x0066; // 6701-OWS 耳机

    public static final int PRODUCT_6108 = 0x0407; //6108
    public static final int PRODUCT_6302_MOBILE = 0x0405; //6302 手机直连
    public static final int PRODUCT_6302_CAMERA = 0x0406; //6302 摄像头连接
    public static final int PRODUCT_6701_MOBILE = 0x0402; //6701 手机直连
    public static final int PRODUCT_6701_CAMERA = 0x0403; //6701 摄像头连接
    public static final int PRODUCT_EAGLES_6301_MOBILE = 0x0020; //鹰瞰 手机直连
    public static final int PRODUCT_EAGLES_6301_CAMERA = 0x0021; //鹰瞰 相机

    public static final String PRODUCT_NAME_6301 = "6301";
    public static final String PRODUCT_NAME_OWS_EAR = "6701OWS";
    public static final String PRODUCT_NAME_6701 = "6701";
    public static final String PRODUCT_NAME_6501 = "6501";
    public static final String PRODUCT_NAME_6501_PRO = "6501PRO";
    public static final String PRODUCT_NAME_6502_PRO = "6502PRO";
    public static final String PRODUCT_NAME_LARK_C1_PRO = "6502JF";
    public static final String PRODUCT_NAME_6302 = "6302";
    public static final String PRODUCT_NAME_6108 = "6108";
    public static final String PRODUCT_NAME_6902 = "6902";
    public static final String PRODUCT_NAME_UNKNOWN = "unknown";


    /**
     * Pure lookup on the exact id. Tracing 0x0403 matches PRODUCT_6701_CAMERA and returns "6701".
     * 0x0021 matches PRODUCT_EAGLES_6301_CAMERA and returns "6301". An id with no case, such as
     * 0x0003, returns "unknown", so the result is never null.
     */
    public static String getProductName(int productId) {
        switch (productId) {
            case PRODUCT_6501:
                return PRODUCT_NAME_6501;

            case PRODUCT_6902:
                return PRODUCT_NAME_6902;

            case PRODUCT_6501_PRO:
                return PRODUCT_NAME_6501_PRO;

            case PRODUCT_6502_PRO:
                return PRODUCT_NAME_6502_PRO;

            case PRODUCT_LARK_C1_PRO:
                return PRODUCT_NAME_LARK_C1_PRO;

            // The fall-through groups four distinct ids onto one name, so adding a new variant
            // only needs another case label here.
            case PRODUCT_6301_MOBILE:
            case PRODUCT_6301_CAMERA:
            case PRODUCT_EAGLES_6301_CAMERA:
            case PRODUCT_EAGLES_6301_MOBILE:
                return PRODUCT_NAME_6301;

            case PRODUCT_6701_BOX:
            case PRODUCT_6701_MOBILE:
            case PRODUCT_6701_CAMERA:
                return PRODUCT_NAME_6701;

            case PRODUCT_OWS_EAR:
                return PRODUCT_NAME_OWS_EAR;

            case PRODUCT_6302_MOBILE:
            case PRODUCT_6302_CAMERA:
                return PRODUCT_NAME_6302;

            case PRODUCT_6108:
                return PRODUCT_NAME_6108;

            default:
                return PRODUCT_NAME_UNKNOWN;
        }
    }
}
