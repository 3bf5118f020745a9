package com.qualevik.premium.core.mixed_list.feature.messageboard

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * How the input bar opens: panelType 0 shows the keyboard, 1 opens it for a reply.
 */
@Parcelize
data class InputBarInfo(var panelType: Int = 0) : Parcelable
