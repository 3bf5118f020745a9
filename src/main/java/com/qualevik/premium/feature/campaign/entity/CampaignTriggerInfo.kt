package com.qualevik.premium.feature.campaign.entity

/**
 * A campaign to pop up: its id, why it pops up, the text shown and the page a tap opens.
 */
data class CampaignTriggerInfo(
    val campaignId: String = "",
    val popReason: String = "",
    val text: String = "",
    val url: String = ""
)
