package com.syralix.cleanadapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.cleanadapter.core.BindLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A CleanAdapter maps each data class to one holder: the view type of a row comes from its data class,
 * and registering a data class twice or Int is refused.
 */
@RunWith(RobolectricTestRunner::class)
class CleanAdapterRegistrationTest {

    class Song(val name: String)
    class Note(val text: String)

    @BindLayout(0x7f0c0001)
    class SongHolder(itemView: View, adapter: CleanAdapter) : BaseCleanHolder<Song>(itemView, adapter) {
        override fun onHolderCreated(itemView: View) {}
        override fun updateItem(data: Song, position: Int) {}
    }

    @BindLayout(0x7f0c0001)
    class OtherSongHolder(itemView: View, adapter: CleanAdapter) : BaseCleanHolder<Song>(itemView, adapter) {
        override fun onHolderCreated(itemView: View) {}
        override fun updateItem(data: Song, position: Int) {}
    }

    @BindLayout(0x7f0c0001)
    class NoteHolder(itemView: View, adapter: CleanAdapter) : BaseCleanHolder<Note>(itemView, adapter) {
        override fun onHolderCreated(itemView: View) {}
        override fun updateItem(data: Note, position: Int) {}
    }

    @BindLayout(0x7f0c0001)
    class CountHolder(itemView: View, adapter: CleanAdapter) : BaseCleanHolder<Int>(itemView, adapter) {
        override fun onHolderCreated(itemView: View) {}
        override fun updateItem(data: Int, position: Int) {}
    }

    private fun adapter() = CleanAdapter(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())

    @Test
    fun rowsTakeTheViewTypeOfTheirDataClass() {
        val adapter = adapter().registerHolders(SongHolder::class.java, NoteHolder::class.java)
        adapter.addData(listOf(Song("a"), Note("b"), Song("c")))

        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2))
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1))
        assertEquals(adapter.itemTypeByData(Note::class.java), adapter.getItemViewType(1))
    }

    @Test
    fun aDataClassTakesOneHolderAndIntIsRefused() {
        assertThrows(IllegalArgumentException::class.java) {
            adapter().registerHolders(SongHolder::class.java, OtherSongHolder::class.java)
        }
        assertThrows(IllegalArgumentException::class.java) {
            adapter().registerHolders(CountHolder::class.java)
        }
    }
}
