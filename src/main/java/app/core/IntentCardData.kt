package app.core

import android.content.Intent

/** A card's extra data that is the intent the card opens. */
class IntentCardData(val intent: Intent) : CardData()
