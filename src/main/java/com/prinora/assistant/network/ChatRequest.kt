package com.prinora.assistant.network

/**
 * The body sent to the ALUM server. withVoice asks the server to add spoken audio to its reply.
 */
data class ChatRequest(
    val text: String,
    val withVoice: Boolean
)
