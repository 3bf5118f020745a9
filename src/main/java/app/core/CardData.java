package app.core;

/**
 * Client-side payload a card may carry beside its wire fields; subclasses add the content.
 */
public class CardData {
}
