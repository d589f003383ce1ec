package com.prinora.assistant.util

import android.accessibilityservice.AccessibilityService
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.accessibility.AccessibilityNodeInfo
import com.prinora.assistant.service.AlumAccessibilityService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAccessibilityNodeInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Text search over a node's children, which Robolectric leaves to a live accessibility connection. */
@Implements(AccessibilityNodeInfo::class)
class NodeTextSearchShadow : ShadowAccessibilityNodeInfo() {
    @RealObject
    private lateinit var node: AccessibilityNodeInfo

    @Implementation
    protected fun findAccessibilityNodeInfosByText(text: String): List<AccessibilityNodeInfo> =
        (0 until node.childCount).map { node.getChild(it) }.filter { it.text?.contains(text) == true }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NodeTextSearchShadow::class])
class ShareAndBluetoothTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val started get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun instagramGetsFeedOrStoryIntentAndTheChooserWhenAbsent() {
        val image = Uri.parse("content://media/external/images/media/5")
        assertTrue(AlumSocialShareHelper.shareToInstagram(context, image, "Liburan #bali"))
        assertEquals(Intent.ACTION_CHOOSER, started.action)

        installInstagram(Intent.ACTION_SEND, "com.instagram.share.ADD_TO_STORY")
        AlumSocialShareHelper.shareToInstagram(context, image, "Liburan #bali", targetStory = true)
        val story = started
        assertEquals("com.instagram.share.ADD_TO_STORY", story.action)
        assertEquals("com.instagram.android", story.`package`)
        assertEquals(image, story.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        AlumSocialShareHelper.shareToInstagram(context, image, "Liburan #bali")
        assertEquals(Intent.ACTION_SEND, started.action)
    }

    @Test
    fun whatsAppOpensANumberOrSharesTextAndFailsWithAToastWhenAbsent() {
        assertTrue(AlumSocialShareHelper.shareToWhatsApp(context, "halo kamu", "+62 812-3456"))
        val chat = started
        assertEquals("https://api.whatsapp.com/send?phone=628123456&text=halo%20kamu", chat.dataString)
        assertEquals("com.whatsapp", chat.`package`)
        AlumSocialShareHelper.shareToWhatsApp(context, "halo kamu")
        val share = started
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("halo kamu", share.getStringExtra(Intent.EXTRA_TEXT))

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertFalse(AlumSocialShareHelper.shareToWhatsApp(context, "halo kamu"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Gagal membuka WhatsApp: "))
    }

    @Test
    fun bluetoothEnabledFollowsTheAdapter() {
        @Suppress("DEPRECATION") val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)
        assertFalse(BluetoothController.isBluetoothEnabled())
        shadowOf(adapter).setEnabled(true)
        assertTrue(BluetoothController.isBluetoothEnabled())
    }

    @Test
    fun bluetoothSettingsOpenAndTheSwitchIsTappedOnlyWithTheAccessibilityService() {
        BluetoothController.openOrToggleBluetooth(context, "on")
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started.action)
        assertEquals("Membuka saklar Bluetooth...", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)

        val service = Robolectric.setupService(AlumAccessibilityService::class.java)
        AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        val root = AccessibilityNodeInfo.obtain()
        val label = AccessibilityNodeInfo.obtain().apply { text = "Bluetooth" }
        val switch = AccessibilityNodeInfo.obtain().apply { text = "Bluetooth aktif"; isClickable = true }
        shadowOf(root).addChild(label)
        shadowOf(root).addChild(switch)
        shadowOf(service).setRootInActiveWindow(root)

        BluetoothController.openOrToggleBluetooth(context, "on")
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started.action)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599))
        assertTrue(shadowOf(switch).performedActions.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(switch).performedActions)
        assertTrue(shadowOf(label).performedActions.isEmpty())
        service.onDestroy()
    }
}
