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

        assertEquals("camera", categories["com.android.camera2"])
        assertEquals("camera", categories["com.example.foto"])
        assertEquals("chat_messaging", categories["org.telegram.messenger"])
        assertEquals("navigation_maps", categories["com.google.android.apps.maps"])
        assertEquals("media_entertainment", categories["com.spotify.music"])
        assertEquals("marketplace_shopping", categories["com.shopee.id"])
        assertEquals("email_communication", categories["com.google.android.gm.gmail"])
        assertEquals("financial_banking", categories["id.co.bri.brimo"])
        assertEquals("browser", categories["com.android.chrome"])
        assertEquals("utilities_tools", categories["com.android.calendar"])
        assertEquals("system_core", categories["com.vivo.weather"])
        assertEquals("third_party_app", categories["com.example.notes"])
        for (dropped in listOf("com.android.systemui", "com.vivo.daemon", "com.android.internal.display")) {
            assertFalse(dropped, categories.containsKey(dropped))
        }
    }
}
