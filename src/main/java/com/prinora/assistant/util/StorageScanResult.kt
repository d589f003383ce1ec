package com.prinora.assistant.util

/**
 * suspiciousJunkFiles holds at most the first 20 junk file names; the count and size cover all.
 */
data class StorageScanResult(
    val junkFileCount: Int,
    val junkFileSizeBytes: Long,
    val suspiciousJunkFiles: List<String>,
    val dangerousScripts: List<String>,
    val summary: String
)
