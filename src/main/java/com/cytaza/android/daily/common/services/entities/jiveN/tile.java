/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

public class tile {
}
