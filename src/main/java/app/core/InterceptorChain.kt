/*
 * Chains tab response processors in constructor order, feeding each one the previous output. The
 * last result is returned, and with no processors the input comes back unchanged.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.TabResponse

class InterceptorChain(vararg interceptors: TabResponseProcessor) : TabResponseProcessor {

  private val interceptors: Array<out TabResponseProcessor>

  init {
    this.interceptors = interceptors
  }

  override fun process(response: TabResponse): TabResponse {
    var newResponse = response
    interceptors.forEach { newResponse = it.process(newResponse) }
    return newResponse
  }

}
