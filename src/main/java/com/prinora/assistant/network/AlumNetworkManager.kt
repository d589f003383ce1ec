package com.prinora.assistant.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the client for the ALUM server. baseUrl is the server's address; setting it rebuilds api.
 */
object AlumNetworkManager {

    const val DEFAULT_BASE_URL = "http://127.0.0.1:8000/"

    var baseUrl: String = DEFAULT_BASE_URL
        set(value) {
            api = create(value)
            field = value
        }

    var api: AlumApiService = create(baseUrl)
        private set

    private fun create(url: String): AlumApiService =
        Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AlumApiService::class.java)
}
