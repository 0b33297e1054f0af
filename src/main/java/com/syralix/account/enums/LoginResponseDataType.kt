/*
 * Integer codes for the kind of data a login response carries.
 */
package com.syralix.account.enums

class LoginResponseDataType {
    companion object {
        const val TOKEN = 1
        const val MOBILE = 2
        const val EMAIL = 3
    }
}
