/*
 * Fixes ObservableLoader's listener type to BaseView of the data type.
 */
package app.charts;

public abstract class TypedLoader<T> extends ObservableLoader<T, BaseView<T>> {

}
