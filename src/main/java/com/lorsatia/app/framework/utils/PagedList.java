/*
 * Adds no members to ResultCallback; it only names a separate type.
 */
package com.lorsatia.app.framework.utils;

public interface PagedList extends ResultCallback {
}
