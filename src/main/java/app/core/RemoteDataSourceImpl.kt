package app.core

import android.content.Context

/** The user page's remote data on the user service. */
class RemoteDataSourceImpl(private val remoteApi: ThemeProvider, private val context: Context) : RemoteDataSource
