package com.prinora.assistant.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object AlumSocialShareHelper {

    /**
     * Membagikan media dan teks langsung ke Instagram atau Instagram Story.
     * @param context Konteks aplikasi.
     * @param imageUri Uri gambar yang ingin dibagikan.
     * @param caption Teks keterangan / hashtag posting.
     * @param targetStory Jika true, akan dibagikan ke Instagram Story secara langsung.
     */
    fun shareToInstagram(context: Context, imageUri: Uri, caption: String, targetStory: Boolean = false): Boolean {
        return try {
            val intentAction = if (targetStory) {
                "com.instagram.share.ADD_TO_STORY"
            } else {
                Intent.ACTION_SEND
            }

            val shareIntent = Intent(intentAction).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                putExtra(Intent.EXTRA_TEXT, caption)
                setPackage("com.instagram.android")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            val packageManager: PackageManager = context.packageManager
            // With setPackage, this list is empty unless an Instagram activity handles the action
            // and type.
            val resolvedInfoList = packageManager.queryIntentActivities(shareIntent, 0)
            if (resolvedInfoList.isNotEmpty()) {
                context.startActivity(shareIntent)
                // True means an activity was launched, not that the post was shared.
                true
            } else {
                // Jika Instagram tidak terinstal, fallback ke dialog share umum
                val generalIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, imageUri)
                    putExtra(Intent.EXTRA_TEXT, caption)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val chooser = Intent.createChooser(generalIntent, "Bagikan via ALUM")
                // The chooser is a separate Intent, so it needs its own NEW_TASK flag for a
                // non-Activity context.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
                true
            }
        } catch (e: Exception) {
            // Launch failures such as ActivityNotFoundException or SecurityException end here and
            // return false.
            android.widget.Toast.makeText(context, "Gagal membagikan ke Instagram: ${e.localizedMessage}", android.widget.Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Membagikan teks dan pesan langsung ke WhatsApp.
     * @param context Konteks aplikasi.
     * @param message Teks pesan yang ingin dikirim.
     * @param phoneNumber Opsional nomor telepon tujuan (menggunakan format internasional + kode negara).
     */
    fun shareToWhatsApp(context: Context, message: String, phoneNumber: String? = null): Boolean {
        return try {
            val intent = if (!phoneNumber.isNullOrBlank()) {
                // WhatsApp API Intent langsung ke nomor spesifik
                val cleanPhone = phoneNumber.replace("+", "").replace("-", "").replace(" ", "")
                // The message must be URL-encoded because it goes into a query parameter.
                val url = "https://api.whatsapp.com/send?phone=$cleanPhone&text=${Uri.encode(message)}"
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    setPackage("com.whatsapp")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            } else {
                // Share teks ke WhatsApp tanpa nomor tujuan
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, message)
                    setPackage("com.whatsapp")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            // No resolve check is made here. If WhatsApp is absent, this throws and is caught
            // below.
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            android.widget.Toast.makeText(context, "Gagal membuka WhatsApp: ${e.localizedMessage}", android.widget.Toast.LENGTH_SHORT).show()
            false
        }
    }
}
