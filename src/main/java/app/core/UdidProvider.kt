/*
 * A source of a device UDID: fetch can return null or throw, and store can persist a value.
 */
package app.core

import java.io.IOException
import java.util.concurrent.ExecutionException

interface UdidProvider {

    @Throws(IOException::class, InterruptedException::class, ExecutionException::class)
    fun fetch(): String?

    fun store(udid: String)
}
