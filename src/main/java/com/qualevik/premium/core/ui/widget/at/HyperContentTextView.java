package com.qualevik.premium.core.ui.widget.at;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.snappea.hypercontent_parser.ContentType;

/**
 * Shows rich text: the hypertext is turned into spans by a renderer, and the spans take clicks.
 */
public class HyperContentTextView extends AppCompatTextView {

  /** Renders the tagged nodes of one content type. */
  public interface Renderer<T> {
    ContentType getType();

    CharSequence render(T content);
  }

  /** Renders a whole hypertext string. */
  public interface HyperTextRenderer {
    CharSequence render(String hyperText);
  }

  public HyperContentTextView(Context context) {
    super(context);
  }

  public HyperContentTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HyperContentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private java.util.Map<String, app.core.EmojiBean> emojiMap;

  /** Emoji keys of the text are shown as the images of this map. */
  public void setEmojiMap(java.util.Map<String, app.core.EmojiBean> emojiMap) {
    this.emojiMap = emojiMap;
    setText(getText());
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(com.qualevik.premium.core.ui.widget.emoji.EmojiCompatTextView.withEmoji(getContext(), text, emojiMap), type);
  }

  public void setHyperText(String hyperText, HyperTextRenderer renderer) {
    setMovementMethod(LinkMovementMethod.getInstance());
    setText(renderer.render(hyperText));
  }
}
