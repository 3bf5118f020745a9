/*
 * Wraps a list of NvAsset values in one read-only property.
 */
package app.core

import com.qualevik.premium.feature.ugc.data.NvAsset

class AssetListHolder(val assets: List<NvAsset>)
