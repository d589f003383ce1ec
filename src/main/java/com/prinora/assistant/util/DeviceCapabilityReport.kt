package com.prinora.assistant.util

/**
 * The result of AppCapabilityScanner.auditDeviceCapabilities. defaultCameraPackage is null when
 * no activity handles ACTION_IMAGE_CAPTURE.
 */
data class DeviceCapabilityReport(
    val deviceModel: String,
    val manufacturer: String,
    val androidVersion: Int,
    val totalApps: Int,
    val cameras: List<CameraHardwareProfile>,
    val defaultCameraPackage: String?,
    val hasWhatsAppBusiness: Boolean,
    val hasWhatsAppPersonal: Boolean,
    val apps: List<AppInfoItem>
)
