/*
 * Supplies the AdapterFactory.ExposureListener for injection by resolving a CardViewHolderFactory
 * and handing it to the module. The base module returns that same object as the listener. For that
 * to compile, the CardViewHolderFactory type must itself be an ExposureListener.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExposureListenerFactory implements Factory<AdapterFactory.ExposureListener> {
	private final UserNetworkModule module;

	private final Provider<CardViewHolderFactory> viewHolderFactoryProvider;

	public ExposureListenerFactory(UserNetworkModule module,
							 Provider<CardViewHolderFactory> viewHolderFactoryProvider) {
		this.module = module;
		this.viewHolderFactoryProvider = viewHolderFactoryProvider;
	}

	@Override
	public AdapterFactory.ExposureListener get() {
		return provideExposureListener(module, viewHolderFactoryProvider.get());
	}

	public static ExposureListenerFactory create(UserNetworkModule module,
										   Provider<CardViewHolderFactory> viewHolderFactoryProvider) {
		return new ExposureListenerFactory(module, viewHolderFactoryProvider);
	}
	
	public static AdapterFactory.ExposureListener provideExposureListener(UserNetworkModule module, CardViewHolderFactory viewHolderFactory) {
		// A null listener from the module throws here with the message.
		return Preconditions.checkNotNull(module.provideExposureListener( viewHolderFactory), "Cannot return null from a non-@Nullable @Provides method");
	}
}
