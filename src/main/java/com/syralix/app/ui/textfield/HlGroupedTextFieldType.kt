/*
 * Enumerates two grouped text field kinds: IP address and verification code.
 */
package com.syralix.app.ui.textfield

enum class HlGroupedTextFieldType {
    IpAddress,
    VerificationCode,
}
