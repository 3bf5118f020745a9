/*
 * Renders one background-music choice as a cover, a scrolling name, a download progress wheel and
 * a spectrum animation. It keeps that look in step with download progress and with the shared
 * selection. bind stores the Music and the MusicSelector, checks whether the file is already on
 * disk, resumes a pending download and refreshes the visuals through updateState. A tap goes
 * through downloadMusic, which either toggles selection of a downloaded track or starts its
 * download, and downloadListener then updates progress and the final state. Selection changes are
 * written to the MusicSelector and posted on the EventBus as MusicHolder events; attaching rebinds
 * the stored values and detaching cancels this item's download.
 */
package com.qualevik.premium.feature.ugc.view.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.qualevik.premium.feature.ugc.view.music.entities.Music;
import com.qualevik.premium.feature.ugc.view.music.entities.Status;
import com.qualevik.premium.feature.ugc.widget.ProgressWheel;
import com.alvatix.premium.base.ui.MarqueeDrawableCompatTextView;
import com.vstatus.premium.R;
import com.brarofen.base.utils.FileUtil;
import com.brarofen.base.utils.NetworkUtil;

import app.core.DimensionUtil;
import org.greenrobot.eventbus.EventBus;
import app.core.ImageLoaders;
import app.core.MusicDownloadListener;
import app.core.MusicDownloaderHolder;
import app.core.MusicHolder;
import core.MusicSelector;
import app.core.PublishReporter;
import app.core.ToastHelper;

public class SelectMusicItem extends FrameLayout {

    private ImageView coverView;

    private ImageView maskView;

    private MarqueeDrawableCompatTextView nameView;
    private ProgressWheel progressWheel;

    private SpectrumView spectrumView;

    private Music music;
    /**
     * Kept only so onAttachedToWindow can rebind with the same arguments.
     */
    private int position;

    /**
     * Full mask height in pixels (88dp); updateState uses it while selected or downloading, and
     * half of it otherwise.
     */
    private int maskHeight;

    private MusicSelector musicSource;

    /**
     * One listener per item; each callback first drops events whose id is not the currently bound
     * music's, so an item rebound to another track ignores its old download.
     */
    private MusicDownloadListener.DownloadCallback downloadListener = new MusicDownloadListener.DownloadCallback() {
        @Override
        public void onTaskStart(long musicId, @NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model info) {
            if (!isSameMusic(musicId)) {
                return;
            }
            updateState(false, false, true);
            progressWheel.setPercentage(0f);
        }

        @Override
        public void onTaskProgress(long musicId, @NonNull DownloadTask task, long currentOffset, long
                totalLength) {
            if (!isSameMusic(musicId)) {
                return;
            }
            updateState(false, false, true);
            // Progress as a fraction: 250 of 1000 bytes gives 0.25, and an unknown or zero total
            // length shows 0.
            progressWheel.setPercentage(totalLength > 0 ? (1f * currentOffset / totalLength) : 0);
        }

        @Override
        public void onTaskEnd(long musicId, @NonNull DownloadTask task, @NonNull EndCause cause,
                              @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model info) {
            if (!isSameMusic(musicId)) {
                return;
            }
            // On success the track is re-selected through setMusicSelected only if the selector
            // still points at it, and the visuals are refreshed as downloaded; any other end cause
            // refreshes without the downloaded flag and shows a toast.
            if (cause == EndCause.COMPLETED) {
                music.setStatus(Status.MUSIC_DOWNLOADED);
                if (isCurrentMusic()) {
                    setMusicSelected(syncSelection());
                }
                updateState(syncSelection(), true, false);
            } else {
                updateState(syncSelection(), false, false);
                showDownloadError();
            }
        }
    };

    public SelectMusicItem(@NonNull Context context) {
        this(context, null);
    }

    public SelectMusicItem(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectMusicItem(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_ugc_music_item, this);
        findView();
        maskHeight = DimensionUtil.dip2px(context, 88);
    }


    private void findView() {
        coverView = findViewById(R.id.iv_cover);
        maskView = findViewById(R.id.iv_mask);
        nameView = findViewById(R.id.name_tv);
        progressWheel = findViewById(R.id.progress_view);
        spectrumView = findViewById(R.id.spectrum_view);
    }

    /**
     * Entry point for a tap; it does nothing until bind has supplied a music.
     */
    public void downloadMusic() {
        if (music == null) {
            return;
        }

        PublishReporter.INSTANCE.reportBgmClick(music);
        // Already on disk: the visuals show the opposite of the current selection, and
        // setMusicSelected below flips the stored selection to match.
        if (FileUtil.isDownloaded(music.getFilePath(), music.getBgm().getFile_size())) {
            music.setStatus(Status.MUSIC_DOWNLOADED);
            updateState(!syncSelection(), true, false);
        } else {
            boolean isSuccess = MusicDownloaderHolder.Companion.getInstance(getContext()).getMusicDownloader().startDownload
                    (music, downloadListener);
            // If the download did not start, the visuals are left as they were, though the
            // selection below is still toggled.
            if (isSuccess) {
                updateState(syncSelection(), false, true);
            }
        }

        // Runs after both branches, so each call on a bound item toggles its selection relative to
        // the synced flag.
        setMusicSelected(!syncSelection());
    }

