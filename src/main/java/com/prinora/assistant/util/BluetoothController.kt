/*
 * Reports whether the default Bluetooth adapter is on and opens the system Bluetooth settings
 * screen. When AlumAccessibilityService.getInstance() returns an instance, opening the screen also
 * schedules a click on the first clickable node containing the text Bluetooth, so the switch can
 * flip without the user tapping it. The two functions share no state.
 */
package com.prinora.assistant.util

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log

/**
 * Controller to handle Bluetooth adapter status and invoke settings.
 */
object BluetoothController {

    private const val TAG = "BluetoothController"

    /**
     * Check if Bluetooth is currently turned on.
     */
    fun isBluetoothEnabled(): Boolean {
        return try {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // A missing adapter and any exception from the query both yield false.
            adapter?.isEnabled == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Open the Bluetooth settings panel to allow the user enabling/disabling it.
     */
    fun openOrToggleBluetooth(context: Context, targetState: String = "toggle") {
        try {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, such as a service or the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            
            android.widget.Toast.makeText(context, "Membuka saklar Bluetooth...", android.widget.Toast.LENGTH_SHORT).show()
            
            // Active Auto-Tap if Accessibility is enabled!
            val service = com.prinora.assistant.service.AlumAccessibilityService.getInstance()
            if (service != null) {
                // The 600 ms delay on the main looper gives the settings screen time to become the
                // active window before its nodes are read.
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    try {
                        val rootNode = service.rootInActiveWindow
                        if (rootNode != null) {
                            // Find any node with text "Bluetooth"
                            val list = rootNode.findAccessibilityNodeInfosByText("Bluetooth")
                            for (node in list) {
                                if (node.isClickable) {
                                    node.performAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK)
                                    // Only the first clickable match, or the clickable parent of a
                                    // match, is tapped; a single click flips the switch from
                                    // whatever state it had.
                                    return@postDelayed
                                }
                                // Check if parent is a clickable toggle
                                val parent = node.parent
                                if (parent?.isClickable == true) {
                                    parent.performAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK)
                                    return@postDelayed
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Gagal auto-tap switch Bluetooth: ${e.message}")
                    }
                }, 600)
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Gagal membuka Bluetooth: ${e.message}")
            // Retries the same settings intent once; only if this also throws does the user see a
            // toast with the error.
            try {
                val fallbackIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(fallbackIntent)
            } catch (e2: Exception) {
                android.widget.Toast.makeText(context, "Gagal mengakses Bluetooth: ${e2.localizedMessage}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
}
