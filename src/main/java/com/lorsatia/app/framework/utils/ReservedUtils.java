/*
 * A final class with no members, so it holds nothing.
 */
package com.lorsatia.app.framework.utils;

public final class ReservedUtils {
}
