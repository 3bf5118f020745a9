package com.brarofen.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads, writes and calls hidden members by name. */
public final class ReflectionUtil {

  private ReflectionUtil() {}

  private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // Look in the superclass.
      }
    }
    throw new NoSuchFieldException(name);
  }

  public static Object getStaticFieldValue(Class<?> cls, String name) throws Exception {
    return findField(cls, name).get(null);
  }

  public static Object getFieldValue(Object target, String name) throws Exception {
    return findField(target.getClass(), name).get(target);
  }

  /** Reads a field declared by {@code cls} or its superclasses. */
  public static Object getFieldValue(Class<?> cls, Object target, String name) throws Exception {
    return findField(cls, name).get(target);
  }

  public static void setFieldValue(Class<?> cls, Object target, String name, Object value)
      throws Exception {
    findField(cls, name).set(target, value);
  }

  /** Calls a static method that takes no arguments. */
  public static Object invokeStaticMethod(Class<?> cls, String name) throws Exception {
    Method method = cls.getDeclaredMethod(name);
    method.setAccessible(true);
    return method.invoke(null);
  }
}
