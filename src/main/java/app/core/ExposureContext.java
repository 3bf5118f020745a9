/*
 * Supplies an AggregateDataSource and a BaseApi through two getters.
 */
package app.core;

public interface ExposureContext {

    AggregateDataSource getLayoutHelper();

    BaseApi getExposureHelper();
}
