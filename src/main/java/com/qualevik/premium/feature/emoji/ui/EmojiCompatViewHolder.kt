package com.qualevik.premium.feature.emoji.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.EmojiBean
import app.core.ImageLoaders
import com.vstatus.premium.R

/**
 * One emoji of the panel: a built-in emoji shows its resource, any other its image file, local
 * first (once it was downloaded).
 */
class EmojiCompatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  private val image: ImageView = itemView.findViewById(R.id.iv_emoji)

  fun bind(emojiBean: EmojiBean) {
    val resId = emojiBean.resId
    if (resId != null) {
      image.setImageResource(resId)
    } else {
      // The local file once it was downloaded, else the remote image.
      val local = emojiBean.localFileUrl?.takeIf { java.io.File(it).exists() }
      ImageLoaders.with(image).load(local ?: emojiBean.remoteUrl).into(image)
    }
  }
}
