/*
 * Callbacks for choosing, retrying or resetting filter items; isLocked defaults to false.
 */
package app.core

import com.qualevik.premium.feature.ugc.data.NvAsset

interface FilterItemCallback {
    fun onItemSelected(position: Int, nvAsset: NvAsset)

    fun onItemRetry(position: Int, nvAsset: NvAsset)

    fun onReset()

    fun isLocked(): Boolean = false
}
