/*
 * Binds one post-template card. It shows the template's name and icon. It marks the card selected
 * when it matches the template held by the activity-wide MediaTemplateViewModel. On a tap it
 * stores the template there and refreshes the list.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.ugc.entity.PostTpl
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

/** A template in the template tabs: its icon and name; a tap picks it. */
class TemplateItemCard(fragment: RxFragment, itemView: View, actionListener: CardClickListener?) :
    BaseCardViewHolder(fragment, itemView, actionListener) {

    private val cover: ImageView = itemView.findViewById(R.id.iv_cover)
    private val title: TextView = itemView.findViewById(R.id.tv_title)

    override fun bindCard(card: Card) {
        super.bindCard(card)
        // Cards whose data is not a PostTpl keep only the base binding.
        val template = card.data as? PostTpl ?: return
        title.text = template.name
        ImageLoaders.with(cover.context).load(template.icon).into(cover)
        // Scoped to the activity, so every card bound in it shares one selection.
        val selected = ViewModelProviders.of(fragment.requireActivity()).get(MediaTemplateViewModel::class.java)
            .getSelectedTemplate()
        itemView.isSelected = selected.value?.id == template.id
        itemView.setOnClickListener {
            selected.value = template
            // Rebinds every card so the previously selected one drops its highlight.
            adapter?.notifyDataSetChanged()
        }
    }
}
