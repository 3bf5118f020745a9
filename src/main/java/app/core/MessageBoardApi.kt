package app.core

import com.landatec.em.api.proto.GuestBook
import com.landatec.em.api.proto.GuestBookCommentPage
import com.landatec.em.api.proto.GuestBookPage
import com.landatec.em.api.proto.PostComment
import com.landatec.em.api.proto.PostCommentParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The message board service of the user pages (DataSourceModule builds it with the "user" client).
 */
interface MessageBoardApi {
    companion object urls {
        fun apiUrl(): String = VideoRules.getApiUrl() + "/em-message-board/"
    }

    /** A page of the messages on a user's board, each with its first comments. */
    @GET("list")
    fun listGuestBooks(@Query("ownerId") ownerId: String, @Query("offset") offset: Int,
                       @Query("limit") limit: Int): Observable<GuestBookPage>

    /** Posts a message on a user's board; the stored message comes back. */
    @POST("add")
    fun addGuestBook(@Body guestBook: GuestBook): Observable<GuestBook>

    @POST("comment/add")
    fun addComment(@Body param: PostCommentParam): Observable<PostComment>

    /** A page of the comments of one message; topCommentId, when given, comes first. */
    @GET("comment/list")
    fun listComments(@Query("postId") postId: String, @Query("offset") offset: Int,
                     @Query("limit") limit: Int, @Query("topCommentId") topCommentId: String?): Observable<GuestBookCommentPage>

    @POST("comment/delete")
    fun deleteComment(@Query("commentId") commentId: String): Observable<ApiResponse<Unit>>
}
