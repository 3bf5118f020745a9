package app.core

/**
 * The media picker's settings that the grid hands to each item view.
 */
class SelectionSpec
