/*
 * Retrofit interface for the account service's OAuth, token refresh, logout, token fetch and
 * account binding endpoints, and each call returns an RxJava Observable of OauthResponse. Every
 * path begins with a slash, so Retrofit resolves it against the host of the base URL chosen in
 * AccountModule and drops any path part of that URL.
 */
package app.core;

import com.alvatix.account.api.OauthRequest;
import com.alvatix.account.api.OauthResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AuthApi {
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/v1/oauth/{project}")
    Observable<OauthResponse> oauthWithProject(@Body OauthRequest body, @Path("project") String project);

    /**
     * The caller fills both the project path segment and the openUgc query value.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/v1/oauth/{facebookProject}")
    Observable<OauthResponse> oauthWithFacebook(@Body OauthRequest body, @Path("facebookProject") String project, @Query("openUgc") int openUgc);

    /**
     * authHeader is sent unchanged as the Authorization header, so any scheme prefix must already
     * be included.
     */
    @PUT("/v1/refresh")
    Observable<OauthResponse> refreshToken(@Header("Authorization") String authHeader);

    @PUT("/v1/logout")
    Observable<OauthResponse> logout(@Header("Authorization") String authHeader);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/v1/token")
    Observable<OauthResponse> fetchToken(@Header("Authorization") String authHeader);

    @POST("/v1/bind-account/{project}")
    Observable<OauthResponse> bindAccount(@Header("Authorization") String authHeader, @Body OauthRequest request, @Path("project") String project);

    /**
     * Same path and query shape as oauthWithFacebook; only the method and parameter names differ.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/v1/oauth/{project}")
    Observable<OauthResponse> oauthWithProjectUgc(@Body OauthRequest body, @Path("project") String project, @Query("openUgc") int openUgc);
}
