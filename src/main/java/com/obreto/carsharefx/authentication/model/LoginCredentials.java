/*
 * Holds an email and password pair with value equality, and turns it into a two-entry parameter
 * map for a login request.
 */
package com.obreto.carsharefx.authentication.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LoginCredentials {

  public final String email;
  public final String password;

  public LoginCredentials(String email, String password) {
    this.email = email;
    this.password = password;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof LoginCredentials)) {
      return false;
    }

    LoginCredentials credentials = (LoginCredentials) object;

    return credentials.email.equals(this.email)
        && credentials.password.equals(this.password);
  }

  @Override
  public int hashCode() {
    return Objects.hash(email, password);
  }

  /**
   * Builds the map through an anonymous HashMap subclass whose initializer block puts the keys
   * email and password.
   */
  public Map<String, String> toRequestParams() {
    return new HashMap<String, String>() {
      {
        put("email", email);
        put("password", password);
      }
    };
  }
}
