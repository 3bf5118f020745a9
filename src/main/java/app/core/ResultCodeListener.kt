/*
 * Callback contract that receives a single Int result code.
 */
package app.core

interface ResultCodeListener {
    fun onResultCode(code: Int)
}
