package app.core;

/**
 * A refresh layout as its listeners see it: the one that started the refresh.
 */
public interface RefreshController {
}
