/*
 * Declares the comment backend's HTTP endpoints as a Retrofit interface in which every method
 * returns an RxJava 1 Observable of the decoded response. Paths have no leading slash, so each one
 * resolves under baseUrl. CommentRemoteDataSource wraps these calls and adds translation, content
 * filtering and pin result checks.
 */
package app.core

import com.landatec.em.api.proto.Comment
import com.landatec.em.api.proto.CommentBody
import com.landatec.em.api.proto.CommentDetail
import com.landatec.em.api.proto.CommentPage
import com.landatec.em.api.proto.ZmojiPage
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import rx.Observable

interface CommentApiService {

    companion object ServiceUrls {
        /**
         * Built from ApiUrls.getApiUrl() when the companion is first loaded. The trailing slash
         * lets relative paths such as "listBubble" be appended rather than replace the last path
         * segment.
         */
        val baseUrl = ApiUrls.getApiUrl() + "/em-comment/"
    }

    @GET("zmoji")
    fun getZmojiPage(
        @Query("currentVersion") currentVersion: Int
    ): Observable<ZmojiPage>

    /**
     * Retrofit omits a null offset from the query, and CommentBubbleRepository always passes null
     * here.
     */
    @GET("listBubble")
    fun listBubbleComments(
        @Query("resourceId") resourceId: Long,
        @Query("offset") offset: String?,
        @Query("limit") limit: Int
    ): Observable<CommentPage>

    /**
     * Like offset, topParentCommentId and topSubCommentId are dropped from the URL when they are
     * null.
     */
    @GET("listWithSub")
    fun listCommentsWithSub(
        @Query("resourceId") resourceId: Long,
        @Query("offset") offset: String?,
        @Query("limit") limit: Int,
        @Query("topParentCommentId") topParentCommentId: String?,
        @Query("topSubCommentId") topSubCommentId: String?
    ): Observable<CommentPage>

    /** The comments a user wrote, as cards of a list page; offset 0 asks for the first page. */
    @GET("listByUser")
    fun listUserComments(
        @Query("userId") userId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<ListPageResponse>

    @POST("add")
    fun addComment(@Body body: CommentBody): Observable<Comment>

    @GET("detail")
    fun detail(
        @Query("commentId") commentId: String,
        @Query("offset") offset: String?,
        @Query("limit") limit: Int,
        @Query("filterSubCommentId") filterSubCommentId: String?
    ): Observable<CommentDetail>

    @PUT("report")
    fun reportComment(
        @Query("commentId") commentId: String,
        @Query("reason") reason: String
    ): Observable<Unit>

    @DELETE("delete")
    fun deleteComment(
        @Query("commentId") commentId: String,
        @Query("resourceOwnerId") resourceOwnerId: String?
    ): Observable<Unit>

    @PUT("star")
    fun starComment(@Query("commentId") commentId: String): Observable<Unit>

    @PUT("unstar")
    fun unstarComment(@Query("commentId") commentId: String): Observable<Unit>

    /**
     * Unlike the other mutations, pin and unpin return an ApiResponse envelope, whose code
     * PinResultChecker and UnpinResultChecker inspect.
     */
    @POST("pin")
    fun pin(@Query("commentId") commentId: String): Observable<ApiResponse<Unit>>

    @POST("unpin")
    fun unpin(@Query("commentId") commentId: String): Observable<ApiResponse<Unit>>
}
