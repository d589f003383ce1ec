package com.prinora.assistant.util

import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class AppCapabilityScannerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun camera(id: String, facing: Int) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
    }

    @Test
    fun auditReportsDeviceCamerasDefaultCameraAndWhatsApp() {
        installApp("com.whatsapp", "WhatsApp")
        installApp("com.example.snap", "Snap")
        val capture = ComponentName("com.example.snap", "com.example.snap.Capture")
        shadowOf(context.packageManager).addActivityIfNotPresent(capture)
        shadowOf(context.packageManager).addIntentFilterForActivity(capture, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory("android.intent.category.DEFAULT") })
        camera("0", CameraCharacteristics.LENS_FACING_BACK)
        camera("1", CameraCharacteristics.LENS_FACING_FRONT)
        camera("2", CameraCharacteristics.LENS_FACING_EXTERNAL)

        val report = AppCapabilityScanner.auditDeviceCapabilities(context)

        assertEquals("${Build.MANUFACTURER} ${Build.MODEL} (${Build.PRODUCT})", report.deviceModel)
        assertEquals(Build.VERSION.SDK_INT, report.androidVersion)
        assertEquals(listOf("0" to "BACK", "1" to "FRONT", "2" to "EXTERNAL"), report.cameras.map { it.cameraId to it.facing })
        assertEquals("com.example.snap", report.defaultCameraPackage)
        assertTrue(report.hasWhatsAppPersonal)
        assertFalse(report.hasWhatsAppBusiness)
        assertEquals(report.apps.size, report.totalApps)
    }

    @Test
    fun installedAppsAreCategorizedByTheFirstMatchingRuleAndSystemCoreIsDropped() {
        installApp("com.android.camera2", "Camera", system = true)
        installApp("com.example.foto", "Kamera Pro")
        installApp("org.telegram.messenger")
        installApp("com.google.android.apps.maps")
        installApp("com.spotify.music")
        installApp("com.shopee.id")
        installApp("com.google.android.gm.gmail")
        installApp("id.co.bri.brimo")
        installApp("com.android.chrome", system = true)
        installApp("com.android.calendar", system = true)
        installApp("com.vivo.weather")
        installApp("com.example.notes")
        installApp("com.android.systemui", system = true)
        installApp("com.vivo.daemon", system = true)
        installApp("com.android.internal.display", system = false)

        val categories = AppCapabilityScanner.scanInstalledApps(context).associate { it.packageName to it.category }

        val expected = mapOf(
            "com.android.camera2" to "camera",
            "com.example.foto" to "camera",
            "org.telegram.messenger" to "chat_messaging",
            "com.google.android.apps.maps" to "navigation_maps",
            "com.spotify.music" to "media_entertainment",
            "com.shopee.id" to "marketplace_shopping",
            "com.google.android.gm.gmail" to "email_communication",
            "id.co.bri.brimo" to "financial_banking",
            "com.android.chrome" to "browser",
            "com.android.calendar" to "utilities_tools",
            "com.vivo.weather" to "system_core",
            "com.example.notes" to "third_party_app"
        )
        assertEquals(expected, categories.filterKeys(expected::containsKey))
        for (dropped in listOf("com.android.systemui", "com.vivo.daemon", "com.android.internal.display")) {
            assertFalse(dropped, categories.containsKey(dropped))
        }
    }
}
