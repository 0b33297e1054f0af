/*
 * Declares the basic account surface: an activity check, a nullable token and info, UI entry
 * points that take an optional Context, and a suspending user-info fetch.
 */
package com.syralix.account.manager

import android.content.Context

import com.syralix.account.data.AccountInfo
import com.syralix.account.data.UserInfo
import com.syralix.account.repo.data.login.AccountToken

interface IAccount {

    fun isAccountActive(): Boolean

    fun getAccountToken(): AccountToken?

    fun getAccountInfo(): AccountInfo?

    fun showLoginUI(isLoginAgain: Boolean = false, context: Context? = null)

    fun login(context: Context? = null)

    fun openLoginPage(context: Context? = null)

    fun showUserInfo(context: Context? = null)

    fun showAccountInfo(context: Context? = null)

    /**
     * Must run in a coroutine and may return null.
     */
    suspend fun getUserInfo(): UserInfo?
}
