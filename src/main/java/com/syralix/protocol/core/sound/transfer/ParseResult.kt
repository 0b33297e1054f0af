/*
 * The parse outcome: a status type plus the decoded ProtocolStruct, both mutable so that parse()
 * can update them step by step.
 */
package com.syralix.protocol.core.sound.transfer

import com.syralix.protocol.core.data.CmdParseResult
import com.syralix.protocol.core.data.ParseResultType
import com.syralix.protocol.core.sound.entity.ProtocolStruct

class ParseResult(type: ParseResultType, protocol: ProtocolStruct) :
    CmdParseResult(type, protocol) {
    override var type: ParseResultType = type
    var protocol: ProtocolStruct = protocol
}
