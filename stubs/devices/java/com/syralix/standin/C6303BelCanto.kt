/*
 * Device stand-in: the C6303 receiver's Bel Canto (vocal model) side and the voice its mics pick up. The receiver
 * keeps one vocal model per mic slot (what CMD_HL_AUDIO_SET_BEL_ALL writes to the slots of its mask, read back per
 * slot by CMD_HL_AUDIO_GET_BEL_ALL and all four UI parts by CMD_HL_AUDIO_GET_BEL_UI), the one-click and exclusive
 * switches (HL_AUDIO_SET_BEL_EX) and reports them on the Bel Canto page's heartbeat (HL_AUDIO_ENTER_BEL_PAGE). The
 * voice is what the app records through AudioRecord (StandInAudioRecord).
 */
package com.syralix.standin

import unnamed.HLGetBelUIEntity
import unnamed.ModAlgBelTProtocol
import unnamed.ModAlgBelTProtocolSerializer
import unnamed.ModBelUiTProtocol
import unnamed.cmdSerialize
import kotlin.math.PI
import kotlin.math.sin

class C6303BelCanto {
    /** The vocal model of each mic slot (ModAlgBelTProtocol bytes), none until the app writes one. */
    val slots = arrayOfNulls<ByteArray>(4)
    private var oneClick: Byte = 0
    private var exclusive: Byte = 0

    fun answer(name: String, payload: ByteArray): ByteArray? = when (name) {
        // deviceType, slot mask, model: stored in each slot of the mask
        "CMD_HL_AUDIO_SET_BEL_ALL" -> {
            val model = payload.copyOfRange(2, payload.size)
            for (slot in slots.indices) if (payload[1].toInt() and (1 shl slot) != 0) slots[slot] = model
            println("[start] device: $name slots ${payload[1]} '${ModAlgBelTProtocolSerializer.deserialize(model).belUiH.baseName}' -> stored, answered OK")
            byteArrayOf(0)
        }
        // deviceType, slot mask: answered with the slot's model (the default, switched off, if none)
        "CMD_HL_AUDIO_GET_BEL_ALL" -> {
            val slot = Integer.numberOfTrailingZeros(payload[1].toInt() and 0x0F).coerceAtMost(3)
            payload.copyOf(2) + (slots[slot] ?: ModAlgBelTProtocol().cmdSerialize())
        }
        // the UI part of each slot's model, mics 1-4 (a default, switched off, where none): the home's mic cards
        "CMD_HL_AUDIO_GET_BEL_UI" ->
            HLGetBelUIEntity(slots.map { model ->
                model?.let { ModAlgBelTProtocolSerializer.deserialize(it).belUiH } ?: ModBelUiTProtocol()
            }.toMutableList()).cmdSerialize()
        // deviceType, position, one-click, exclusive
        "HL_AUDIO_SET_BEL_EX" -> {
            oneClick = payload[2]
            exclusive = payload[3]
            println("[start] device: $name one-click $oneClick exclusive $exclusive -> stored, answered OK")
            byteArrayOf(0)
        }
        "HL_AUDIO_GET_BEL_EX" -> payload.copyOf(2) + byteArrayOf(oneClick, exclusive)
        // TX link (mic 1), main receiver, the two switches, no refresh asked, the slots whose model is switched on
        "HL_AUDIO_ENTER_BEL_PAGE" -> {
            var applied = 0
            slots.forEachIndexed { slot, model ->
                if (model != null && ModAlgBelTProtocolSerializer.deserialize(model).belUiH.algSwitch) applied = applied or (1 shl slot)
            }
            byteArrayOf(1, 0, oneClick, exclusive, 0, applied.toByte())
        }
        else -> null
    }
}

/** What the receiver's mics pick up, as the phone records it (StandInAudioRecord): a sung vowel. */
object C6303Voice {
    /** The voice at sample n (-1..1): 220 Hz with vibrato and its harmonics, in phrases of 1.5 s with 0.5 s pauses. */
    fun sample(n: Long, rate: Int): Double {
        val t = n.toDouble() / rate
        val inPhrase = t % 2.0
        if (inPhrase > 1.5) return 0.0
        val envelope = sin(PI * inPhrase / 1.5)
        val phase = 2 * PI * 220 * t + 0.02 * 220 / 5 * sin(2 * PI * 5 * t)
        return 0.3 * envelope * (1..5).sumOf { k -> sin(k * phase) / k } / 2.3
    }
}
