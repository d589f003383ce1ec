package com.prinora.assistant.util

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Audio.Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** MediaStore's audio table as the phone's media provider serves it, in the order it is asked for. */
class FakeMediaProvider : ContentProvider() {
    var lastSelection: String? = null
    var lastSortOrder: String? = null
    val rows = mutableListOf<Array<Any?>>()

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        lastSelection = selection
        lastSortOrder = sortOrder
        return MatrixCursor(projection).apply { rows.sortedBy { it[1] as String? ?: "" }.forEach { addRow(it) } }
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /** Registers a provider as MediaStore's "media" authority. */
        fun register(): FakeMediaProvider = Robolectric.buildContentProvider(FakeMediaProvider::class.java)
            .create(ProviderInfo().apply { authority = "media" }).get()
    }
}

@RunWith(RobolectricTestRunner::class)
class LocalMediaScannerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var media: FakeMediaProvider

    @Before
    fun registerMediaStore() {
        media = FakeMediaProvider.register()
        // _ID, TITLE, ARTIST, DURATION (ms), DATA
        media.rows += arrayOf<Any?>(7L, "Bengawan Solo", "Gesang", 185_000L, "/music/solo.mp3")
        media.rows += arrayOf<Any?>(3L, "Alarm Pagi", "<unknown>", 2_500L, null)
        media.rows += arrayOf<Any?>(9L, "Kopi Dangdut", "Fahmi Shahab", 240_000L, "/music/kopi.mp3")
    }

    @Test
    fun audioRowsAreMappedSortedAndLimited() {
        val tracks = LocalMediaScanner.scanAudioFiles(context, limit = 2)

        assertEquals(listOf(
            AudioMediaInfo(3L, "Alarm Pagi", "Artis Tidak Dikenal", 2L, "", "content://media/external/audio/media/3"),
            AudioMediaInfo(7L, "Bengawan Solo", "Gesang", 185L, "/music/solo.mp3", "content://media/external/audio/media/7")
        ), tracks)
        assertEquals("${Media.TITLE} ASC", media.lastSortOrder)
        assertEquals("${Media.IS_MUSIC} != 0 OR ${Media.IS_RINGTONE} != 0 OR ${Media.IS_ALARM} != 0", media.lastSelection)
    }

    @Test
    fun trackIsFoundByTitleOrArtistIgnoringCase() {
        assertEquals(9L, LocalMediaScanner.findAudioByTitle(context, "kopi")?.id)
        assertEquals(7L, LocalMediaScanner.findAudioByTitle(context, "GESANG")?.id)
        assertNull(LocalMediaScanner.findAudioByTitle(context, "Keroncong"))
    }
}
