/*
 * Builds a one-shot audit of the device: installed apps filtered and sorted into keyword
 * categories, camera IDs with their lens direction, the activity that answers an image-capture
 * intent, and build identifiers. auditDeviceCapabilities drives it, calling scanInstalledApps and
 * scanCameras, then deriving WhatsApp flags from the filtered app list and logging a summary. The
 * object holds no state beyond its log tag, so every call reads the system afresh. Each scan
 * catches its own exceptions and returns whatever it collected so far.
 */
package com.prinora.assistant.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.util.Log

/**
 * Device Capability Auditor for Alum.
 * Scans the device's real hardware and software state to provide a detailed audit of:
 * 1. Installed Applications (categorized)
 * 2. Camera Hardware & Default Camera Apps
 * 3. Client Device Model & Android Environment
 */
object AppCapabilityScanner {

    private const val TAG = "AppCapabilityScanner"

    /**
     * Scan and audit the entire client hardware capabilities.
     */
    fun auditDeviceCapabilities(context: Context): DeviceCapabilityReport {
        // The app list is already filtered, so totalApps counts kept entries, not every installed
        // package, and the WhatsApp checks below only see packages that survived the filters.
        val apps = scanInstalledApps(context)
        val cameras = scanCameras(context)
        
        // Check default camera application handling ACTION_IMAGE_CAPTURE
        val pm = context.packageManager
        var defaultCameraPkg: String? = null
        try {
            val intent = android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            // MATCH_DEFAULT_ONLY limits resolution to activities accepting default intents; with
            // several camera apps and no chosen default the result can be the system chooser
            // rather than a camera app, and null means no activity matched.
            val resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            defaultCameraPkg = resolveInfo?.activityInfo?.packageName
        } catch (e: Exception) {
            defaultCameraPkg = null
        }

        // Exact package-name matches; com.whatsapp is kept by the scan because categorizeApp files
        // it under chat_messaging rather than system_core.
        val hasWhatsApp = apps.any { it.packageName == "com.whatsapp" }
        val hasWhatsAppBusiness = apps.any { it.packageName == "com.whatsapp.w4b" }

        // deviceModel joins three build fields, e.g. manufacturer Acme, model X1 and product
        // x1_eea give "Acme X1 (x1_eea)".
        val report = DeviceCapabilityReport(
            deviceModel = "${Build.MANUFACTURER} ${Build.MODEL} (${Build.PRODUCT})",
            manufacturer = Build.MANUFACTURER,
            androidVersion = Build.VERSION.SDK_INT,
            totalApps = apps.size,
            cameras = cameras,
            defaultCameraPackage = defaultCameraPkg,
            hasWhatsAppBusiness = hasWhatsAppBusiness,
            hasWhatsAppPersonal = hasWhatsApp,
            apps = apps
        )

        Log.i(TAG, "=== AUDIT KAPABILITAS HP SELESAI ===")
        Log.i(TAG, "Model: ${report.deviceModel}, Android API: ${report.androidVersion}")
        Log.i(TAG, "Total Aplikasi Terdeteksi: ${report.totalApps}")
        Log.i(TAG, "Kamera Fisik: ${cameras.joinToString { "${it.facing} (ID:${it.cameraId})" }}")
        Log.i(TAG, "Kamera Bawaan: ${defaultCameraPkg ?: "Default Sistem"}")
        Log.i(TAG, "WhatsApp: Bisnis=$hasWhatsAppBusiness, Personal=$hasWhatsApp")
        Log.i(TAG, "====================================")
        
        return report
    }

