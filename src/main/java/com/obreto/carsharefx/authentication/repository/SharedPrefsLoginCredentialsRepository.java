/*
 * Persists login credentials through the shared-preferences base class under a single key, keeping
 * the email and discarding the password.
 */
package com.obreto.carsharefx.authentication.repository;

import android.content.Context;

import com.obreto.carsharefx.authentication.model.LoginCredentials;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.core.repository.SharedPrefsRepository;

public class SharedPrefsLoginCredentialsRepository extends SharedPrefsRepository
    implements LoginCredentialsRepository {

  private static final String PREFS_LOGIN_CREDENTIALS = "dto::login_credentials";

  public SharedPrefsLoginCredentialsRepository(Serializer serializer, Context context) {
    super(serializer, context);
  }

  @Override
  public LoginCredentials load() {
    return super.load(LoginCredentials.class, PREFS_LOGIN_CREDENTIALS);
  }

  @Override
  public void save(LoginCredentials credentials) {
    // A copy with the password replaced by an empty string is what gets saved, so load() returns
    // the stored email with an empty password and the caller's object is left untouched.
    credentials = new LoginCredentials(credentials.email, "");
    super.save(PREFS_LOGIN_CREDENTIALS, credentials);
  }

  @Override
  public void delete() {
    super.delete(PREFS_LOGIN_CREDENTIALS);
  }
}
