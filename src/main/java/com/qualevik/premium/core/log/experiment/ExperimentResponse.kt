package com.qualevik.premium.core.log.experiment

/**
 * Answer of the A/B-test API: code 0 means success, and testIds lists the user's experiment ids.
 */
class ExperimentResponse(
    private val code: Int = 0,
    private val testIds: String? = null
) {
    fun getCode() = code

    fun getTestIds() = testIds

    override fun toString(): String {
        return "ExperimentResponse(code=$code, testIds=$testIds)"
    }
}
