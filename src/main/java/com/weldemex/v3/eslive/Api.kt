/*
 * A Retrofit endpoint that fetches a replay's metadata by its token, as an Rx Observable.
 */
package com.weldemex.v3.eslive

import com.weldemex.v3.eslive.replay.data.ReplayMetadata

import retrofit2.http.GET
import retrofit2.http.Path
import rx.Observable

interface Api {
    @GET("replays/{token}")
    fun getReplayMetadata(@Path("token") token: String): Observable<ReplayMetadata>
}
