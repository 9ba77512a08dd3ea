package com.obreto.carsharefx.presentation.core;

/**
 * Contract for a view that shows a loading indicator selected by an int id and hides it again.
 */
public interface LoadingIndicator {

  void showLoading(int id);

  void hideLoading();

}
