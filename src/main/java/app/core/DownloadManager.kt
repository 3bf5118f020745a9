/*
 * Retrofit service with one GET request for experiment info, returned as an rx Observable of
 * ExperimentResponse.
 */
package app.core

import com.qualevik.premium.core.log.experiment.ExperimentResponse
import retrofit2.http.GET
import rx.Observable

/**
 * Interface for getting experiment ID.
 */
interface DownloadManager {

    @GET("/em-abtest/v1/users/info")
    public fun getExperiments(): Observable<ExperimentResponse>
}
