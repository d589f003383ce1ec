package com.prinora.assistant.network

/**
 * An action the server asks the phone to run, dispatched by DeepLinkExecutor on its type: "url"
 * (or "deeplink"), "bluetooth", "whatsapp", "instagram", "instagram_story", "music" or "clean".
 * target is the link, phone number, Bluetooth state ("on", "off", "toggle"), image link or track
 * title; text is the message or caption.
 */
data class MobileAction(
    val type: String,
    val target: String? = null,
    val text: String? = null
)
