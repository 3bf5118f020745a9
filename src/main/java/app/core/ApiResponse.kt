package app.core

/**
 * The envelope the API services answer in: code 0 is success, any other code is a failure that
 * message explains; data is the payload, if any.
 */
class ApiResponse<T>(val code: Int, val message: String?, val data: T?)
