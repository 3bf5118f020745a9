package app.core

import com.qualevik.premium.feature.campaign.entity.CampaignTriggerInfo

/**
 * The feed repository the activity module provides; the campaign popup tells it which campaign
 * the user opened.
 */
interface FeedRepository {
    fun onCampaignClicked(campaignTriggerInfo: CampaignTriggerInfo)
}
