/*
 * Empty final class; it declares no members or behavior.
 */
package com.lorsatia.app.framework.utils;

public final class FrameworkPlaceholder {
}
