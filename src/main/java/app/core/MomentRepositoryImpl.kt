package app.core

/** The moments on the moment service; fetched pages go through the translator set for their type. */
class MomentRepositoryImpl(
    private val apiService: MomentApi,
    private val translateInterceptorProvider: ConfigStore2
) : MomentRepository
