package com.prinora.assistant.service

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

/**
 * Lets helpers such as BluetoothController act on the screen. getInstance() is the connected
 * service, or null while the user hasn't enabled it.
 */
class AlumAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    companion object {
        @Volatile
        private var instance: AlumAccessibilityService? = null

        fun getInstance(): AlumAccessibilityService? = instance
    }
}
