/*
 * Request code that tags the recording-permission request and its result.
 */
package com.syralix.larkc1.c6303.ui.canto.controller

const val REQUEST_RECORD_AUDIO_PERMISSION = 200
