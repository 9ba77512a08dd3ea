/*
 * Pairs an authenticated User with its OtaKeysCredentials as an immutable value whose equality,
 * hash and text form cover both fields.
 */
package com.obreto.carsharefx.authentication.model;

import com.obreto.carsharefx.key.model.OtaKeysCredentials;

import java.util.Objects;

public class Session {

  public final User user;
  public final OtaKeysCredentials otaKeys;

  public Session(User user, OtaKeysCredentials otaKeys) {
    this.user = user;
    this.otaKeys = otaKeys;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    // Comparing classes exactly, not with instanceof, keeps a subclass instance from equaling a
    // plain Session.
    if (o == null || getClass() != o.getClass()) return false;

    Session session = (Session) o;

    return Objects.equals(user, session.user) &&
        Objects.equals(otaKeys, session.otaKeys);
  }

  @Override
  public int hashCode() {
    return Objects.hash(user, otaKeys);
  }

  @Override
  public String toString() {
    return "Session{" +
        "user=" + user +
        ", otaKeysCredentials=" + otaKeys +
        '}';
  }
}
