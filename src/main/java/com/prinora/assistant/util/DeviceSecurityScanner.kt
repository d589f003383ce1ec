/*
 * Inspects the device in three ways: it flags installed third-party apps by heuristics, walks the
 * shared download and document folders for junk and script-like files, and cleans up app cache and
 * temporary downloads before trying to open a storage-cleaning screen. The three entry points are
 * independent and keep no state; they share only the log tag. Each one catches its own exceptions,
 * logs them and returns whatever it has gathered so far, so callers get partial results instead of
 * an error.
 */
package com.prinora.assistant.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast
import java.io.File

object DeviceSecurityScanner {
    private const val TAG = "DeviceSecurityScanner"

    /**
     * Returns one entry per installed package, other than this app and system packages, that
     * collects at least one risk reason; apps with no reasons are left out. The checks are
     * independent, so one app can carry several reasons. An exception stops the loop, but apps
     * already flagged are still returned.
     */
    fun scanSuspiciousApps(context: Context): List<SuspiciousAppInfo> {
        val pm = context.packageManager
        val suspiciousList = mutableListOf<SuspiciousAppInfo>()
        try {
            // GET_PERMISSIONS is needed so that requestedPermissions is filled in for the
            // permission checks below.
            val installedPackages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            for (pkg in installedPackages) {
                if (pkg.packageName == context.packageName) continue // Skip own package

                val appInfo = pkg.applicationInfo ?: continue
                val isSystem = (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                if (isSystem) continue // Skip default system packages

                val riskReasons = mutableListOf<String>()
                val appName = pm.getApplicationLabel(appInfo).toString()
                
                // 1. Check launcher activity
                val launchIntent = pm.getLaunchIntentForPackage(pkg.packageName)
                // A package with no launch intent has no launcher entry, and that absence also
                // gates the SMS and microphone reasons.
                val hasLauncher = launchIntent != null
                if (!hasLauncher) {
                    riskReasons.add("Aplikasi Tersembunyi (Tidak ada ikon di menu/launcher)")
                }

                // 2. Check installation source
                val installerPkg = try {
                    // From Android R the installer comes from getInstallSourceInfo; older releases
                    // use the deprecated per-package call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        pm.getInstallSourceInfo(pkg.packageName).installingPackageName
                    } else {
                        @Suppress("DEPRECATION")
                        pm.getInstallerPackageName(pkg.packageName)
                    }
                } catch (e: Exception) {
                    // Any lookup failure gives null, which skips the installer check and later
                    // reports the installer as unknown.
                    null
                }

                val trustedStores = listOf("com.android.vending", "com.google.android.packageinstaller", "com.vivo.appstore", "com.bbk.appstore")
                // A null installer is not flagged; only a known installer outside the listed
                // stores adds a reason, e.g. installer "org.example.market" adds a reason naming
                // it.
                if (installerPkg != null && !trustedStores.contains(installerPkg)) {
                    riskReasons.add("Dipasang di luar Play Store/Vivo Store (Installer: $installerPkg)")
                }

                // 3. Check permissions
                val requestedPerms = pkg.requestedPermissions?.toList() ?: emptyList()
                // These are substring matches on permission names, so READ_SMS and RECEIVE_SMS
                // both set this flag.
                val hasSmsPermission = requestedPerms.any { it.contains("SMS", ignoreCase = true) }
                val hasMicPermission = requestedPerms.any { it.contains("RECORD_AUDIO", ignoreCase = true) }
                val hasOverlayPermission = requestedPerms.any { it.contains("SYSTEM_ALERT_WINDOW", ignoreCase = true) }

                // SMS and microphone permissions count as risks only when combined with a missing
                // launcher entry.
                if (hasSmsPermission && !hasLauncher) {
                    riskReasons.add("Memiliki izin membaca SMS secara tersembunyi")
                }
                if (hasMicPermission && !hasLauncher) {
                    riskReasons.add("Memiliki izin merekam audio di latar belakang")
                }

                // 4. Name heuristics for spoofing
                val lowerName = appName.lowercase()
                if (lowerName.contains("system") || lowerName.contains("google service") || lowerName.contains("android service")) {
                    // A label such as "System Update" is flagged under package com.example.upd but
                    // not under com.android.upd.
                    if (!pkg.packageName.lowercase().startsWith("com.google.") && !pkg.packageName.lowercase().startsWith("com.android.")) {
                        riskReasons.add("Menyamar sebagai layanan sistem ('$appName')")
                    }
                }

                if (riskReasons.isNotEmpty()) {
                    suspiciousList.add(
                        SuspiciousAppInfo(
                            packageName = pkg.packageName,
                            appName = appName,
                            installer = installerPkg ?: "Tidak diketahui",
                            riskReasons = riskReasons,
                            isHiddenFromLauncher = !hasLauncher
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error scanning suspicious apps: ${e.message}")
        }
        return suspiciousList
    }

    /**
     * Walks each candidate folder and judges every file twice, independently, so a file can be
     * both suspicious and junk. The count and byte total cover all junk files, while only the
     * first 20 names are kept.
     */
    fun scanStorageAndJunk(context: Context): StorageScanResult {
        var junkCount = 0
        var junkBytes = 0L
        val junkFiles = mutableListOf<String>()
        val suspiciousScripts = mutableListOf<String>()
        
        val dangerousExtensions = setOf("sh", "py", "bat", "vbs", "js", "php", "dex", "exe")
        val dirsToScan = mutableListOf<File>()

        try {
            val extStorage = Environment.getExternalStorageDirectory()
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)

            if (downloadsDir != null && downloadsDir.exists()) dirsToScan.add(downloadsDir)
            if (documentsDir != null && documentsDir.exists()) dirsToScan.add(documentsDir)
            // This adds the Download folder under the storage root without checking that it
            // exists.
            if (extStorage != null && extStorage.exists()) dirsToScan.add(File(extStorage, "Download"))

            // The public Downloads folder and extStorage/Download are usually the same folder.
            for (dir in dirsToScan.distinctBy { it.canonicalPath }) {
                // maxDepth(3) visits the folder itself and up to three levels below it.
                val files = dir.walkTopDown().maxDepth(3)
                for (file in files) {
                    if (!file.isFile) continue
                    
                    val extension = file.extension.lowercase()
                    val fileName = file.name.lowercase()

                    // Check 1: Trick files with dangerous double-extensions (e.g. invoice.pdf.apk)
                    if (fileName.endsWith(".apk") && (fileName.contains(".pdf.") || fileName.contains(".jpg.") || fileName.contains(".png.") || fileName.contains(".docx."))) {
                        suspiciousScripts.add("${file.name} (Trik Ekstensi Ganda Berbahaya di ${file.parentFile?.name})")
                    } else if (dangerousExtensions.contains(extension)) {
                        suspiciousScripts.add("${file.name} (File Script/Executable di ${file.parentFile?.name})")
                    }

                    // Check 2: Junk temporary files
                    val isJunk = extension == "tmp" || extension == "log" || fileName.startsWith("cache_") || (extension == "apk" && !file.name.contains("alum"))
                    if (isJunk) {
                        junkCount++
                        junkBytes += file.length()
                        if (junkFiles.size < 20) {
                            junkFiles.add(file.name)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // After an exception, the counts and lists keep whatever was gathered before it.
            Log.w(TAG, "Storage scan limited: ${e.message}")
        }

        // Bytes are converted with 1024 × 1024, e.g. 3,145,728 bytes gives "3.00". String.format
        // uses the default locale, so the decimal separator may be a comma.
        val formattedMB = String.format("%.2f", junkBytes.toDouble() / (1024 * 1024))
        val summary = "Ditemukan $junkCount file sampah ($formattedMB MB) dan ${suspiciousScripts.size} script/file mencurigakan."

        return StorageScanResult(
            junkFileCount = junkCount,
            junkFileSizeBytes = junkBytes,
            suspiciousJunkFiles = junkFiles,
            dangerousScripts = suspiciousScripts,
            summary = summary
        )
    }

    /**
     * Deletes files, tries to open a cleaner screen, then shows the result as a long toast and
     * returns the same text. Toast.show needs a thread with a Looper.
     */
    fun cleanJunkAndOpenCleaner(context: Context): String {
        var deletedCount = 0
        var freedBytes = 0L

        // 1. Clear cache files and temporary files in Downloads
        try {
            val cacheDir = context.cacheDir
            // Only top-level entries are processed. A size counts only when its delete succeeds.
            cacheDir.listFiles()?.forEach { file ->
                val size = file.length()
                // A subdirectory's delete fails unless it is empty, so nested cache contents stay
                // and are not counted.
                if (file.delete()) { deletedCount++; freedBytes += size }
            }

            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // Only top-level files with a .tmp or .log extension (any case) are deleted here; the
            // cache_ and .apk rules from the scan do not apply.
            downloadsDir?.listFiles()?.forEach { file ->
                if (file.isFile && (file.extension.equals("tmp", true) || file.extension.equals("log", true))) {
                    val size = file.length()
                    if (file.delete()) { deletedCount++; freedBytes += size }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Gagal membersihkan beberapa file: ${e.message}")
        }

        // 2. Launch Vivo Phone Space Cleaner / Optimize activity
        val vivoIntents = listOf(
            Intent().setComponent(ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.PhoneOptimizeActivity")),
            Intent().setComponent(ComponentName("com.iqoo.secure", "com.iqoo.secure.spacecleanup.SpaceCleanupActivity")),
            Intent().setComponent(ComponentName("com.vivo.safecenter", "com.vivo.safecenter.spacecleanup.SpaceCleanupActivity")),
            Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
        )

        var launched = false
        // The intents are tried in order and the first that starts without throwing wins; a
        // missing component throws and falls through to the next, and the last is the platform's
        // internal storage settings. NEW_TASK is required when the context is not an Activity.
        for (intent in vivoIntents) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                launched = true
                break
            } catch (e: Exception) {
                continue
            }
        }

        // One decimal place is used, e.g. 1,572,864 freed bytes gives "1.5".
        val formattedMB = String.format("%.1f", freedBytes.toDouble() / (1024 * 1024))
        val msg = "Berhasil menghapus $deletedCount file sampah sementara (${formattedMB} MB).${if (launched) " Membuka Pembersih Ruang Vivo..." else ""}"
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        return msg
    }
}
