/*
 * Holds one Music value in a read-only property.
 */
package app.core

import com.qualevik.premium.feature.ugc.view.music.entities.Music

class MusicItem(val music: Music)
