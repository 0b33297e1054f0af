/*
 * Turns any Throwable from a network or parsing call into a RuntimeException that carries an
 * integer code and a user-facing message, which can then be wrapped as one of three response
 * types. build first picks the code from the exception's class, then picks the message from that
 * code, so the message always follows the code. The string resources are read through an
 * application reference taken when the companion is first used.
 */
package com.syralix.feedback.http.exception

import android.content.res.Resources
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParseException
import com.syralix.business.feedback.R
import com.syralix.feedback.http.entites.AddFeedbackResponse
import com.syralix.feedback.http.entites.BaseResponse
import com.syralix.feedback.http.entites.SubmitFeedbackResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

/**
 * @des Exception
 */
class CommonException(
    private val code: Int,
    override val message: String?,
    override val cause: Throwable?
) :
    RuntimeException(message, cause) {
    /**
     * Wraps the code and message into a generic response whose data is null and whose other two
     * fields are "" and 0L; a null message becomes "".
     */
    fun <T> toResponse(): BaseResponse<T> {
        @Suppress("UNCHECKED_CAST")
        return BaseResponse(code, null as T, message ?: "", "", 0L)
    }

    fun toAddBeanResponse(): AddFeedbackResponse {
        return AddFeedbackResponse(code, msg = message ?: "")
    }

    fun toSubmitFeedbackResponse(): SubmitFeedbackResponse {
        return SubmitFeedbackResponse(code, msg = message ?: "")
    }

    companion object {
        const val CODE_UNKNOW_NETWORK_ERROR = 4000
        const val CODE_UNKNOWN_HOST_ERROR = 4001
        const val CODE_NETWORK_CONNECT_ERROR = 4002
        const val CODE_NETWORK_TIMEOUT_ERROR = 4003
        const val CODE_QR_CODE_EXPIRED_ERROR = 5001024
        const val CODE_REQUEST_EXPIRED_ERROR = 5001025
        const val CODE_JSON_PARSE_ERROR = 4020

        private val resource: Resources = Utils.getApp().resources
        /**
         * An HttpException keeps its HTTP status as the code, so 401 keeps the exception's own
         * message while, say, 500 falls to submit_fail. A SocketTimeoutException gives 4003 and
         * check_network. The other known network and JSON failures share no_net_message, as does
         * any unmatched type through 4000.
         */
        fun build(e: Throwable): CommonException {
            val errorCode = if (e is HttpException) {
                e.code()
            } else if (e is JsonParseException || e is JSONException) {
                CODE_JSON_PARSE_ERROR
            } else if (e is UnknownHostException) {
                CODE_UNKNOWN_HOST_ERROR
            } else if (e is ConnectException) {
                CODE_NETWORK_CONNECT_ERROR
            } else if (e is SocketTimeoutException) {
                CODE_NETWORK_TIMEOUT_ERROR
            } else {
                CODE_UNKNOW_NETWORK_ERROR
            }

            val errorMsg = when (errorCode) {
                401 -> {
                    e.message
                }

                CODE_UNKNOW_NETWORK_ERROR -> resource.getString(R.string.no_net_message)
                CODE_UNKNOWN_HOST_ERROR -> resource.getString(R.string.no_net_message)
                CODE_NETWORK_CONNECT_ERROR -> resource.getString(R.string.no_net_message)
                CODE_NETWORK_TIMEOUT_ERROR -> resource.getString(R.string.check_network)
                CODE_JSON_PARSE_ERROR -> resource.getString(R.string.no_net_message)
                else -> resource.getString(R.string.submit_fail)
            }
            return CommonException(errorCode, errorMsg, e.cause)
        }
    }
}
