/*
 * Computes MD5 hex strings: md5 hashes the UTF-8 bytes of its input and returns null for null
 * input.
 */
package app.core

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {
    fun toHex(digest: ByteArray): String {
        val value = BigInteger(1, digest)
        // BigInteger drops leading zero bytes, and %032x pads back to 32 hex digits, so a digest
        // starting 0x00 0x0A still begins 000a.
        return String.format("%032x", value)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5(string: String?): String? {
        if (string == null) return null
        return toHex(
            getDigest("MD5").apply {
                update(string.toByteArray())
            }.digest()
        )
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getDigest(type: String): MessageDigest {
        return MessageDigest.getInstance(type)
    }
}
