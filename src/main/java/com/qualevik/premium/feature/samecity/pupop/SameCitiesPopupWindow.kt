package com.qualevik.premium.feature.samecity.pupop

import android.content.Context
import android.widget.PopupWindow
import app.core.SameCitySource
import javax.inject.Inject

/**
 * Popup listing the cities the user can switch the same-city feed to.
 */
class SameCitiesPopupWindow(context: Context) : PopupWindow(context) {

    @Inject
    lateinit var sameCitySource: SameCitySource
}
