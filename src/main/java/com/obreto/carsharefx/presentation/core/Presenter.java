/*
 * Base for presenters bound to a View; onReady is an empty hook that subclasses may override.
 */
package com.obreto.carsharefx.presentation.core;

public abstract class Presenter<V extends View> {

    public abstract void setView(final V view);

    public void onReady() {
    }
}
