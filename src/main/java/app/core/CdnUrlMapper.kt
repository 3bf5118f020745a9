package app.core

import okhttp3.HttpUrl

/** Maps a URL to the one that is requested in its place. */
interface CdnUrlMapper {
  fun rewriteUrl(originalUrl: HttpUrl): HttpUrl
}
