/*
 * Wraps an ExoPlayer Mp4Extractor so that it claims any input whose source URI contains ".mp4"
 * without inspecting the bytes; otherwise it behaves like the wrapped extractor. At construction
 * it looks up the private dataSource field of DefaultExtractorInput by reflection, and sniff uses
 * that field to reach the DataSource and its URI. Every other Extractor and SeekMap method simply
 * forwards to the delegate.
 */
package app.core

import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.PositionHolder
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.upstream.DataSource
import java.lang.reflect.Field

internal class Mp4ExtractorWrapper(private val delegate: Mp4Extractor) : Extractor, SeekMap {
    /**
     * This initializer runs before the init block below, so the reflected field set there is not
     * overwritten with null.
     */
    private var dataSourceField: Field? = null
    private fun getDataSource(input: ExtractorInput?): Any? {
        if (input is DefaultExtractorInput && dataSourceField != null) {
            return dataSourceField!![input]
        }
        return null
    }

    override fun sniff(input: ExtractorInput): Boolean {
        val dataSource = getDataSource(input)
        if (dataSource is DataSource) {
            val dataSourceUri = dataSource.uri
            if (dataSourceUri != null) {
                // This is a plain substring test over the whole URI, so "clip.mp4?t=1" matches as
                // well as a path ending in .mp4.
                if (dataSourceUri.toString().contains(".mp4")) {
                    return true
                }
            }
        }
        return delegate.sniff(input)
    }

    /**
     * If the field lookup fails, dataSourceField stays null, getDataSource always returns null,
     * and sniff falls back to the delegate's byte-based check.
     */
    init {
        try {
            val field =
                DefaultExtractorInput::class.java.getDeclaredField("dataSource")
            field.isAccessible = true
            dataSourceField = field
        } catch (e: Throwable) {
            // ignore
        }
    }

    override fun release() {
        delegate.release()
    }

    override fun init(output: ExtractorOutput) {
        delegate.init(output)
    }

    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int {
        return delegate.read(input, seekPosition)
    }

    override fun seek(position: Long, timeUs: Long) {
        delegate.seek(position, timeUs)
    }

    override fun isSeekable(): Boolean {
        return delegate.isSeekable
    }

    override fun getDurationUs(): Long {
        return delegate.durationUs
    }

    override fun getSeekPoints(timeUs: Long): SeekMap.SeekPoints {
        return delegate.getSeekPoints(timeUs)
    }
}
