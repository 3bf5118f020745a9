package com.qualevik.premium.core.ui.widget.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;

import app.core.EmojiBean;

/**
 * A text view that shows the emoji keys of its text (e.g. "[smile]") as the emoji images of the
 * map it is given.
 */
public class EmojiCompatTextView extends AppCompatTextView {
    private Map<String, EmojiBean> emojiMap;

    public EmojiCompatTextView(Context context) {
        super(context);
    }

    public EmojiCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmojiMap(Map<String, EmojiBean> emojiMap) {
        this.emojiMap = emojiMap;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(withEmoji(getContext(), text, emojiMap), type);
    }

    /**
     * The text with each key of the map that has a built-in image shown as that image; keys
     * without one stay text.
     */
    public static CharSequence withEmoji(Context context, CharSequence text, Map<String, EmojiBean> emojiMap) {
        if (text == null || text.length() == 0 || emojiMap == null || emojiMap.isEmpty()) {
            return text;
        }
        String plain = text.toString();
        SpannableStringBuilder builder = null;
        for (EmojiBean bean : emojiMap.values()) {
            String key = bean.getKey();
            Integer resId = bean.getResId();
            if (key == null || key.isEmpty() || resId == null) {
                continue;
            }
            for (int i = plain.indexOf(key); i >= 0; i = plain.indexOf(key, i + key.length())) {
                if (builder == null) {
                    builder = new SpannableStringBuilder(text);
                }
                builder.setSpan(new ImageSpan(context, resId), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder == null ? text : builder;
    }
}
