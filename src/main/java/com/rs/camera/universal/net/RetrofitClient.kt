package com.rs.camera.universal.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Setting that points the hosts of [getHost] elsewhere: "2=http://127.0.0.1:8081/,3=...,4=..." */
const val HOSTS_SETTING = "universal.hosts"

/** The base URL for a host index: the one the setting names, else the one ApiConfig names. */
fun hostOf(index: Int): String =
    System.getProperty(HOSTS_SETTING)?.split(',')?.map { it.trim().split('=', limit = 2) }
        ?.firstOrNull { it.size == 2 && it[0] == index.toString() }?.get(1) ?: getHost(index)

class RetrofitClient(index: Int) {

    val service: ApiService = Retrofit.Builder()
        .baseUrl(hostOf(index))
        .client(OkHttpClient.Builder().addInterceptor(CommonInterceptor(HashMap())).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
