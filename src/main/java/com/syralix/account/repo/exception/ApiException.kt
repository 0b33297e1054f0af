/*
 * Turns any failure from a network call into an ApiException that carries a numeric code and a
 * message for the user, and can repackage it as a BaseResponse. build first maps the throwable's
 * type to a code, then maps that code to a localized string from getResource(). toResponse lets
 * callers handle a failure the same way as an ordinary response.
 */
package com.syralix.account.repo.exception

import com.google.gson.JsonParseException
import com.syralix.account.R
import com.syralix.account.base.getResource
import com.syralix.account.repo.data.BaseResponse
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class ApiException(
    private val code: Int, override val message: String?,
    override val cause: Throwable?
) :
    RuntimeException(message, cause) {
    companion object {
        const val CODE_NETWORK_CONNECT_ERROR = 4002
        const val CODE_NETWORK_TIMEOUT_ERROR = 4003
        const val CODE_UNKNOW_NETWORK_ERROR = 4000
        const val CODE_JSON_PARSE_ERROR = 4020
        const val CODE_REQUEST_EXPIRED_ERROR = 5001025
        const val CODE_QR_CODE_EXPIRED_ERROR = 5001024
        const val CODE_UNKNOWN_HOST_ERROR = 4001

        /**
         * An HttpException keeps the server's status code, so a 404 gets code 404 and falls to the
         * common-error string. Parse, host, connect and timeout failures get fixed codes, and
         * anything else gets CODE_UNKNOW_NETWORK_ERROR.
         */
        fun build(e: Throwable): ApiException {
            val code = when (e) {
                is HttpException -> e.code()
                is JsonParseException, is JSONException -> CODE_JSON_PARSE_ERROR
                is UnknownHostException -> CODE_UNKNOWN_HOST_ERROR
                is ConnectException -> CODE_NETWORK_CONNECT_ERROR
                is SocketTimeoutException -> CODE_NETWORK_TIMEOUT_ERROR
                else -> CODE_UNKNOW_NETWORK_ERROR
            }
            val desc = getResource().run {
                when (code) {
                    // Only HTTP 401 keeps the throwable's own message, which may be null.
                    HttpURLConnection.HTTP_UNAUTHORIZED -> e.message
                    CODE_JSON_PARSE_ERROR -> getString(R.string.ac_network_connect_error)
                    CODE_UNKNOW_NETWORK_ERROR -> getString(R.string.ac_network_connect_error)
                    CODE_UNKNOWN_HOST_ERROR -> getString(R.string.ac_network_connect_error)
                    CODE_NETWORK_CONNECT_ERROR -> getString(R.string.ac_network_connect_error)
                    CODE_NETWORK_TIMEOUT_ERROR -> getString(R.string.ac_network_timeout_error)
                    else -> getString(R.string.ac_network_common_error)
                }
            }
            return ApiException(code, desc, e.cause)
        }
    }

    /**
     * A null message becomes an empty msg, so the response never carries null text.
     */
    fun <T> toResponse(): BaseResponse<T> {
        return BaseResponse(
            code = code,
            msg = message ?: ""
        )
    }
}
