package com.lansano.otpublishers.headless.cmp.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/** The consent data server's API: GET a data file, POST a consent log. */
interface r_2 {
    @GET
    fun a(@Url url: String): Call<String>

    @POST
    @Headers("Content-Type: application/json")
    fun b(@Url url: String, @Body body: String): Call<String>
}
