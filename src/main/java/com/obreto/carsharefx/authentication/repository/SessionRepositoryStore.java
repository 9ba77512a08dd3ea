/*
 * Immutable snapshot that SharedPrefsSessionRepository writes under one key. It bundles a format
 * version with the session and the login-hint flag, so both persist together.
 */
package com.obreto.carsharefx.authentication.repository;

import com.obreto.carsharefx.authentication.model.Session;

import java.util.Objects;

public class SessionRepositoryStore {

  /**
   * Format number the repository checks on load to decide which migration steps to run; a missing
   * store counts as 0.
   */
  public final int version;
  public final Session session;
  public final boolean loginHintShown;

  public SessionRepositoryStore(int version, Session session, boolean loginHintShown) {
    this.version = version;
    this.session = session;
    this.loginHintShown = loginHintShown;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    if (o == null || getClass() != o.getClass()) return false;

    SessionRepositoryStore that = (SessionRepositoryStore) o;

    return version == that.version &&
        loginHintShown == that.loginHintShown &&
        Objects.equals(session, that.session);
  }

  @Override
  public int hashCode() {
    return Objects.hash(version, session, loginHintShown);
  }

  @Override
  public String toString() {
    return "SessionRepositoryStore{" +
        "version=" + version +
        ", session=" + session +
        ", loginHintShown=" + loginHintShown +
        '}';
  }
}
