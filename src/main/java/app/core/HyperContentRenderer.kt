/*
 * Turns a hyper-text string into styled text. ContentParser splits the string into content nodes,
 * and each map node goes to the first registered Renderer whose type matches the node's "type"
 * entry. The results are appended in order, and any node without a result falls back to its plain
 * content. The Builder collects the renderers in registration order and builds the renderer from
 * them.
 */
package app.core

import android.text.SpannableStringBuilder
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView.Renderer

internal class HyperContentRenderer private constructor(
    private val mTagContentRenderer: List<Renderer<ContentMapNode>>
) : HyperContentTextView.HyperTextRenderer {
    override fun render(hyperText: String): CharSequence {
        val contents = ContentParser.parse(hyperText)
        val builder = SpannableStringBuilder()
        for (content in contents) {
            var toRender: CharSequence? = null
            if (content is ContentMapNode) {
                val contentMapNode: ContentMapNode = content
                // If two renderers share a type, the one added first wins.
                val renderer = mTagContentRenderer.firstOrNull { (contentMapNode.map["type"] as String?) == it.getType().type }
                toRender = renderer?.render(contentMapNode)
            }
            // Fallback to default content string render when render failed.
            builder.append(toRender ?: content.content)
        }
        // The builder itself is returned, so a string that parses to no nodes yields empty text.
        return builder
    }

    internal class Builder {
        private val renderers: MutableList<Renderer<ContentMapNode>> = ArrayList()

        fun addRenderer(renderer: Renderer<ContentMapNode>): Builder {
            this.renderers.add(renderer)
            return this
        }

        fun build(): HyperContentTextView.HyperTextRenderer {
            return HyperContentRenderer(renderers)
        }
    }
}
