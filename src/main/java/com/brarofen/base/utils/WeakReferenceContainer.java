package com.brarofen.base.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Holds items through weak references, so holding them does not keep them alive. */
public class WeakReferenceContainer<T> {

  private final List<WeakReference<T>> items = new ArrayList<>();
}
