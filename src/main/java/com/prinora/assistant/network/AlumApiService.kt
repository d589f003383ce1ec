package com.prinora.assistant.network

import retrofit2.http.Body
import retrofit2.http.POST

interface AlumApiService {
    @POST("chat")
    suspend fun sendMessage(@Body request: ChatRequest): ChatResponse
}
