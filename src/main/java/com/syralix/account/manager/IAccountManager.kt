/*
 * Joins the account, action and WeChat-auth contracts into one manager type.
 */
package com.syralix.account.manager

interface IAccountManager : IAccount, IAction, IWxAuth
