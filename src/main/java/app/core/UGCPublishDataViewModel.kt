package app.core

/**
 * What the publish flow of the activity carries between its screens: the work shop's view model,
 * which holds the template the work shop was opened with (0 while none is chosen).
 */
typealias UGCPublishDataViewModel = WorkShopViewModel
