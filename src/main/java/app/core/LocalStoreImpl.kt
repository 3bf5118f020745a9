package app.core

import android.content.Context
import com.qualevik.premium.core.data.AppDatabase

/** The local store on the app database. */
class LocalStoreImpl(private val context: Context, private val db: AppDatabase) : LocalStore
