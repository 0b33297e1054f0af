package com.syralix.account.base

/**
 * Declares no members.
 */
class Global {
}
