/*
 * Holds the shared network constants: base URLs for each server environment, mode numbers, result
 * codes and a prebuilt error response, all reachable through the companion object without creating
 * an instance.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.ResultResponse

class HttpConst {
    companion object {
        //线上
        const val BASE_URL = "https://device-api.vendor-one.example"

        //int的非大陆版线上域名
        const val BASE_URL_DEV_EN="https://device-api.vendor-two.example"

        //线下
        const val BASE_URL_DEV = "http://192.168.71.23:9080"
        //本地
        const val BASE_URL_DEBUG_1 = "http://192.168.1.79:9080"
        //测试
        const val BASE_URL_DEBUG = "https://pre-device-api.vendor-one.example"

        //int测试域名
        const val BASE_URL_DEBUG_EN="https://test.device-api.vendor-one.example"

        //自定义域名
        const val BASE_CUSTOM_URL = "https://192.168.75.19"

        /**
         * The WeChat API host sits apart from the device-api environment URLs.
         */
        const val BASE_WECHAT_API = "https://api.weixin.qq.com"


        /**
         * The three mode values are distinct ints: 0, 1 and 2.
         */
        const val MODE_RELEASE = 0
        const val MODE_USER_DEBUG = 1
        const val MODE_DEV = 2

        const val CODE_OK: Int = 200
        const val CODE_ERROR: Int = -1


        /**
         * A single shared instance built from CODE_ERROR and an empty message.
         */
        val DEFAULT_RESULT_RESPONSE = ResultResponse(CODE_ERROR, "")

        /**
         * A result code kept apart from CODE_OK and CODE_ERROR.
         */
        const val CODE_FACEBOOK_ISBIND = 5001010
    }
}
