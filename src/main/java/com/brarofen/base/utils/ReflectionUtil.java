package com.brarofen.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads, writes and calls members that are not public, by name. */
public final class ReflectionUtil {
  private ReflectionUtil() {}

  public static Object getStaticFieldValue(Class<?> type, String name) throws Exception {
    return getFieldValue(type, null, name);
  }

  public static Object getFieldValue(Object target, String name) throws Exception {
    return getFieldValue(target.getClass(), target, name);
  }

  /** Reads the field declared by type (or a superclass of it) on target; null target: static. */
  public static Object getFieldValue(Class<?> type, Object target, String name) throws Exception {
    return findField(type, name).get(target);
  }

  public static void setFieldValue(Class<?> type, Object target, String name, Object value)
      throws Exception {
    findField(type, name).set(target, value);
  }

  public static Object invokeStaticMethod(Class<?> type, String name) throws Exception {
    Method method = type.getDeclaredMethod(name);
    method.setAccessible(true);
    return method.invoke(null);
  }

  private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException ignored) {
        // look in the superclass
      }
    }
    throw new NoSuchFieldException(name);
  }
}
