package core;

import com.qualevik.premium.feature.ugc.view.music.entities.Music;

/**
 * The one music chosen among the tiles of a music list; each tile reads and sets it.
 */
public interface MusicSelector {

    Music getSelectedMusic();

    void setSelectedMusic(Music music);
}
