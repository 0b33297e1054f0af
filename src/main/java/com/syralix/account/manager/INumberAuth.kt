/*
 * Declares no members, so an implementer gains only the type itself.
 */
package com.syralix.account.manager

interface INumberAuth {
}
