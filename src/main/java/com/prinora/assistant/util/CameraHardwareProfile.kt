package com.prinora.assistant.util

/**
 * facing is "FRONT", "BACK" or "EXTERNAL".
 */
data class CameraHardwareProfile(
    val cameraId: String,
    val facing: String
)
