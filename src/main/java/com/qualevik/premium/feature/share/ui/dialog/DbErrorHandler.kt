package com.qualevik.premium.feature.share.ui.dialog

import com.alvatix.util.ProductionEnv
import rx.functions.Action1

/**
 * Stateless, so a single shared instance serves every subscription.
 */
internal class DbErrorHandler : Action1<Throwable> {

  override fun call(throwable: Throwable) {
    logDbReadError(throwable)
  }

  private fun logDbReadError(throwable: Throwable) {
    // The original throwable is wrapped as the cause of this generic exception.
    val ex = IllegalStateException("db read exception", throwable)
    ProductionEnv.throwExceptForDebugging(ex)
  }

  companion object {
    val instance: DbErrorHandler = DbErrorHandler()
  }
}
