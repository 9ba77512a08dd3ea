/*
 * Lets a host keep a shared context and switch between map and list views.
 */
package com.obreto.carsharefx.presentation.search;

public interface OnSearchSwapListener<T> {

    void setSwapContext(T context);

    T getSwapContext();

    void showMap();

    void showList();

}
