package app.core;

/**
 * Each get() asks the module again. The base module returns a new DefaultListPageCache on every
 * call.
 */
public final class DataSourceFactory implements DependencyFactory<ListPageCache> {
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
		return NullChecks.checkNotNull(module.provideDataSource(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
