/*
 * Supplies the ListPageCache for injection by calling the module's provideDataSource on every
 * get(). The base module answers with a new MemoryListCache each time, and a null result throws
 * with the message.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceFactory implements Factory<ListPageCache> {
	private final UserNetworkModule module;

	public DataSourceFactory(UserNetworkModule module) {
		this.module = module;
	}

	@Override
	public ListPageCache get() {
		return provideDataSource(module);
	}

	public static DataSourceFactory create(UserNetworkModule module) {
		return new DataSourceFactory(module);
	}

	public static ListPageCache provideDataSource(UserNetworkModule module) {
		return Preconditions.checkNotNull(module.provideDataSource(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
