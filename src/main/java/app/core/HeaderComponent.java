package app.core;

/**
 * The header view of a pull-to-refresh layout.
 */
public interface HeaderComponent {
}
