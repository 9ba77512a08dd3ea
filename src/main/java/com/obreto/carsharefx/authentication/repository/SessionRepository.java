/*
 * Contract for persisting the current Session alongside a flag that records whether the login hint
 * has been shown.
 */
package com.obreto.carsharefx.authentication.repository;

import com.obreto.carsharefx.authentication.model.Session;
import com.obreto.carsharefx.core.repository.Repository;

public interface SessionRepository extends Repository {

  Session load();

  void save(Session session);

  void delete();

  void setLoginHintShown(boolean loginHintShown);

  boolean wasLoginHintShown();
}
