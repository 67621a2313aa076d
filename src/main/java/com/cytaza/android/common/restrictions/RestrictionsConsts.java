/*
 * Declares an empty final class in the restrictions package, with no members.
 */
package com.cytaza.android.common.restrictions;

public final class RestrictionsConsts {
}
