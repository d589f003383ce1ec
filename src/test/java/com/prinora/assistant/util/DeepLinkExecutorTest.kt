package com.prinora.assistant.util

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.prinora.assistant.network.MobileAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkExecutorTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun run(type: String, target: String? = null, text: String? = null): Intent? {
        DeepLinkExecutor.execute(context, MobileAction(type, target, text))
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun eachActionTypeReachesItsHelper() {
        val link = run("url", "https://example.org/promo")!!
        assertEquals(Intent.ACTION_VIEW to "https://example.org/promo", link.action to link.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, run("BLUETOOTH", "off")!!.action)
        assertEquals("https://api.whatsapp.com/send?phone=62811&text=sampai%20jumpa",
            run("whatsapp", "62811", "sampai jumpa")!!.dataString)
        val feed = run("instagram", "content://media/external/images/media/1", "Halo")!!
        assertEquals(Intent.ACTION_SEND, feed.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        assertEquals("com.iqoo.secure", run("clean")!!.component!!.packageName)
        installInstagram("com.instagram.share.ADD_TO_STORY")
        assertEquals("com.instagram.share.ADD_TO_STORY", run("instagram_story", "content://media/external/images/media/1")!!.action)

        val media = FakeMediaProvider.register()
        media.rows += arrayOf<Any?>(4L, "Cinta Sejati", "Bunga Citra Lestari", 1000L, "/m.mp3")
        val track = run("music", "cinta")!!
        assertEquals("content://media/external/audio/media/4" to "audio/*", track.dataString to track.type)
    }

    @Test
    fun unknownTypesMissingTracksAndBadTargetsAreLoggedNotThrown() {
        assertNull(run("teleport", "mars"))
        assertNull(run("url"))
        assertNull(run("music", "tidak ada"))
    }
}
