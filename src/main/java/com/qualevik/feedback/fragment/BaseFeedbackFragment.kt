package com.qualevik.feedback.fragment

import com.trello.rxlifecycle.components.RxFragment

/**
 * Base of the feedback and help center pages; requests end with the page's lifecycle.
 */
open class BaseFeedbackFragment : RxFragment()
