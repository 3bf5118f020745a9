package app.core

/**
 * One video upload of the user's UGC queue; the user component injects it. (editor1 owns the full
 * version; this one holds only what the component names.)
 */
class UgcUploadTask
