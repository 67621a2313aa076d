package com.cytaza.android.common.other;

/**
 * Marks a condition object. Callers declare no test method on it, so it has none.
 */
public interface Predicate {
}
