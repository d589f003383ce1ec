/*
 * Queries the shared MediaStore external audio collection and maps each row to AudioMediaInfo,
 * including a content URI built from the row id. The title lookup reuses the same scan, so both
 * share its filter, sort order and error handling.
 */
package com.prinora.assistant.util

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.util.Log

object LocalMediaScanner {
    private const val TAG = "LocalMediaScanner"

    /**
     * Returns at most limit rows, sorted by title, that are marked as music, ringtone or alarm. A
     * missing permission or a provider error is logged and yields an empty or partial list.
     */
    fun scanAudioFiles(context: Context, limit: Int = 50): List<AudioMediaInfo> {
        val audioList = mutableListOf<AudioMediaInfo>()
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA
        )
        val selection = "${MediaStore.Audio.Media.IS_MUSIC} != 0 OR ${MediaStore.Audio.Media.IS_RINGTONE} != 0 OR ${MediaStore.Audio.Media.IS_ALARM} != 0"
        val sortOrder = "${MediaStore.Audio.Media.TITLE} ASC"

        try {
            val query = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                sortOrder
            )

            // use closes the cursor even on exceptions; a null cursor leaves the list empty.
            query?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)

                var count = 0
                // A zero or negative limit returns an empty list; with limit 50 the loop stops
                // after 50 rows.
                while (cursor.moveToNext() && count < limit) {
                    val id = cursor.getLong(idColumn)
                    val title = cursor.getString(titleColumn) ?: "Unknown"
                    val artist = cursor.getString(artistColumn) ?: "Unknown Artist"
                    val duration = cursor.getLong(durationColumn)
                    val path = cursor.getString(dataColumn) ?: ""

                    // Appends the row id to the collection URI, e.g. id 42 gives the external
                    // audio URI ending in /42.
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        id
                    )

                    audioList.add(
                        AudioMediaInfo(
                            id = id,
                            title = title,
                            artist = if (artist == "<unknown>") "Artis Tidak Dikenal" else artist,
                            durationSec = duration / 1000, // milliseconds to seconds
                            filePath = path,
                            uriString = contentUri.toString()
                        )
                    )
                    count++
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error scanning audio files: ${e.message}")
        }
        return audioList
    }

    /**
     * Searches only the first 100 entries in title order, matching the query case-insensitively as
     * a substring of title or artist. It returns the first match or null, and an empty query
     * matches the first entry.
     */
    fun findAudioByTitle(context: Context, query: String): AudioMediaInfo? {
        val all = scanAudioFiles(context, 100)
        return all.firstOrNull { it.title.contains(query, ignoreCase = true) || it.artist.contains(query, ignoreCase = true) }
    }
}
