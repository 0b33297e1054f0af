/*
 * Keeps two MediaPlayer slots, A and B, so that one file can be prepared in the background while
 * the other plays, and then hands playback over to the prepared one. prepare() clears both slots
 * and builds the current player in A. preloadNext() builds the next player in the slot that does
 * not hold the current one. switchToNext() makes the preloaded player current, releases the other
 * slot and seeks the new player. Playback controls act on currentPlayer, and each player is
 * prepared asynchronously, so readiness, completion and errors arrive through PlayerListener
 * callbacks.
 */
package com.syralix.larkc1.utils

import android.content.Context
import android.media.MediaPlayer
import com.syralix.larkc1.c6303.ui.canto.view.PlayerMode
import com.syralix.util.LogUtil
import java.io.File
import java.io.IOException

/**
 * 双缓冲播放器管理器 - 支持无缝切歌
 *
 * 功能：
 * 1. 双 MediaPlayer 热切换
 * 2. 预加载下一首歌
 * 3. 播放完成后热切换
 *
 * 使用方式：
 * ```kotlin
 * val manager = DualPlayerManager(context, listener)
 *
 * // 1. 准备第一首歌
 * manager.prepare(currentFilePath)
 *
 * // 2. 预加载下一首
 * manager.preloadNext(nextFilePath)
 *
 * // 3. 播放完成时切换
 * manager.switchToNext()
 * ```
 */
