/*
 * Keeps the session and login-hint flag in one SessionRepositoryStore under a single preferences
 * key, and holds it in memory so reads never touch storage. The constructor loads the persisted
 * store, passes it through migrate, and writes it back only when migration produced a new object.
 * Each mutation builds a fresh store stamped with VERSION and saves it at once. Earlier formats
 * are carried forward one step at a time by the migrateToVersion methods.
 */
package com.obreto.carsharefx.authentication.repository;

import android.content.Context;

import com.obreto.carsharefx.authentication.model.Session;
import com.obreto.carsharefx.authentication.model.User;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.core.repository.SharedPrefsRepository;

public class SharedPrefsSessionRepository extends SharedPrefsRepository implements SessionRepository {

  private static final String PREFS_SESSION_STORE = "dto::session_store";

  private static final int VERSION = 3;

  private SessionRepositoryStore store;

  public SharedPrefsSessionRepository(Serializer serializer, Context context) {
    super(serializer, context);

    SessionRepositoryStore persisted = getPersistedStore();
    store = migrate(persisted);

    // This is a reference comparison: migrate returns the loaded object unchanged when no step
    // applies, so a save happens only after an actual migration.
    if (store != persisted) {
      saveStore(store);
    }
  }

  @Override
  public Session load() {
    return store.session;
  }

  @Override
  public void save(Session session) {
    store = updateSession(store, session);

    saveStore(store);
  }

  @Override
  public void delete() {
    // Deleting is the same as saving a null session, which keeps the login-hint flag.
    save(null);
  }

  @Override
  public void setLoginHintShown(boolean loginHintShown) {
    store = updateLoginHintShown(store, loginHintShown);

    saveStore(store);
  }

  @Override
  public boolean wasLoginHintShown() {
    return store.loginHintShown;
  }

  private SessionRepositoryStore getPersistedStore() {
    return super.load(SessionRepositoryStore.class, PREFS_SESSION_STORE);
  }

  private SessionRepositoryStore updateSession(SessionRepositoryStore store,
                                               Session session) {
    // The hint flag is copied from the current store, so replacing the session never resets it.
    return new SessionRepositoryStore(VERSION, session, store.loginHintShown);
  }

  private SessionRepositoryStore updateLoginHintShown(SessionRepositoryStore store,
                                                      boolean loginHintShown) {
    return new SessionRepositoryStore(VERSION, store.session, loginHintShown);
  }

  private SessionRepositoryStore migrate(SessionRepositoryStore store) {
    StoreV1 storeV1 = null;
    StoreV2 storeV2 = null;

    // A missing store counts as version 0. Version 0 runs steps 1 to 3, version 1 runs steps 2 and
    // 3, and version 2 runs only step 3. For example, a persisted version 2 goes straight to
    // migrateToVersion3.
    switch (store != null ? store.version : 0) {
      case 0:
        // Migration from no object
        storeV1 = migrateToVersion1();
        storeV2 = migrateToVersion2(storeV1);
        store = migrateToVersion3(storeV2);
        break;

      case 1:
        // Migration from version 1
        storeV2 = migrateToVersion2(storeV1);
        store = migrateToVersion3(storeV2);
        break;

      case 2:
        // Migration from version 2
        store = migrateToVersion3(storeV2);
        break;

      default:
        break;
    }

    return store;
  }

  private StoreV1 migrateToVersion1() {
    String PREF_SESSION_V1 = "dto::session";
    String PREF_LOGIN_SHOWN_V1 = "pref::login_shown";

    // Version 1 is built from the two older keys, which are removed afterwards; a missing hint
    // defaults to false.
    StoreV1.Session session = super.load(StoreV1.Session.class, PREF_SESSION_V1);
    Boolean loginHintShown = super.load(Boolean.class, PREF_LOGIN_SHOWN_V1);

    super.delete(PREF_SESSION_V1);
    super.delete(PREF_LOGIN_SHOWN_V1);

    return new StoreV1(1, session, loginHintShown != null ? loginHintShown : false);
  }

  private StoreV2 migrateToVersion2(StoreV1 storeV1) {
    String PREF_DEVICE_AUTHORIZATION_V1 = "dto::device_authorization";

    // When no StoreV1 is passed in, the version 1 store is read from the same key the current
    // store uses.
    storeV1 = storeV1 == null ? super.load(StoreV1.class, PREFS_SESSION_STORE) : storeV1;

    DeviceAuthorizationV1 deviceAuthV1 = super.load(DeviceAuthorizationV1.class, PREF_DEVICE_AUTHORIZATION_V1);

    super.delete(PREF_DEVICE_AUTHORIZATION_V1);

    // The migrated session needs both the user data and the access device; if either is missing,
    // the result has no session and the hint flag is set to false.
    if (storeV1 == null || storeV1.session == null || deviceAuthV1 == null || deviceAuthV1.accessDevice == null) {
      return new StoreV2(2, null, false);
    }

    StoreV2.Session migratedSession = new StoreV2.Session(
            new User(storeV1.session.id, storeV1.session.token, storeV1.session.email),
            new StoreV2.AccessDevice(deviceAuthV1.accessDevice.id, deviceAuthV1.deviceToken)
    );

    return new StoreV2(2, migratedSession, storeV1.loginHintShown);
  }

  private SessionRepositoryStore migrateToVersion3(StoreV2 storeV2) {
    storeV2 = storeV2 == null ? super.load(StoreV2.class, PREFS_SESSION_STORE) : storeV2;

    if (storeV2 == null) {
      return new SessionRepositoryStore(3, null, false);
    }

    // The migrated store never keeps a session; only the login-hint flag carries over from version
    // 2.
    return new SessionRepositoryStore(3, null, storeV2.loginHintShown);
  }

  private void saveStore(SessionRepositoryStore store) {
    super.save(PREFS_SESSION_STORE, store);
  }

  private class StoreV1 {
    final int version;
    final Session session;
    final boolean loginHintShown;

    StoreV1(int version, Session session, boolean loginHintShown) {
      this.version = version;
      this.session = session;
      this.loginHintShown = loginHintShown;
    }

    private class Session {
      final String id;
      final String token;
      final String email;

      public Session(String id, String token, String email) {
        this.id = id;
        this.token = token;
        this.email = email;
      }
    }
  }

  private static class StoreV2 {
    final int version;
    final Session session;
    final boolean loginHintShown;

    StoreV2(int version, Session session, boolean loginHintShown) {
      this.version = version;
      this.session = session;
      this.loginHintShown = loginHintShown;
    }

    private static class Session {
      final User user;
      final AccessDevice accessDevice;

      public Session(User user, AccessDevice accessDevice) {
        this.user = user;
        this.accessDevice = accessDevice;
      }
    }

    private static class AccessDevice {
      final long id;
      final String sessionToken;

      public AccessDevice(long id, String sessionToken) {
        this.id = id;
        this.sessionToken = sessionToken;
      }
    }
  }

  /**
   * Shape of the separate device-authorization entry read by migrateToVersion2, which deletes it
   * afterwards.
   */
  private class DeviceAuthorizationV1 {
    final String deviceToken;
    final AccessDevice accessDevice;

    public DeviceAuthorizationV1(String deviceToken, AccessDevice accessDevice) {
      this.deviceToken = deviceToken;
      this.accessDevice = accessDevice;
    }

    private class AccessDevice {
      final long id;
      final String sessionToken;

      public AccessDevice(long id, String sessionToken) {
        this.id = id;
        this.sessionToken = sessionToken;
      }
    }
  }
}
