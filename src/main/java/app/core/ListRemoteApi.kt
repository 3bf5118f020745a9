package app.core

/**
 * The card-list service on the UGC host, spoken in protobuf (RetrofitApiModule builds it with the
 * Wire converter only).
 */
interface ListRemoteApi
