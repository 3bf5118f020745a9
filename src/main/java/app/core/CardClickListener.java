/*
 * Callback handed a context, a possibly null card and a non-null intent, returning a boolean to
 * its caller.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

import javax.annotation.Nullable;

/**
 * 回调
 */
public interface CardClickListener {
    boolean handleCardIntent(@NonNull Context context,
                             @Nullable Card card,
                             @NonNull Intent intent);
}
