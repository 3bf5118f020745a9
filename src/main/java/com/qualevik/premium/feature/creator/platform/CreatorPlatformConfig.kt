package com.qualevik.premium.feature.creator.platform

/**
 * The remote config of the creator platform: where the creation center's entrance leads.
 */
class CreatorPlatformConfig(val creationCenterEntrance: Entrance) {
    class Entrance(val url: String)
}
