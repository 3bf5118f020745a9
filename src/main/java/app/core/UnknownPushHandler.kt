/*
 * Fallback for unrecognised payload types: it reports the type through
 * ProductionEnv.throwExceptForDebugging and returns false so onNotHandled runs.
 */
package app.core

import android.content.Context
import com.alvatix.util.ProductionEnv

class UnknownPushHandler(context: Context, payloadData: PayloadData) :
    BasePushHandler(context, payloadData) {

    override fun handle(): Boolean {
        ProductionEnv.throwExceptForDebugging(RuntimeException("Unknown type: " + payloadData.type))
        return false
    }
}