class DualPlayerManager(
    val context: Context,
    private val listener: PlayerListener?
) {
    /**
     * playerA and playerB own the MediaPlayer instances, and release() is only ever called through
     * these two fields.
     */
    private var playerA: MediaPlayer? = null  // 播放器A
    private var playerB: MediaPlayer? = null  // 播放器B

    /**
     * currentPlayer refers to whichever of playerA or playerB is playing, and pause, resume, stop,
     * seek and the getters act on it alone.
     */
    private var currentPlayer: MediaPlayer? = null  // 当前播放的播放器
    /**
     * Set by preloadNext() and cleared by switchToNext(), by a later preloadNext() and by
     * releaseAll().
     */
    private var nextPlayer: MediaPlayer? = null     // 预加载的播放器

    private var currentPath: String? = null
    private var nextPath: String? = null

    /**
     * Used only as a prefix in log messages.
     */
    private var playerTag: String = ""

    fun setTag(tag: String) {
        this.playerTag = tag
    }
    /**
     * 播放器回调接口
     */
    interface PlayerListener {
        /**
         * Invoked from the prepared listener of every player built by createPlayer(), including
         * the first one built by prepare(); onPrepared is not called anywhere in this class.
         */
        fun onPreloadPrepared(filePath: String, duration: Int)
        fun onPrepared(duration: Int)       // 播放器准备完成（首次播放）
        /**
         * Completion and errors are reported from either slot, so a callback may come from the
         * preloaded player rather than the current one.
         */
        fun onCompletion()                  // 当前播放完成
        fun onError(error: String)          // 播放错误
    }

    /**
     * 准备第一个播放器（首次播放）
     */
    @Throws(IOException::class)
    fun prepare(filePath: String, mode: PlayerMode = PlayerMode.File) {
        // Clearing first means a repeated prepare() also drops any preloaded player from an
        // earlier song.
        releaseAll()

        // 创建播放器A
        currentPath = filePath
        // If the file is missing, createPlayer() returns null, currentPlayer stays null and every
        // control becomes a no-op; if setDataSource throws, the IOException propagates after both
        // slots have already been released.
        playerA = createPlayer(filePath, mode)
        currentPlayer = playerA

        LogUtil.d(TAG) { "$playerTag prepare() done, playerA: $playerA" }
    }

    /**
     * 预加载下一首歌
     */
    @Throws(IOException::class)
    fun preloadNext(filePath: String) {
        LogUtil.d(TAG) { "$playerTag preloadNext() called, filePath: $filePath" }

        // 如果已经有预加载的播放器，先释放
        if (nextPlayer != null) {
            LogUtil.d(TAG) { "$playerTag preloadNext() releasing existing nextPlayer" }
            // 释放对应的播放器
            if (nextPlayer == playerA) {
                playerA?.release()
                playerA = null
            } else {
                playerB?.release()
                playerB = null
            }
            nextPlayer = null
        }

        nextPath = filePath

        // 创建新播放器（使用另一个播放器进行预加载）
        if (currentPlayer == playerA && playerA != null) {
            // Preloads always use File mode, so an asset path given here fails the existence
            // check.
            playerB = createPlayer(filePath, PlayerMode.File)
            nextPlayer = playerB
            LogUtil.d(TAG) { "$playerTag preloadNext() using playerB, result: playerB = $playerB playerA = $playerA" }
        } else {
            playerA = createPlayer(filePath, PlayerMode.File)
            nextPlayer = playerA
            LogUtil.d(TAG) { "$playerTag preloadNext() using playerA, result: playerA =$playerA playerB = $playerB" }
        }
    }

    /**
     * 热切换到下一首歌
     *
     * @return 是否切换成功
     */
    fun switchToNext(): Boolean {
        val nextP = nextPlayer

        // With no preload, nothing is stopped or changed, and false lets the caller handle the
        // switch another way.
        if (nextP == null) {
            LogUtil.w(TAG) { "$playerTag switchToNext() failed: nextPlayer is null" }
            return false
        }

        // 获取当前播放位置
        val currentPosition = currentPlayer?.currentPosition ?: 0
        // 停止当前播放器
        currentPlayer?.stop()

        // 切换到下一个播放器
        currentPlayer = nextP
        currentPath = nextPath

        // 释放另一个（旧的）播放器
        if (currentPlayer == playerA) {
            playerB?.release()
            playerB = null
            LogUtil.d(TAG) { "$playerTag switchToNext() released playerB" }
        } else {
            playerA?.release()
            playerA = null
            LogUtil.d(TAG) { "$playerTag switchToNext() released playerA" }
        }

        nextPlayer = null

        // 设置播放位置（跳过前面播放过的部分），额外前移 500ms
        val startPosition = currentPosition + 500
        nextP.seekTo(startPosition)

        LogUtil.d(TAG) { "$playerTag switchToNext() done, started at position: $startPosition" }

        return true
    }

    /**
     * 切换到上一首歌（未实现，始终返回 false）
     */
    fun switchToPrevious(): Boolean {
        LogUtil.d(TAG) { "$playerTag switchToPrevious() called (not implemented)" }
        return false
    }

    /**
     * 暂停当前播放器
     */
    fun pause() {
        LogUtil.d(TAG) { "$playerTag pause() called" }
        // Only the current player is affected; a preloaded player is left as it is.
        currentPlayer?.pause()
    }

    /**
     * 继续播放
     */
    fun resume() {
        LogUtil.d(TAG) { "$playerTag resume() called" }
        currentPlayer?.start()
    }

    /**
     * 停止播放
     */
    fun stop() {
        LogUtil.d(TAG) { "$playerTag stop() called" }
        currentPlayer?.stop()
    }

    /**
     * 跳转到指定位置
     */
    fun seekTo(position: Int) {
        LogUtil.d(TAG) { "$playerTag seekTo() position: $position" }
        currentPlayer?.seekTo(position)
    }

    /**
     * 是否正在播放
     */
    val isPlaying: Boolean
        get() = currentPlayer?.isPlaying == true

    /**
     * 获取总时长
     */
    fun getDuration(): Int {
        // Returns 0 when there is no current player.
        return currentPlayer?.duration ?: 0
    }

    /**
     * 获取当前播放位置
     */
    fun getCurrentPosition(): Int {
        return currentPlayer?.currentPosition ?: 0
    }

    /**
     * 释放所有播放器
     */
    fun releaseAll() {
        // The paths and the tag are left unchanged.
        LogUtil.d(TAG) { "$playerTag releaseAll() " }
        playerA?.release()
        playerB?.release()
        playerA = null
        playerB = null
        currentPlayer = null
        nextPlayer = null
    }

    /**
     * 创建播放器并设置监听器
     */
    @Throws(IOException::class)
    private fun createPlayer(filePath: String, playerMode: PlayerMode): MediaPlayer? {
        LogUtil.d(TAG) { "$playerTag createPlayer() filePath: $filePath mode: $playerMode" }

        // 只对本地文件检查文件是否存在
        if (playerMode == PlayerMode.File) {
            val file = File(filePath)
            if (!file.exists()) {
                LogUtil.e(TAG) { "$playerTag createPlayer() file not exists: $filePath" }
                // A missing file is reported synchronously through onError, and the caller gets
                // null rather than an exception.
                listener?.onError("File not found: $filePath")
                return null
            }
        }

        val player = MediaPlayer()

        // 设置数据源
        when (playerMode) {
            PlayerMode.File -> {
                player.setDataSource(filePath)
            }
            PlayerMode.Asset -> {
                // An asset descriptor points into the APK, so the offset and length limit the
                // player to that asset's bytes; the descriptor is closed right after it is handed
                // over.
                val fileDescriptor = context.assets.openFd(filePath)
                player.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
                fileDescriptor.close()
            }
        }

        // 设置准备完成监听
        player.setOnPreparedListener {
            LogUtil.d(TAG) { "$playerTag onPrepared: preload done, filePath: $filePath, duration: ${player.duration}" }
            listener?.onPreloadPrepared(filePath, player.duration)
        }

        // 设置播放完成监听
        player.setOnCompletionListener {
            LogUtil.d(TAG) { "$playerTag onCompletion" }
            listener?.onCompletion()
        }

        // 设置错误监听
        player.setOnErrorListener { _, what, extra ->
            LogUtil.e(TAG) { "$playerTag onError: what=$what, extra=$extra" }
            listener?.onError("Error: $what, $extra")
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }

        // 使用异步准备
        player.prepareAsync()

        return player
    }

    companion object {
        private const val TAG = "DualPlayerManager"
    }
}
