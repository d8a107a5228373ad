/*
 * Gives callers access to the Filter a component currently uses.
 */
package com.lorsatia.app.framework.filter.model;

public interface FilterProvider {
    Filter getFilter();
}
