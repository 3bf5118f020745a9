/*
 * Builds an HttpCall.Factory in which every new call becomes a RemoteConfigCall for the given
 * context. Each call carries its own fresh one-item handler list, wrapping the RemoteConfigReader
 * that was passed in.
 */
package app.core

import android.content.Context

class RemoteConfigFactory {

    companion object{
        public fun createConfigFactory(context:Context,remoteconfig:RemoteConfigReader):HttpCall.Factory{
            return object :HttpCall.Factory{
                fun createClient(request: HttpRequest): RemoteConfigCall {
                    val list = ArrayList<RemoteConfigHandler>()
                    list.add(RemoteConfigHandler(remoteconfig))
                    return RemoteConfigCall(context,list)
                }

                override fun newCall(request: HttpRequest): HttpCall {
                    return createClient(request)
                }
            }
        }
    }
}
