package com.syralix.larkc1.c6201.util.formatter

/**
 * Display form of preset names: names the device reports come from fixed-length fields padded with
 * NUL characters, and any name is shown on one line.
 */
object PresetNameFormatter {

    private val whitespace = Regex("\\s+")

    /** Collapses line breaks and runs of spaces into one space and trims the ends. */
    fun normalizePresetName(name: String): String = name.replace(whitespace, " ").trim()

    /** A name read from the device: the NUL padding is dropped before the usual normalizing. */
    fun normalizeBuiltInDevicePresetName(name: String): String = normalizePresetName(name.replace("\u0000", ""))

    /** The runtime name may still be the device's own name, so it gets the device form. */
    fun normalizeCurrentRuntimePresetName(name: String): String = normalizeBuiltInDevicePresetName(name)
}
