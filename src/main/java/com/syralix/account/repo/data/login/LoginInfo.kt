/*
 * Marker interface that declares no members.
 */
package com.syralix.account.repo.data.login

interface LoginInfo {

}
