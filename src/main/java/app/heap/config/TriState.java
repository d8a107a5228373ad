/*
 * Boolean setting that may also be absent, shown as UNSET.
 */
package app.heap.config;

public enum TriState {
    TRUE,
    FALSE,
    UNSET
}