    /**
     * The selector's Music may be a different object for the same track, so its select flag is
     * copied across when the ids match before this item's own flag is read; a null flag counts as
     * not selected.
     */
    public boolean syncSelection() {
        Music selectedMusic = musicSource.getSelectedMusic();
        if (music != null && selectedMusic != null
                && music.getBgm().getId() == selectedMusic.getBgm().getId()) {
            music.setSelect(selectedMusic.getSelect());
        }
        return isMusicSelected(music);
    }

    private boolean isCurrentMusic() {
        Music selectedMusic = musicSource.getSelectedMusic();
        return music != null && selectedMusic != null
                && music.getBgm().getId() == selectedMusic.getBgm().getId();
    }

    private boolean isMusicSelected(Music music) {
        return music != null && music.getSelect() != null && Boolean.TRUE.equals(music.getSelect());
    }

    private boolean isSameMusic(long musicId) {
        return music != null && music.getBgm().getId() == musicId;
    }

    public Music getMusicBean() {
        return music;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bind(position, music, musicSource);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MusicDownloaderHolder.Companion.getInstance(getContext()).getMusicDownloader().cancelDownload(music,
                downloadListener);
    }

    /**
     * Needs bind to have run, since music and musicSource are used without checks. The previous
     * selection is cleared and posted first, then this one is set and posted, so listeners see the
     * deselect before the select; if both are the same object, the later write wins.
     */
    private void setMusicSelected(boolean isSelected) {
        Music selectedMusic = musicSource.getSelectedMusic();
        if (selectedMusic != null) {
            selectedMusic.setSelect(false);
            EventBus.getDefault().post(new MusicHolder(selectedMusic));
        }

        music.setSelect(isSelected);
        EventBus.getDefault().post(new MusicHolder(music));

        musicSource.setSelectedMusic(music);
    }

    /**
     * Picks the network error text when there is no connection, and the download error text
     * otherwise.
     */
    private void showDownloadError() {
        String message;
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            message = getContext().getResources().getString(com.brarofen.base.R.string.ugc_upload_network_error);
        } else {
            message = getContext().getResources().getString(com.brarofen.base.R.string.player_codec_download_error_title);
        }

        ToastHelper.showShortToast(getContext(), message);
    }

    /**
     * The status is written only when one of the flags is true; with both false the music keeps
     * its previous status.
     */
    private void updateState(boolean isSelected, boolean isDownload, boolean isDownloading) {
        if (isDownload) {
            music.setStatus(Status.MUSIC_DOWNLOADED);
        } else if (isDownloading) {
            music.setStatus(Status.MUSIC_DOWNLOADING);
        }

        // The spectrum shows and animates only for a track that is both selected and downloaded,
        // and the wheel shows only while downloading and not yet downloaded.
        spectrumView.setVisibility(isSelected && isDownload ? View.VISIBLE : View.GONE);
        progressWheel.setVisibility(!isDownload && isDownloading ? View.VISIBLE : View.GONE);

        spectrumView.setSelected(isSelected && isDownload);
        nameView.setSelected(isSelected && isDownload);
        nameView.setMarqueeEnabled(isSelected && isDownload);
        int maskH;
        if (isSelected || isDownloading) {
            maskH = maskHeight;
            maskView.setBackgroundResource(R.drawable.bg_music_selected_shape);
        } else {
            maskH = maskHeight / 2;
            maskView.setBackgroundResource(R.drawable.bg_music_unselect_shape);
        }

        ViewGroup.LayoutParams layoutParams = maskView.getLayoutParams();
        // Layout params may be absent, in which case the mask keeps its current height.
        if (layoutParams != null) {
            layoutParams.height = maskH;
            maskView.setLayoutParams(layoutParams);
        }
    }


    /**
     * A null music is ignored and leaves any earlier binding in place.
     */
    public void bind(int position, Music music, MusicSelector musicSource) {
        if (music == null) {
            return;
        }

        this.musicSource = musicSource;
        this.position = position;
        this.music = music;
        nameView.setText(this.music.getBgm().getName());
        boolean isDownloaded = FileUtil.isDownloaded(this.music.getFilePath(), this.music.getBgm().getFile_size());
        // resumeDownload's result is taken as whether the track is still downloading, which
        // decides whether the wheel is shown.
        boolean isDownloading = MusicDownloaderHolder.Companion.getInstance(getContext()).getMusicDownloader().resumeDownload(this
                .music, downloadListener);

        updateState(syncSelection(), isDownloaded, isDownloading);

        ImageLoaders.with(coverView)
                .load(this.music.getBgm().getCover())
                .roundedCorners(DimensionUtil.dip2px(getContext(), 4))
                .placeholder(R.drawable.bg_drawable_loading_default)
                .into(coverView);
    }
}
