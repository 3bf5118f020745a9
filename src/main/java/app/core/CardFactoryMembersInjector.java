/*
 * Static setter that writes the given CardViewHolderFactory into a CardViewHolderFactory2's
 * presenter field.
 */
package app.core;

public final class CardFactoryMembersInjector {
    public static void injectPresenter(CardViewHolderFactory2 instance, CardViewHolderFactory presenter) {
        instance.presenter = presenter;
    }
}
