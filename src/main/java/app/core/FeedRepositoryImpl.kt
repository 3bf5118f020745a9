package app.core

import com.qualevik.premium.feature.campaign.entity.CampaignTriggerInfo

/**
 * The activity's feed repository: the cards of [dataSource], shaped by the remote config, and the
 * campaigns opened while the activity lives.
 */
class FeedRepositoryImpl(
    private val dataSource: FeedDataSource,
    private val remoteConfig: RemoteConfigReader
) : FeedRepository {
    private val clickedCampaignIds = LinkedHashSet<String>()

    override fun onCampaignClicked(campaignTriggerInfo: CampaignTriggerInfo) {
        clickedCampaignIds.add(campaignTriggerInfo.campaignId)
    }
}
