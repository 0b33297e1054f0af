/*
 * Names the providers of the 6118, 6201 and 6303 protocols as string constants.
 */
package com.syralix.protocol.core.sound.constant

object ProtocolAnnotationConstant {
    //6118
    const val PROTOCOL_NAME_6118: String = "provider_6118"

    //6201
    const val PROTOCOL_NAME_6201: String = "provider_6201"

    const val PROTOCOL_NAME_6303: String = "provider_6303"
}
