/*
 * The framework interface Fresco 1.3.0 links against; android-all 15, Robolectric's framework jar,
 * no longer has it.
 */
package com.android.internal.util;

/**
 * Keep the name and method unchanged, because classes are linked against this signature.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
