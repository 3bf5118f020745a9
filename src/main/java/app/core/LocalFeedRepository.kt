package app.core

import com.qualevik.premium.feature.campaign.entity.CampaignTriggerInfo

/**
 * The user scope's feed repository on the local video store ([dao]); it keeps the campaigns the
 * user opened while the scope lives, and runs the action of an opened campaign's guide.
 */
class LocalFeedRepository(private val dao: LocalDao) : FeedRepository {
    private val clickedCampaignIds = LinkedHashSet<String>()

    override fun onCampaignClicked(campaignTriggerInfo: CampaignTriggerInfo) {
        clickedCampaignIds.add(campaignTriggerInfo.campaignId)
        PlayerGuideHelper.runCampaignAction(campaignTriggerInfo)
    }
}
