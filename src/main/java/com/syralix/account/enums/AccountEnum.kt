/*
 * Declares an empty class with no members, state or behavior.
 */
package com.syralix.account.enums

class AccountEnum
