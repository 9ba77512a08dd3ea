/*
 * Empty marker interface that bounds the view type a Presenter accepts.
 */
package com.obreto.carsharefx.presentation.core;

public interface View {
}
