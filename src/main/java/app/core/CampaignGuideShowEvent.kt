package app.core

/**
 * Posted on the EventBus when the campaign guide pops up.
 */
class CampaignGuideShowEvent
