/*
 * Contract for storing one LoginCredentials value: read it back, overwrite it, or remove it.
 */
package com.obreto.carsharefx.authentication.repository;

import com.obreto.carsharefx.authentication.model.LoginCredentials;
import com.obreto.carsharefx.core.repository.Repository;

public interface LoginCredentialsRepository extends Repository {

  LoginCredentials load();

  void save(LoginCredentials credentials);

  void delete();
}
