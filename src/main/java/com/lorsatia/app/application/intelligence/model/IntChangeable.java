package com.lorsatia.app.application.intelligence.model;

/**
 * Exposes a change percentage, a new-data flag and an estimation text.
 */
public interface IntChangeable {

    /**
     * Get the change percentage
     *
     * @return The change percentage
     */
    double getChangePercent();

    /**
     * Whether this is a new data set
     *
     * @return True if this data set is a new one
     */
    boolean isNew();

    /**
     * Get the estimation text
     *
     * @return The estimation text
     */
    String estimationText();
}
