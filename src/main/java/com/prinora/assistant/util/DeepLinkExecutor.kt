package com.prinora.assistant.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.prinora.assistant.network.MobileAction

/**
 * Runs a reply's mobile action through the helper for its type. Failures are logged, not thrown.
 */
object DeepLinkExecutor {
    private const val TAG = "DeepLinkExecutor"

    fun execute(context: Context, action: MobileAction) {
        try {
            when (val type = action.type.lowercase()) {
                "url", "deeplink" -> openView(context, Uri.parse(action.target))
                "bluetooth" -> BluetoothController.openOrToggleBluetooth(context, action.target ?: "toggle")
                "whatsapp" -> AlumSocialShareHelper.shareToWhatsApp(context, action.text ?: "", action.target)
                "instagram", "instagram_story" -> AlumSocialShareHelper.shareToInstagram(
                    context, Uri.parse(action.target), action.text ?: "", type == "instagram_story"
                )
                "music" -> {
                    val track = LocalMediaScanner.findAudioByTitle(context, action.target ?: "")
                    if (track != null) {
                        openView(context, Uri.parse(track.uriString), "audio/*")
                    } else {
                        Log.w(TAG, "Lagu tidak ditemukan: ${action.target}")
                    }
                }
                "clean" -> DeviceSecurityScanner.cleanJunkAndOpenCleaner(context)
                else -> Log.w(TAG, "Aksi tidak dikenal: ${action.type}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Gagal menjalankan aksi ${action.type}: ${e.message}")
        }
    }

    private fun openView(context: Context, uri: Uri, mimeType: String? = null) {
        val intent = Intent(Intent.ACTION_VIEW)
        if (mimeType != null) intent.setDataAndType(uri, mimeType) else intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
