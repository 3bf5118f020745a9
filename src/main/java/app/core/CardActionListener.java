package app.core;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

import java.util.List;

/**
 * Listener for selection and payload changes on a single card.
 */
public interface CardActionListener {

	/**
	 * @param card    card data
	 */
	void onCardSelected(Card card);

	/**
	 * @param card  card data
	 * @param payloads payload objects
	 */
	void onCardPayloadChanged(Card card, List<Object> payloads);
}
