/*
 * Holds a nested filter that turns a card list into another list, which callers must use.
 */
package app.core;

import androidx.annotation.CheckResult;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

import java.util.List;

public interface CardFilterFactory {
    interface CardFilter {
        @CheckResult
        List<Card> filter(List<Card> original);
    }
}
