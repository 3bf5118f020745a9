/*
 * Preloads the start of a video by driving an ExoPlayer extractor over bytes from the data source
 * until every track has buffered bufferDuration milliseconds of samples. cache() opens a DataSpec
 * at the PositionHolder's position and has ExtractorSelector pick an extractor once. It then reads
 * until the extractor ends, asks for a seek, or checkCacheSufficient reports enough. The class is
 * also the extractor's ExtractorOutput: track() hands out one SampleQueue per track id, and those
 * queues' timestamps decide sufficiency. When cache() finishes it marks the loader canceled and
 * releases the extractor and queues, so an instance serves a single cache() call.
 */
package app.core

import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.PositionHolder
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.source.SampleQueue
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.upstream.Allocator
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.util.Util
import com.qualevik.repository.video.entities.Format
import com.alvatix.util.ProductionEnv
import com.brarofen.base.utils.TextUtil
import java.io.EOFException

/**
 * A [CacheLoader] implementation using [Extractor], which finds the format and duration with a
 * tiny bit of bytes, and caches video until a buffer duration reached.
 *
 * @param [bufferDuration] cache duration of target buffer
 * @param [maxRange] max loaded data range
 */
internal class ExactCacheLoader(private val format: Format,
                                private val duration: Long,
                                private val bufferDuration: Long,
                                private val maxRange: Long,
                                private val uri: Uri,
                                private val dataSource: DataSource,
                                private val allocator: Allocator,
                                private val extractorFactory: ExtractorsFactory,
                                private val cacheKey: String?) : ExtractorOutput, SampleQueue.UpstreamFormatChangedListener, CacheLoader {

  /**
   * Supplies a DefaultAllocator that trims on reset and uses ExoPlayer's default buffer segment
   * size.
   */
  constructor(format: Format,
              duration: Long,
              bufferDuration: Long,
              maxRange: Long,
              uri: Uri,
              dataSource: DataSource,
              extractorsFactory: ExtractorsFactory,
              cacheKey: String?) : this(format, duration, bufferDuration, maxRange, uri, dataSource,
      DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE), extractorsFactory, cacheKey)

  /**
   * Set by the extractor; read only to print the stream duration in the sufficiency log.
   */
  private var seekMap: SeekMap? = null

  /**
   * Set by cancel(), by a sufficient buffer, and at the end of cache(); both read loops stop as
   * soon as it is true.
   */
  private var canceled = false

  /**
   * Pairs of extractor track id and its queue; empty until the extractor declares tracks, and
   * grown only by track().
   */
  private var sampleQueues = arrayOf<Pair<Int, SampleQueue>>()

  private val extractorSelector = ExtractorSelector(extractorFactory.createExtractors(), this)

  /**
   * Returns input.position from the last pass, an absolute offset in the stream, so after a seek
   * it counts skipped bytes too. Any failure is rethrown wrapped with the loader's parameters.
   */
  override fun cache(): Long {
    if (canceled) {
      return 0
    }

    var result = 0
    var cachedBytes = 0L
    var seeked = false
    val positionHolder = PositionHolder()

    // The outer loop runs again only after RESULT_SEEK, because the finally block turns that
    // result back into RESULT_CONTINUE; end of input or cancellation ends it.
    while (result == Extractor.RESULT_CONTINUE && !canceled) {
      try {
        val position = positionHolder.position

        // The first open is capped at maxRange bytes. After a seek the open is unbounded: with
        // maxRange 1 MB and a seek to 5 MB, the next pass opens at 5 MB with no length.
        val length = if (seeked) C.LENGTH_UNSET.toLong() else maxRange

        val dataSpec = DataSpec(uri.buildUpon().appendRequestTag("pos", "preload").build(),
            position, length, cacheKey)

        // The input ends at the opened length counted from the start position, if known.
        var inputDataEnd = dataSource.open(dataSpec)
        // An opened length of 1,000,000 at position 5,000,000 gives an end of 6,000,000. An unset
        // length stays unset and means the end is unknown.
        if (inputDataEnd != C.LENGTH_UNSET.toLong()) {
          inputDataEnd += position
        }

        val input = DefaultExtractorInput(dataSource, position, inputDataEnd)
        // Sniffing happens on the first pass only; later passes reuse the chosen extractor.
        val extractor = extractorSelector.selectExtractor(input, uri)

        while (result == Extractor.RESULT_CONTINUE && !canceled) {
          result = extractor.read(input, positionHolder)
          // Checked after every read. A false result means enough is buffered, and setting
          // canceled ends both loops.
          if (!checkCacheSufficient(input.position, inputDataEnd)) {
            canceled = true
          }
        }
        cachedBytes = input.position
      } catch (throwable: Throwable) {
        throw RuntimeException("Cache video failed. uri: $uri bufferDuration:" +
            " $bufferDuration, maxRange:$maxRange, duration:$duration cachedBytes:" +
            " $cachedBytes, hasSeek: $seeked, result: $result, position: ${positionHolder.position}, format:" +
            " $format", throwable)
      } finally {
        // This also runs after success or failure. Turning a seek into a continue is what lets the
        // outer loop reopen at the requested position.
        if (result == Extractor.RESULT_SEEK) {
          ProductionEnv.debugLog("ExactCacheLoaderImpl", "" +
              "Extractor reading input get result RESULT_SEEK")
          result = Extractor.RESULT_CONTINUE
          seeked = true
        } else {
          seeked = false
        }
        // The source is closed after every pass, so each reopen starts from a closed source.
        dataSource.closeQuietly()
      }
    }
    // Any later cache() call returns 0 at once.
    canceled = true
    releaseQueues()
    return cachedBytes
  }

  /**
   * Close errors are only logged, so a failing close in a finally block cannot replace the result
   * or the original exception.
   */
  private fun DataSource.closeQuietly() {
    try {
      close()
    } catch (th: Throwable) {
      ProductionEnv.logException(RuntimeException("Close data Source error", th))
    }
  }

  override fun cancel() {
    canceled = true
    ProductionEnv.debugLog("ExactCacheLoaderImpl", "Cache loader is canceled")
  }

  override fun isCanceled(): Boolean = canceled

  override fun seekMap(seekMap: SeekMap) {
    this.seekMap = seekMap
  }

  private fun releaseQueues() {
    extractorSelector.reset()
    sampleQueues.forEach { it.second.release() }
  }

  /**
   * Returns true to keep reading. Takes the smallest largest-queued timestamp across tracks, in
   * microseconds, against bufferDuration in milliseconds. Example: bufferDuration 3000 means
   * 3,000,000 µs; with audio at 3.2 s and video at 2.9 s the minimum is 2.9 s, so reading goes on.
   * With no tracks yet it always continues.
   */
  private fun checkCacheSufficient(cachePosition: Long, totalBytes: Long): Boolean {
    if (sampleQueues.isEmpty()) {
      return true
    }

    var min = Long.MAX_VALUE
    sampleQueues.forEach { min = min.coerceAtMost(it.second.largestQueuedTimestampUs) }

    if (min >= bufferDuration * 1000) {
      if (ProductionEnv.isLoggable()) {
        Log.d("ExactCacheLoaderImpl", "Cached bytes: ${TextUtil.formatSizeInfo(cachePosition)}, " +
            "total bytes: ${TextUtil.formatSizeInfo(totalBytes)}, cached time: ${min / 1000}ms, " +
            "max range: ${if (maxRange == C.LENGTH_UNSET.toLong()) "-1" else TextUtil.formatSizeInfo(maxRange)}, " +
            "duration: ${TextUtil.formatTimeMillis((seekMap?.durationUs ?: 0L) / 1000)}" +
            "\n    uri: $uri")
      }
      return false
    }
    return true
  }

  /**
   * A repeated id gets its existing queue back, so each track id has one queue. A new queue
   * reports format changes to this loader.
   */
  override fun track(id: Int, type: Int): TrackOutput {
    sampleQueues.forEach {
      if (it.first == id) {
        return it.second
      }
    }

    val queue = SampleQueue.createWithoutDrm(allocator)
    queue.setUpstreamFormatChangeListener(this)
    sampleQueues += id to queue
    return queue
  }

  /**
   * Only logs each queue's upstream format when logging is enabled.
   */
  override fun endTracks() {
    if (ProductionEnv.isLoggable()) {
      Log.d("ExactCacheLoaderImpl", "======================print formats start===========================")
      Log.d("ExactCacheLoaderImpl", "uri: $uri")
      sampleQueues.forEach {
        Log.d("ExactCacheLoaderImpl",
            com.google.android.exoplayer2.Format.toLogString(it.second.upstreamFormat))
      }
      Log.d("ExactCacheLoaderImpl", "=======================print formats end============================")
    }
  }

  override fun onUpstreamFormatChanged(format: com.google.android.exoplayer2.Format) {

  }

  companion object

  /**
   * Tries the extractors in array order; the first whose sniff succeeds is kept and initialised
   * with the output once. Later calls return it without reading input.
   */
  private class ExtractorSelector(private val extractors: Array<Extractor>,
                                  private val output: ExtractorOutput) {
    private var selectedExtractor: Extractor? = null

    fun selectExtractor(input: ExtractorInput, uri: Uri): Extractor {
      if (selectedExtractor != null) {
        return selectedExtractor!!
      }

      for (extractor in extractors) {
        try {
          if (extractor.sniff(input)) {
            selectedExtractor = extractor
            break
          }
        } catch (e: EOFException) {
          ProductionEnv.printStacktrace(e)
        } finally {
          // Rewinds the peek so the next extractor, or the chosen one's reads, start from the same
          // position.
          input.resetPeekPosition()
        }
      }

      // If no extractor matches this throws, and cache() wraps the error.
      selectedExtractor ?: throw UnrecognizedInputFormatException("None of the available extractors "
          + "(${Util.getCommaDelimitedSimpleClassNames(extractors)}) could read the stream.", uri)
      selectedExtractor?.init(output)
      return selectedExtractor!!
    }

    /**
     * Releases the chosen extractor; the next selection sniffs again.
     */
    fun reset() {
      selectedExtractor?.release()
      selectedExtractor = null
    }
  }
}
