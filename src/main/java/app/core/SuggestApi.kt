/*
 * Retrofit call for query autocompletion that sends the typed text as the q parameter.
 */
package app.core

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SuggestApi {
    @GET("complete/search?nolabels=t&client=youtube&ds=yt")
    fun searchSuggestions(@Query("q") query: String): Call<SearchSuggestionResponse>

    companion object
}
