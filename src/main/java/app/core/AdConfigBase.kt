package app.core

/**
 * Base of the per-placement ad configs that ad targets and results carry.
 */
abstract class AdConfigBase
