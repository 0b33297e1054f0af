/*
 * Enumerates three read strategies and gives them no behaviour of their own.
 */
package com.syralix.protocol.core.parser

enum class ReadStrategy {
    READ,
    NOTIFY,
    READ_DESCRIPTOR
}
