/*
 * Groups analytics event IDs under a fixed list of parent report keys. supportedParentKeys exposes
 * the parent list, and resolveParentKey maps one event ID to its parent by exact lookup in
 * childToParentKey. Every parent value in that map is also a member of the supported set, so any
 * non-null result can be matched against that set. Both collections are built once when the object
 * initializes and nothing in the object modifies them afterwards, so repeated calls see the same
 * data.
 */
package com.syralix.larkc1.c6201.analytics

object C6201AudioSettingsReportKeyGrouping {

    /**
     * This set keeps insertion order, so iterating it follows the order written here. A new parent
     * needs an entry here and at least one child mapping below before resolveParentKey can ever
     * return it.
     */
    private val supportedParentKeys = linkedSetOf(
        "beginners_guide",
        "frequently_asked_questions",
        "my_presets",
        "for_you",
        "library",
        "record_for_preview",
        "tuning",
        "remote",
        "noise_gate_toggle",
        "noise_gate_settings",
        "noise_cancellation_toggle",
        "noise_cancellation_settings",
        "mic_gin",
        "mic_bit_depth",
        "audio_interface_bit_depth",
        "audio_interface_auto_speaker_output",
        "track_3.5mm_jack_switching",
        "led_settings",
        "firmware_update",
        "factory_reset"
    )

    /**
     * Maps child event IDs to parent keys, and keys are matched character for character, so
     * spelling, case and any trailing space inside a key are part of the ID. For example,
     * "mic_gin_value" resolves to "mic_gin", but "MIC_GIN_VALUE" does not. The parent comes only
     * from this table and never from a name prefix, so the beginners_guide_restart_ and
     * beginners_guide_record_ entries resolve to "record_for_preview", not "beginners_guide".
     */
    private val childToParentKey = linkedMapOf(
        "beginners_guide_skip" to "beginners_guide",
        "beginners_guide_view_time" to "beginners_guide",
        "beginners_guide_apply_presets" to "beginners_guide",
        "beginners_guide_record_for_preview_play_times" to "beginners_guide",
        "beginners_guide_click_complete_selection" to "beginners_guide",
        "beginners_guide_platform" to "beginners_guide",
        "view_nosound_page_times" to "frequently_asked_questions",
        "view_noBGM_page_times" to "frequently_asked_questions",
        "my_presets_list_numbers" to "my_presets",
        "my_presets_self_numbers" to "my_presets",
        "my_presets_add_source" to "my_presets",
        "my_presets_apply_source" to "my_presets",
        "my_presets_apply_click_touning" to "my_presets",
        "my_presets_apply_click_touning_time " to "my_presets",
        "for_you_apply_times" to "for_you",
        "for_you_apply_time" to "for_you",
        "for_you_apply_click_save_my_presets" to "for_you",
        "for_you_apply_click_tuning" to "for_you",
        "for_you_apply_tuning_time" to "for_you",
        "for_you_apply_check_detial_times" to "for_you",
        "click_for_you_times" to "for_you",
        "library_apply_times" to "library",
        "library_apply_time" to "library",
        "library_apply_source" to "library",
        "library_apply_click_save_my_presets" to "library",
        "library_apply_click_tuning" to "library",
        "library_apply_tuning_time" to "library",
        "library_search_presets_name" to "library",
        "record_for_preview_restart_mic_number" to "record_for_preview",
        "record_for_preview_record_mic_number" to "record_for_preview",
        "record_for_preview_restart_apply_BGM_device" to "record_for_preview",
        "record_for_preview_record_apply_BGM_device" to "record_for_preview",
        "record_for_preview_restart_apply_time" to "record_for_preview",
        "record_for_preview_record_apply_time" to "record_for_preview",
        "record_for_preview_restart_apply_source" to "record_for_preview",
        "record_for_preview_record_apply_source" to "record_for_preview",
        "record_for_preview_restart_apply_times" to "record_for_preview",
        "record_for_preview_record_apply_times" to "record_for_preview",
        "record_for_preview_restart_apply_presets" to "record_for_preview",
        "record_for_preview_record_apply_presets" to "record_for_preview",
        "beginners_guide_restart_mic_number" to "record_for_preview",
        "beginners_guide_record_mic_number" to "record_for_preview",
        "beginners_guide_restart_apply_BGM_device" to "record_for_preview",
        "beginners_guide_record_apply_BGM_device" to "record_for_preview",
        "beginners_guide_restart_apply_source" to "record_for_preview",
        "beginners_guide_record_apply_source" to "record_for_preview",
        "beginners_guide_restart_apply_times" to "record_for_preview",
        "beginners_guide_record_apply_times" to "record_for_preview",
        "beginners_guide_restart_apply_presets" to "record_for_preview",
        "beginners_guide_record_apply_presets" to "record_for_preview",
        "tuning_play_audio" to "tuning",
        "function_name " to "tuning",
        "track_source " to "tuning",
        "apply_presets_name" to "tuning",
        "apply_presets" to "tuning",
        "source " to "tuning",
        "tuning_apply_presets_name" to "tuning",
        "tuning_apply_presets" to "tuning",
        "tuning_track_source " to "tuning",
        "remote_effects_times" to "remote",
        "remote_presets_times" to "remote",
        "remote_wireless_monitoring_times" to "remote",
        "remote_mix_times" to "remote",
        "remote_mute_button_times" to "remote",
        "remote_mute_track_times" to "remote",
        "remote_ducking_times" to "remote",
        "effest_setting_effects_name" to "remote",
        "presets_setting_presets_name" to "remote",
        "noise_gate_toggle_status" to "noise_gate_toggle",
        "noise_gate_settings_value" to "noise_gate_settings",
        "noise_cancellation_toggle_status" to "noise_cancellation_toggle",
        "noise_cancellation_settings_value" to "noise_cancellation_settings",
        "mic_gin_value" to "mic_gin",
        "mic_bit_depth_value" to "mic_bit_depth",
        "audio_interface_bit_depth_value" to "audio_interface_bit_depth",
        "audio_interface_auto_speaker_output_value" to "audio_interface_auto_speaker_output",
        "track_3.5mm_jack_switching_value" to "track_3.5mm_jack_switching",
        "track_3.5mm_jack_switching_times" to "track_3.5mm_jack_switching",
        "track_3.5mm_jack_switching_music_track_status" to "track_3.5mm_jack_switching",
        "track_3.5mm_jack_switching_wireless_monitoring_status" to "track_3.5mm_jack_switching",
        "led_settings_times" to "led_settings",
        "led_settings_sound_card_setting_times" to "led_settings",
        "led_settings_sound_card_bright_value" to "led_settings",
        "led_settings_mic_setting_times" to "led_settings",
        "led_settings_mic_bright_value" to "led_settings",
        "firmware_update_result" to "firmware_update",
        "firmware_update_failure_reason" to "firmware_update",
        "firmware_update_device_type" to "firmware_update",
        "factory_reset_times" to "factory_reset",
        "factory_reset_result" to "factory_reset"
    )

    /**
     * Returns the backing set itself, typed as a read-only Set and iterating in declaration order;
     * no copy is made on each call.
     */
    fun supportedParentKeys(): Set<String> = supportedParentKeys

    /**
     * Does a plain map lookup with no trimming or case folding, and returns null for any ID not
     * listed as a child, including the parent keys themselves. For example,
     * resolveParentKey("mic_gin") is null, while resolveParentKey("mic_gin_value") is "mic_gin".
     */
    fun resolveParentKey(eventId: String): String? = childToParentKey[eventId]
}
