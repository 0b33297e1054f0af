/*
 * Maps numeric product codes to display names through getProductName. Codes 7 and 8 share the name
 * "6301", and any code not listed, including 0 or a negative value, yields "unknown".
 */
package com.syralix.larkc1.messenger;

public class Product {

    public static final int PRODUCT_6501 = 1;
    public static final int PRODUCT_6902 = 2;
    public static final int PRODUCT_6301_MOBILE = 7;
    public static final int PRODUCT_6301_CAMERA = 8;

    public static final String PRODUCT_NAME_6501 = "6501";
    public static final String PRODUCT_NAME_6902 = "6902";
    public static final String PRODUCT_NAME_6301 = "6301";
    public static final String PRODUCT_NAME_UNKNOWN = "unknown";

    public static String getProductName(int product){
        switch (product){
            case PRODUCT_6501:
                return PRODUCT_NAME_6501;
            case PRODUCT_6902:
                return PRODUCT_NAME_6902;
            // Both 6301 codes fall through to the same name, so the returned name alone cannot
            // tell them apart.
            case PRODUCT_6301_MOBILE:
            case PRODUCT_6301_CAMERA:
                return PRODUCT_NAME_6301;
            default:
                return PRODUCT_NAME_UNKNOWN;
        }
    }

}
