/*
 * Holds one entry kept by the installed-app scan, with its keyword category.
 */
package com.prinora.assistant.util

data class AppInfoItem(
    val appName: String,
    val packageName: String,
    val category: String,
    val isSystemApp: Boolean
)
