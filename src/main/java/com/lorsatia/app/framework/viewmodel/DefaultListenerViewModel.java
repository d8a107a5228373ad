/*
 * Fixes the listener type to the plain ViewModelListener of T.
 */
package com.lorsatia.app.framework.viewmodel;

public abstract class DefaultListenerViewModel<T> extends BaseViewModel<T, ViewModelListener<T>> {

}
