/*
 * Plain value holder for one audio item: identifiers, display text, duration and location.
 */
package com.prinora.assistant.util

data class AudioMediaInfo(
    val id: Long,
    val title: String,
    val artist: String,
    val durationSec: Long,
    val filePath: String,
    val uriString: String
)
