/*
 * Integer gender codes: zero unknown, one male, two female.
 */
package com.syralix.account.enums

class Gender {
    companion object {
        const val UNKNOWN = 0
        const val MALE = 1
        const val FEMALE = 2
    }
}
