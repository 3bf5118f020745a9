package com.qualevik.premium.core.mixed_list.business.entity;

import android.view.View;

import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;

/**
 * Binds one card annotation to the view that shows it: the view's id, the annotation's id and the
 * type its value is read as. value holds the last value bound; a view whose annotation is missing
 * gets defaultVisibility.
 */
public class AnnotationEntry {
    public enum AnnotationValueType {
        STRING,
        INT,
        LONG,
        HYPERTEXT;

        /**
         * The annotation's value of this type: its string, int or long; hypertext is the text the
         * card was built with (spans kept), else its string.
         */
        public Object getAnnotationValue(CardAnnotation annotation) {
            switch (this) {
                case INT:
                    return annotation.intValue;
                case LONG:
                    return annotation.longValue;
                case HYPERTEXT:
                    return annotation.charSequenceValue != null ? annotation.charSequenceValue : annotation.stringValue;
                default:
                    return annotation.stringValue;
            }
        }
    }

    public final int viewId;
    public final int annotationId;
    public final AnnotationValueType valueType;
    public final int defaultVisibility;
    public String value;

    public AnnotationEntry(int viewId, int annotationId, AnnotationValueType valueType) {
        this(viewId, annotationId, valueType, View.GONE);
    }

    public AnnotationEntry(int viewId, int annotationId, AnnotationValueType valueType, int defaultVisibility) {
        this.viewId = viewId;
        this.annotationId = annotationId;
        this.valueType = valueType;
        this.defaultVisibility = defaultVisibility;
    }

    @Override
    public String toString() {
        return "AnnotationEntry{viewId=" + viewId + ", annotationId=" + annotationId
                + ", valueType=" + valueType + ", value=" + value + "}";
    }
}
