package com.syralix.larkc1.c6201

import android.os.Looper
import com.syralix.application.httpcommon.http.entites.PresetSortItem
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * "My presets" kept on the phone: saving, renaming, the server's order and deleting, through the
 * Room database (PresetDatabase_Impl) the repository opens.
 */
@RunWith(RobolectricTestRunner::class)
class RoomPresetRepositoryTest {

    /** The repository opens its database on the main thread, so the main looper is kept turning. */
    private fun <T> onRepository(block: suspend RoomPresetRepository.() -> T): T {
        val repository = RoomPresetRepository()
        val result = CoroutineScope(Dispatchers.IO).async { repository.block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { result.await() }
    }

    private fun preset(id: String, name: String) = HLMusicStyleEntity(
        HLMusicInfo(musicId = id, userId = "u1", musicName = name, fileUrl = "https://files.example.com/$id.json?sig=1")
    )

    @Test
    fun savedPresetsAreReadBackRenamedSortedAndDeleted() {
        onRepository {
            assertTrue(savePresetAsNewTop(preset("a", "First"), false))
            assertTrue(savePresetAsNewTop(preset("b", "Second"), false))
            // The newest preset goes on top.
            assertEquals(listOf("b", "a"), getAllPresetsCoreOnce("u1").sortedBy { it.info.sortIndex }.map { it.info.musicId })

            val stored = getPresetCore("u1", "a")!!
            assertEquals("First", stored.info.musicName)
            assertEquals("https://files.example.com/a.json", stored.info.fileUrl)

            assertTrue(updatePresetName("u1", "a", "Renamed"))
            assertEquals("Renamed", getPresetCore("u1", "a")!!.info.musicName)

            assertTrue(applyServerSortList("u1", listOf(PresetSortItem("a", 0), PresetSortItem("b", 1))))
            assertEquals(listOf("a", "b"), getAllPresetsCoreOnce("u1").sortedBy { it.info.sortIndex }.map { it.info.musicId })

            assertTrue(deletePresetAndCompactSort("u1", "a"))
            assertNull(getPresetCore("u1", "a"))
            assertEquals(0, getPresetCore("u1", "b")!!.info.sortIndex)
        }
    }

    @Test
    fun presetsWithoutOwnerOrIdAreNotStored() {
        onRepository {
            assertFalse(savePresetCore(HLMusicInfo(musicId = "x", userId = "")))
            assertFalse(savePresetData("u1", "missing", HLMusicCoreInfo()))
            assertFalse(applyServerSortList("u1", emptyList()))
        }
    }
}
