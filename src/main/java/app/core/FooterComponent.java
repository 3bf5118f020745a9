package app.core;

/**
 * The footer view of a pull-to-refresh layout.
 */
public interface FooterComponent {
}
