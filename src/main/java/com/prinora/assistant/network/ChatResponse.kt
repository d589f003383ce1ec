package com.prinora.assistant.network

/**
 * The ALUM server's answer. audioBase64 holds the spoken reply as an encoded audio file, and
 * mobileAction an action for the phone; either may be absent.
 */
data class ChatResponse(
    val reply: String,
    val audioBase64: String?,
    val mobileAction: MobileAction?
)
