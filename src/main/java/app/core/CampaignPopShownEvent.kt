package app.core

/**
 * Posted when a campaign pop-up is shown, so other pop-ups can step aside: the event the campaign
 * guide posts as it shows.
 */
typealias CampaignPopShownEvent = CampaignGuideShowEvent
