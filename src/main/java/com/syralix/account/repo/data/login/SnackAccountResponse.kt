/*
 * Holds a login reply and converts its untyped payload into a LoginInfo picked by dataType.
 */
package com.syralix.account.repo.data.login

import com.blankj.utilcode.util.GsonUtils

data class SnackAccountResponse(
    val dataType: Int,
    val result: Any
) {
    // dataType 2 holds a SnackAccount, any other type an AccountToken
    fun getResult_2(): LoginInfo {
        if (dataType == 2) {
            // A JSON round trip maps the untyped result onto the concrete class.
            return GsonUtils.fromJson(
                GsonUtils.toJson(result),
                SnackAccount::class.java
            )
        }
        return GsonUtils.fromJson(
            GsonUtils.toJson(result),
            AccountToken::class.java
        )
    }
}
