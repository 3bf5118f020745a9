package app.core

/** Remote switches for how the ExoPlayer is built: extension renderers and decoder choice. */
class ExoConfig(
    private val useExtensionRenderers: Boolean,
    private val preferExtensionRenderer: Boolean,
    private val iterateMediaCodec: Boolean,
    private val fixOutputSurfaceSize: Boolean
) {
    fun isExtensionRendererEnabled(): Boolean = useExtensionRenderers

    fun isExtensionRendererPreferred(): Boolean = preferExtensionRenderer

    /** Flags for the renderers: [OPTION_ITERATE_MEDIA_CODEC], [OPTION_FIX_OUTPUT_SURFACE]. */
    fun getRendererOption(): Int =
        (if (iterateMediaCodec) OPTION_ITERATE_MEDIA_CODEC else 0) or
            (if (fixOutputSurfaceSize) OPTION_FIX_OUTPUT_SURFACE else 0)

    companion object {
        const val OPTION_ITERATE_MEDIA_CODEC = 1
        const val OPTION_FIX_OUTPUT_SURFACE = 2
    }
}
