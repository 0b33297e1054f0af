/*
 * Immutable battery details for the box; level, temperature and health stay null until the device
 * reports them.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

data class BoxBatteryUiState(
    val level: Int? = null,
    val temperature: Int? = null,
    val model: String = "",
    val code: String = "",
    val manufacturer: String = "",
    val productionDate: String = "",
    val health: Int? = null
)
