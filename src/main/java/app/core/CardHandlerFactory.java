/*
 * Supplies the CardDataCallback for injection by calling the module's provideCardHandler on every
 * get(); the module is its only input, and it holds no built instance.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardHandlerFactory implements Factory<CardDataCallback> {
	private final UserNetworkModule module;

	public CardHandlerFactory(UserNetworkModule module) {
		this.module = module;
	}

	@Override
	public CardDataCallback get() {
		return provideCardHandler(module);
	}

	public static CardHandlerFactory create(UserNetworkModule module) {
		return new CardHandlerFactory(module);
	}

	public static CardDataCallback provideCardHandler(UserNetworkModule module) {
		// A null handler from the module throws here with the message.
		return Preconditions.checkNotNull(module.provideCardHandler(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
