/*
 * Checks how SharedPrefsSessionRepository restores what is stored in the shared preferences file
 * named "repository". A record saved by the current code comes back whole. For older record
 * versions and legacy keys, what survives depends on the version. Each test first writes, either
 * through one instance or as raw JSON, and then reads through a fresh repository over the same
 * preferences, so nothing held in an instance can hide what was actually stored.
 */
package com.obreto.carsharefx.authentication.repository

import android.app.Application
import android.content.Context
import com.obreto.carsharefx.authentication.model.Session
import com.obreto.carsharefx.authentication.model.User
import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.key.model.OtaKeysCredentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPrefsSessionRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file the repository uses, so the tests can write old-format records
     * under the keys it reads and check afterwards which keys are left.
     */
    private val prefs = context.getSharedPreferences("repository", Context.MODE_PRIVATE)

    /**
     * Each call builds a new instance, so a second call only sees what the first one persisted.
     */
    private fun repository() = SharedPrefsSessionRepository(JsonSerializer(), context)

    @Test
    fun aVersion3RecordKeepsItsSession() {
        val session = Session(User("u1", "token-1", "a@example.com"), OtaKeysCredentials("device-1", "ota-token"))
        // The session and the hint flag are both saved through this first instance before a second
        // instance reads them back.
        repository().apply { save(session); setLoginHintShown(true) }

        val restored = repository()

        assertEquals(session, restored.load())
        assertTrue(restored.wasLoginHintShown())
    }

    @Test
    fun aVersion2RecordLosesItsSessionButKeepsTheHintFlag() {
        // A version-2 record holds the device as a numeric id plus a session token instead of
        // OtaKeysCredentials; its session is expected to be dropped while loginHintShown survives.
        prefs.edit().putString("dto::session_store",
            """{"version":2,"session":{"user":{"id":"u1","token":"t","email":"a@example.com"},"accessDevice":{"id":7,"sessionToken":"s"}},"loginHintShown":true}""").commit()

        val repository = repository()

        assertNull(repository.load())
        assertTrue(repository.wasLoginHintShown())
    }

    @Test
    fun aVersion1RecordWithoutDeviceAuthorizationResetsTheHintFlag() {
        // Version 1 stores the user directly as the session, with no device part; here even
        // loginHintShown:true is expected to read back as false.
        prefs.edit().putString("dto::session_store",
            """{"version":1,"session":{"id":"u1","token":"t","email":"a@example.com"},"loginHintShown":true}""").commit()

        val repository = repository()

        assertNull(repository.load())
        assertFalse(repository.wasLoginHintShown())
    }

    @Test
    fun legacyKeysAreMigratedAndDeleted() {
        // The three legacy keys, with the flag stored as the string "true"; the flag must carry
        // over, the session must be dropped and all three keys must be removed.
        prefs.edit()
            .putString("dto::session", """{"id":"u1","token":"t","email":"a@example.com"}""")
            .putString("pref::login_shown", "true")
            .putString("dto::device_authorization", """{"deviceToken":"d","accessDevice":{"id":7,"sessionToken":"s"}}""")
            .commit()

        val repository = repository()

        assertNull(repository.load())
        assertTrue(repository.wasLoginHintShown())
        assertFalse(prefs.contains("dto::session"))
        assertFalse(prefs.contains("pref::login_shown"))
        assertFalse(prefs.contains("dto::device_authorization"))
        // The migrated record is stored, so the next start still has the flag.
        assertTrue(repository().wasLoginHintShown())
    }
}
