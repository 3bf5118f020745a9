package com.qualevik.premium.core.mixed_list.feature.comment

/**
 * Where a comment input was opened: the page, what opened it, and its emoji mode (0 none, 2 the
 * emoji guide is shown).
 */
class CommentLogParams(
    val pageName: String?,
    val triggerSource: String?,
    val emojiMode: Int = 0
)
