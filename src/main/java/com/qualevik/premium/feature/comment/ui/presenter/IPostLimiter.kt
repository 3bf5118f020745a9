/*
 * Declares a limit on comment posts: an implementation returns the longest text allowed for an
 * item, which may be null.
 */
package com.qualevik.premium.feature.comment.ui.presenter

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 评论post的限制
 */
interface IPostLimiter<T> {
  @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER,
          AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
  /**
   * SOURCE retention: LimitType is dropped when compiled.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class LimitType
  
  
  /**
   * 返回可以被输入的文字长度限制
   */
  fun getLimit(t: T?): Int
  
  companion object
}
