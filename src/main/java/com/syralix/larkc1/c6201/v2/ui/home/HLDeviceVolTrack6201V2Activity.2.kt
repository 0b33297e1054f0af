package com.syralix.larkc1.c6201.v2.ui.home

/**
 * Storage keys for the remote-control entry's docked side and position; renaming one loses the
 * value saved under the old key.
 */
private const val KEY_REMOTE_CONTROL_ENTRY_DOCKED_RIGHT = "c6201_v2_remote_control_entry_docked_right"

private const val KEY_REMOTE_CONTROL_ENTRY_X = "c6201_v2_remote_control_entry_x"

private const val KEY_REMOTE_CONTROL_ENTRY_Y = "c6201_v2_remote_control_entry_y"
