package com.syralix.component.audio_player

/**
 * WAV 播放控件行为扩展接口。
 *
 * App 层可通过该接口感知自定义事件回调。
 */
interface WavPlayerBehaviorDelegate {
    /**
     * Called just before play starts, and only while a file is loaded and playback control is
     * enabled.
     */
    fun onPlayClick()

    fun onPauseClick()

    fun onRelease()

    /**
     * 播放自然结束回调。
     * 仅在“开始播放 -> 自然播放到结尾”后触发。
     */
    fun onPlaybackCompleted() {}

    /**
     * 播放被系统音频事件中断并停止时回调。
     */
    fun onPlaybackInterrupted() {}
}
