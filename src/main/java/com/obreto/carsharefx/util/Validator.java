/*
 * Checks an email string against Android's built-in email address pattern.
 */
package com.obreto.carsharefx.util;

import android.util.Patterns;

public class Validator {
  public boolean validateEmail(String email) {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }
}
