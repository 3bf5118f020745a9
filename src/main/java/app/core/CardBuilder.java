/*
 * Assembles Card objects through a fluent wrapper: start empty with create, or from a copy of an
 * existing card with fromCard, chain setters that each return this, then call build. Subcards and
 * annotations are collected in private lists. They are handed to the underlying Card.Builder only
 * in build, together with the extra data, so the order of setter calls before that does not
 * matter. The static create*Annotation helpers each produce one CardAnnotation, and most add*
 * methods append what those helpers return.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;

import java.util.ArrayList;
import java.util.List;

public class CardBuilder {
	private final Card.Builder builder;
	private final List<Card> cards;
	private final List<CardAnnotation> annotations;
	/**
	 * Data object given to the card in build: a new CardData when the builder starts empty, or the
	 * source card's own data object when it is copied.
	 */
	private CardData extra;

	private CardBuilder() {
		builder = new Card.Builder();
		cards = new ArrayList<>();
		annotations = new ArrayList<>();
		extra = new CardData();
	}

	private CardBuilder(Card card) {
		builder = card.newBuilder();
		// Fresh lists filled from the source card, so adding or removing entries here leaves the
		// source card's lists as they were.
		cards = new ArrayList<>(card.subcards);
		annotations = new ArrayList<>(card.annotations);
		extra = card.data;
	}

	@Deprecated
	public static CardAnnotation createAnnotation(int id, String value, String tag) {
		return new CardAnnotation.Builder().annotationId(id).stringValue(value).tag(tag).build();
	}

	@Deprecated
	public static CardAnnotation createStringAnnotation(int id, String value) {
		// Builds the same annotation as createAnnotation would with a null tag.
		return createTaggedAnnotation(id, value, null);
	}

	@Deprecated
	public static CardAnnotation createIntAnnotation(int id, int value) {
		return createIntAnnotation(id, value, null);
	}

	@Deprecated
	public static CardAnnotation createLongAnnotation(int id, long value) {
		return createLongAnnotation(id, value, null);
	}

	@Deprecated
	public static CardAnnotation createTaggedAnnotation(int id, String value, String tag) {
		return new CardAnnotation.Builder().annotationId(id).stringValue(value).tag(tag).build();
	}

	@Deprecated
	public static CardAnnotation createIntAnnotation(int id, int value, String tag) {
		return new CardAnnotation.Builder().annotationId(id).intValue(value).tag(tag).build();
	}

	@Deprecated
	public static CardAnnotation createLongAnnotation(int id, long value, String tag) {
		return new CardAnnotation.Builder().annotationId(id).longValue(value).tag(tag).build();
	}

	public static CardBuilder create() {
		return new CardBuilder();
	}

	public static CardBuilder fromCard(Card card) {
		return new CardBuilder(card);
	}

	public CardBuilder setId(Integer id) {
		builder.cardId(id);
		return this;
	}

	public CardBuilder setAction(String action) {
		builder.action(action);
		return this;
	}

	public CardBuilder setCards(List<Card> cards) {
		this.cards.clear();
		this.cards.addAll(cards);
		return this;
	}

	/**
	 * Walks from the end so that a removal does not shift entries still to be checked; every
	 * annotation with this id is removed, not only the first.
	 */
	public CardBuilder removeAnnotations(int field) {
		for(int i=annotations.size()-1; i>=0; i--) {
			if(annotations.get(i).annotationId == field) {
				annotations.remove(i);
			}
		}
		return this;
	}

	public CardBuilder addIntAnnotation(int field, int value) {
		annotations.add(createIntAnnotation(field, value));
		return this;
	}

	public CardBuilder addLongAnnotation(int field, long value) {
		annotations.add(createLongAnnotation(field, value));
		return this;
	}

	public CardBuilder addBooleanAnnotation(int field, boolean value) {
		// Stored as an int annotation, true as 1 and false as 0, so it reads back through
		// getAnnotationInt.
		annotations.add(createIntAnnotation(field, value? 1: 0 ));
		return this;
	}

	public CardBuilder addStringAnnotation(int field, String value) {
		annotations.add(createStringAnnotation(field, value));
		return this;
	}

	public CardBuilder addTaggedAnnotation(int field, String value, String tag) {
		annotations.add(createTaggedAnnotation(field, value, tag));
		return this;
	}

	public CardBuilder addCharSequenceAnnotation(int field, CharSequence value) {
		// Fills textValue instead of stringValue and sets no tag.
		annotations.add(new CardAnnotation.Builder().annotationId(field).textValue(value).build());
		return this;
	}

	public CardBuilder addAnnotation(int field, String value, String tag) {
		annotations.add(createAnnotation(field, value, tag));
		return this;
	}

	public CardBuilder setExtra(CardData extra) {
		this.extra = extra;
		return this;
	}

	/**
	 * Lists and data are attached only here, so every change made before build is included in the
	 * card.
	 */
	public Card build() {
		builder.subcards(cards);
		builder.annotations(annotations);
		builder.data(extra);
		return builder.build();
	}
}
