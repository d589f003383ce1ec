package com.prinora.assistant.util

import android.content.Context
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeviceSecurityScannerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun publicDir(type: String) = Environment.getExternalStoragePublicDirectory(type).apply { mkdirs() }

    private fun file(dir: File, name: String, size: Int = 10) = File(dir, name).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size))
    }

    private fun installedBy(packageName: String, installer: String) =
        shadowOf(context.packageManager).setInstallSourceInfo(packageName, installer, installer)

    @Test
    fun suspiciousAppsCarryEachRiskReason() {
        installApp("com.evil.spy", "System Update", launcher = false,
            permissions = arrayOf("android.permission.READ_SMS", "android.permission.RECORD_AUDIO"))
        installedBy("com.evil.spy", "com.sideload.store")
        installApp("com.shop.app", "Toko", permissions = arrayOf("android.permission.READ_SMS"))
        installedBy("com.shop.app", "com.android.vending")
        installApp("com.google.fake", "Google Service Helper")
        installApp("com.android.hidden", "Hidden", system = true, launcher = false)

        val found = DeviceSecurityScanner.scanSuspiciousApps(context).associateBy { it.packageName }

        val spy = found.getValue("com.evil.spy")
        assertEquals(listOf(
            "Aplikasi Tersembunyi (Tidak ada ikon di menu/launcher)",
            "Dipasang di luar Play Store/Vivo Store (Installer: com.sideload.store)",
            "Memiliki izin membaca SMS secara tersembunyi",
            "Memiliki izin merekam audio di latar belakang",
            "Menyamar sebagai layanan sistem ('System Update')"
        ), spy.riskReasons)
        assertTrue(spy.isHiddenFromLauncher)
        assertEquals("com.sideload.store", spy.installer)
        // A launcher icon from a trusted store clears SMS, and com.google. clears the name check.
        assertEquals(setOf("com.evil.spy"), found.keys)
    }

    @Test
    fun storageScanCountsDownloadsOnceAndFlagsDangerousFiles() {
        // As on a phone, the public Downloads folder is extStorage/Download.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val downloads = publicDir(Environment.DIRECTORY_DOWNLOADS)
        file(downloads, "trace.log", 1000)
        file(downloads, "invoice.pdf.apk", 24)
        file(downloads, "alum-update.apk")
        file(downloads, "tools/run.sh")
        file(downloads, "a/b/c/cache_deep")
        file(publicDir(Environment.DIRECTORY_DOCUMENTS), "cache_thumbs", 2)

        val result = DeviceSecurityScanner.scanStorageAndJunk(context)

        assertEquals(3, result.junkFileCount)
        assertEquals(1026L, result.junkFileSizeBytes)
        assertEquals(setOf("trace.log", "invoice.pdf.apk", "cache_thumbs"), result.suspiciousJunkFiles.toSet())
        assertEquals(setOf(
            "invoice.pdf.apk (Trik Ekstensi Ganda Berbahaya di Download)",
            "run.sh (File Script/Executable di tools)"
        ), result.dangerousScripts.toSet())
        assertTrue(result.summary, result.summary.startsWith("Ditemukan 3 file sampah ("))
        assertTrue(result.summary.endsWith(" dan 2 script/file mencurigakan."))
    }

    @Test
    fun cleanerDeletesJunkCountsOnlyWhatWasFreedAndOpensTheCleaner() {
        val busy = file(context.cacheDir, "busy/inner").parentFile!!
        // What is freed sits just under 1.45 MB, so adding the undeletable folder's size rounds up.
        val freed = (1.45 * 1024 * 1024).toLong() - busy.length() / 2 - 1
        file(context.cacheDir, "reply.wav", (freed - 512 * 1024).toInt())
        val downloads = publicDir(Environment.DIRECTORY_DOWNLOADS)
        val log = file(downloads, "OLD.LOG", 512 * 1024)
        val apk = file(downloads, "game.apk")

        val message = DeviceSecurityScanner.cleanJunkAndOpenCleaner(context)

        val mb = String.format("%.1f", 1.4)
        assertEquals("Berhasil menghapus 2 file sampah sementara ($mb MB). Membuka Pembersih Ruang Vivo...", message)
        assertFalse(log.exists())
        assertTrue(apk.exists())
        assertTrue(busy.exists())
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.iqoo.secure.ui.phoneoptimize.PhoneOptimizeActivity", started.component!!.className)
    }
}
