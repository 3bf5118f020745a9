/*
 * Holds one page of topics with the next offset and total count, all nullable.
 */
package app.core

import com.alvatix.exoplayer.impl.Topic

data class TopicPagedList(val data: List<Topic>?,
                          val nextOffset: Int?,
                          val totalItems: Long?)
