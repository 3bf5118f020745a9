/*
 * Shows a login screen over a muted, looping background video read from the app assets. The player
 * is built in onCreate and released in onDestroy, so it lives across view recreation.
 * onViewCreated binds the views, attaches the player and adds the child LoginFragment. Video plays
 * only between onStart and onStop. isPlayable defers to the visible child fragments.
 */
package com.qualevik.premium.feature.login.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.core.DimensionUtil
import app.core.PlaybackCheck
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.AssetDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.alvatix.premium.fragment.BaseFragment
import com.vstatus.premium.R

class LoginWithPlayerFragment : BaseFragment(), PlaybackCheck {
    companion object

    /**
     * Assigned in initPlayer during onCreate, so it must not be touched before onCreate runs.
     */
    private lateinit var mPlayer: SimpleExoPlayer
    @BindView(R.id.aspect_ratio_layout)
    lateinit var mAspectRatioLayout: AspectRatioFrameLayout

    @BindView(R.id.player_view)
    lateinit var mPlayerView: PlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPlayer()
    }

    // Muted background video played from the app assets
    private fun initPlayer() {
        SimpleExoPlayer.Builder(requireContext())
            .setTrackSelector(
                DefaultTrackSelector(
                    requireContext(),
                    AdaptiveTrackSelection.Factory()
                )
            )
            .setBandwidthMeter(DefaultBandwidthMeter())
            .build().also {
            mPlayer = it
            // Loops the single clip endlessly.
            it.setRepeatMode(Player.REPEAT_MODE_ONE)
            ProgressiveMediaSource.Factory(
                object : DataSource.Factory {
                    // Each call builds a new AssetDataSource from requireContext(), so media
                    // loading needs the fragment to be attached.
                    override fun createDataSource(): DataSource {
                        return createAssetDataSource()
                    }

                    fun createAssetDataSource(): AssetDataSource {
                        return AssetDataSource(requireContext())
                    }
                }
            ).run {
                val assetUrl = Uri.parse("asset:///login_bg_video.mp4")
                val mediaSource = createMediaSource(assetUrl)
                it.prepare(mediaSource)
                // The player is prepared but paused and muted here; onStart starts it, so the
                // video plays only while the fragment is started.
                it.playWhenReady = false
                it.setVolume(0f)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding must come before setupPlayerView, which uses the bound views.
        ButterKnife.bind(this, view)
        setupPlayerView()
        // Skips adding a second LoginFragment when the child fragment manager has already restored
        // one, for example after a configuration change.
        if (childFragmentManager.findFragmentById(R.id.fragment) == null) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fragment, LoginFragment())
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        mPlayer.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()
        mPlayer.playWhenReady = false
    }

    private fun setupPlayerView() {
        val width = DimensionUtil.getScreenWidth(requireContext())
        val height = DimensionUtil.getScreenHeight(requireContext())

        // Avoids dividing by zero. For example, 1080 by 1920 gives an aspect ratio of 0.5625.
        if (width > 0 && height > 0) {
            mAspectRatioLayout.setAspectRatio(
                width.toFloat()
                    .div(
                        height.toFloat()
                    )
            )
        }
        mPlayerView.player = mPlayer
        // Hides the controls and artwork so that only the video frames show.
        mPlayerView.useController = false
        mPlayerView.setUseArtwork(false)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_login_with_player
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release, mPlayer is never rebuilt, so this instance cannot play again.
        mPlayer.stop()
        mPlayer.release()
    }

    override fun isPlayable(): Boolean {
        val fragments = childFragmentManager.fragments
        // With no children, playback is refused. Otherwise the result is true if any visible child
        // that implements PlaybackCheck allows it.
        if (fragments.isEmpty()) return false
        for (f in fragments) {
            if (f.isVisible && f is PlaybackCheck && f.isPlayable()) {
                return true
            }
        }
        return false
    }

}
