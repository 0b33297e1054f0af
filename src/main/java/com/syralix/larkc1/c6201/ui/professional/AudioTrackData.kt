/*
 * Models one audio track as a selectable popup list item, with its stream type and a separate page
 * icon.
 */
package com.syralix.larkc1.c6201.ui.professional

import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListItem
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

class AudioTrackData(val type: DeviceControlConstant.AudioStreamType, var trackIconId: Int?, val trackPageIconId: Int, var name: String, override var isSelected: Boolean = false): ProfessionListItem(trackIconId, null, name, isSelected)
