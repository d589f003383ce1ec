package com.prinora.assistant.util

/**
 * A user app that earned at least one risk reason in DeviceSecurityScanner.scanSuspiciousApps.
 */
data class SuspiciousAppInfo(
    val packageName: String,
    val appName: String,
    val installer: String,
    val riskReasons: List<String>,
    val isHiddenFromLauncher: Boolean
)
