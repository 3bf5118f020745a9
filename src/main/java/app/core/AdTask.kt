package app.core

import java.util.concurrent.Future

/**
 * One load of an ad of type T: get blocks until the ad is loaded, and a load failure surfaces
 * as ExecutionException.
 */
interface AdTask<T> : Future<AdEntity<T>?>
