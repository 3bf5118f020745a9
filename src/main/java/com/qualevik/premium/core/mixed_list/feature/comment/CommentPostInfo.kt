package com.qualevik.premium.core.mixed_list.feature.comment

import com.landatec.em.api.proto.CommentBody

/** A comment or reply about to be posted, with what its logs report about where it was written. */
class CommentPostInfo(
    val commentBody: CommentBody,
    val isReply: Boolean,
    val logParams: CommentPageInfo
)
