package app.core

/**
 * Posted when a campaign pop-up is shown, so other pop-ups can step aside.
 */
class CampaignPopShownEvent
