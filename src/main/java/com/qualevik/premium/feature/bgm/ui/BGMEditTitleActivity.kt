/*
 * An activity that, after its base class is created, has the service locator's injector fill its
 * MusicDataSource field.
 */
package com.qualevik.premium.feature.bgm.ui

import android.os.Bundle
import app.core.MusicDataSource
import app.core.ServiceLocator
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * Renames a background music of the user.
 */
class BGMEditTitleActivity : BaseActivity() {

    @Inject
    lateinit var presenter: MusicDataSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(this) as Injector).inject(this)
    }

    /**
     * The object the service locator returns for this activity must implement this, or the cast in
     * onCreate throws.
     */
    interface Injector {
        fun inject(activity: BGMEditTitleActivity)
    }
}
