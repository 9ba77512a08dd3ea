/*
 * Immutable value for a signed-in user's id, token and email, with null-safe equality and hashing
 * over all three fields.
 */
package com.obreto.carsharefx.authentication.model;

import java.util.Objects;

public class User {

  public final String id;
  public final String token;
  public final String email;

  public User(String id, String token, String email) {
    this.id = id;
    this.token = token;
    this.email = email;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    if (o == null || getClass() != o.getClass()) return false;

    User user = (User) o;

    // Objects.equals treats two null fields as equal, so two users with the same missing values
    // compare equal.
    return Objects.equals(id, user.id) &&
            Objects.equals(token, user.token) &&
            Objects.equals(email, user.email);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, token, email);
  }

  @Override
  public String toString() {
    return "User{" +
        "id='" + id + '\'' +
        ", token='" + token + '\'' +
        ", email='" + email + '\'' +
        '}';
  }
}
