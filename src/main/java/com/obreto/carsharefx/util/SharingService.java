/*
 * Abstraction for sharing a photo referenced by its Uri.
 */
package com.obreto.carsharefx.util;

import android.net.Uri;

import javax.annotation.Nonnull;

public interface SharingService {
  void sharePhoto(@Nonnull Uri uri);
}