    private fun scanCameras(context: Context): List<CameraHardwareProfile> {
        val list = mutableListOf<CameraHardwareProfile>()
        try {
            // If the service is absent or not a CameraManager, the as? cast yields null and an
            // empty list is returned without logging.
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return list
            for (cameraId in cameraManager.cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                // LENS_FACING can be null; null and LENS_FACING_EXTERNAL both reach the else
                // branch, so any camera neither front nor back is reported as EXTERNAL.
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                val facingStr = when (facing) {
                    CameraCharacteristics.LENS_FACING_FRONT -> "FRONT"
                    CameraCharacteristics.LENS_FACING_BACK -> "BACK"
                    else -> "EXTERNAL"
                }
                list.add(CameraHardwareProfile(cameraId, facingStr))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error saat audit kamera hardware: ${e.message}")
        }
        return list
    }

    /**
     * Scan all installed application packages registered on the client phone.
     */
    fun scanInstalledApps(context: Context): List<AppInfoItem> {
        val appList = mutableListOf<AppInfoItem>()
        val pm = context.packageManager

        try {
            @Suppress("DEPRECATION")
            val packages = pm.getInstalledPackages(0)

            for (pkg in packages) {
                // Skip packages without application info
                val appInfo = pkg.applicationInfo ?: continue
                val appName = pm.getApplicationLabel(appInfo).toString()
                val pkgName = pkg.packageName

                // Avoid adding technical system background packages
                if (pkgName.startsWith("com.android.internal") || 
                    pkgName.startsWith("android.auto_generated")) {
                    continue
                }

                val isSystem = (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                val category = categorizeApp(pkgName, appName)
                
                // Only system packages whose category is system_core are dropped; a system app
                // matched earlier by a keyword, e.g. com.android.settings as utilities_tools or
                // com.android.camera2 as camera, is kept, and a non-system com.android.* package
                // is kept even though it is labelled system_core.
                if (isSystem && category == "system_core") {
                    continue
                }

                appList.add(
                    AppInfoItem(
                        appName = appName,
                        packageName = pkgName,
                        category = category,
                        isSystemApp = isSystem
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception ends the scan and the apps gathered so far are returned, so callers
            // cannot tell a partial list from a complete one.
            Log.e(TAG, "Gagal memindai aplikasi: ${e.message}")
        }

        Log.i(TAG, "Berhasil memindai ${appList.size} aplikasi terpasang di HP.")
        return appList
    }

    /**
     * Classify app packages into relevant category groups.
     */
    private fun categorizeApp(pkg: String, name: String): String {
        // Branches are tried top to bottom and the first match wins, so order matters:
        // com.android.camera hits camera before the prefix rule, and a package containing both
        // whatsapp and bank is chat_messaging. Matching is plain substring containment on
        // lowercased text, and only the camera rule also looks at the app label.
        val lowerPkg = pkg.lowercase()
        val lowerName = name.lowercase()

        return when {
            lowerPkg.contains("camera") || lowerName.contains("kamera") || lowerName.contains("camera") -> "camera"
            lowerPkg.contains("whatsapp") || lowerPkg.contains("telegram") || lowerPkg.contains("signal") || lowerPkg.contains("line") -> "chat_messaging"
            lowerPkg.contains("maps") || lowerPkg.contains("waze") || lowerPkg.contains("transport") -> "navigation_maps"
            lowerPkg.contains("youtube") || lowerPkg.contains("spotify") || lowerPkg.contains("music") || lowerPkg.contains("video") || lowerPkg.contains("galeri") || lowerPkg.contains("gallery") -> "media_entertainment"
            lowerPkg.contains("shopee") || lowerPkg.contains("tokopedia") || lowerPkg.contains("lazada") || lowerPkg.contains("blibli") || lowerPkg.contains("bukalapak") || lowerPkg.contains("tiktok") -> "marketplace_shopping"
            lowerPkg.contains("gmail") || lowerPkg.contains("email") || lowerPkg.contains("outlook") -> "email_communication"
            lowerPkg.contains("bank") || lowerPkg.contains("bca") || lowerPkg.contains("mandiri") || lowerPkg.contains("bri") || lowerPkg.contains("bni") || lowerPkg.contains("dana") || lowerPkg.contains("gopay") || lowerPkg.contains("ovo") -> "financial_banking"
            lowerPkg.contains("chrome") || lowerPkg.contains("browser") || lowerPkg.contains("firefox") -> "browser"
            lowerPkg.contains("clock") || lowerPkg.contains("calendar") || lowerPkg.contains("alarm") || lowerPkg.contains("calculator") || lowerPkg.contains("settings") -> "utilities_tools"
            // Coming last, this prefix rule only catches com.android., overlay and com.vivo.
            // packages that matched no keyword above.
            lowerPkg.startsWith("com.android.") || lowerPkg.startsWith("com.google.android.overlay") || lowerPkg.startsWith("com.vivo.") -> "system_core"
            else -> "third_party_app"
        }
    }
}
