package com.prinora.assistant.util

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Installs an app into Robolectric's package manager, with a launcher activity when asked. */
fun installApp(
    packageName: String,
    label: String = packageName,
    system: Boolean = false,
    launcher: Boolean = true,
    permissions: Array<String>? = null
) {
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packages.installPackage(PackageInfo().apply {
        this.packageName = packageName
        requestedPermissions = permissions
        applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
    })
    if (launcher) {
        val main = ComponentName(packageName, "$packageName.Main")
        packages.addActivityIfNotPresent(main)
        packages.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

/** Installs Instagram with a share activity for images and each given action. */
fun installInstagram(vararg actions: String) {
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val share = ComponentName("com.instagram.android", "com.instagram.Share")
    packages.addActivityIfNotPresent(share)
    actions.forEach { packages.addIntentFilterForActivity(share, IntentFilter(it, "image/*")) }
}
