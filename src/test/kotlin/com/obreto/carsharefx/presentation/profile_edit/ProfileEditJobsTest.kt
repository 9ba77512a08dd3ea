/*
 * Logs in, opens ProfileEditActivity and takes the user object from the page's model. It changes
 * the mobile number and the address city in that object and passes it back to saveUserProfile
 * wrapped as a user field. Once the activity is finishing, the profile read from the middleware
 * with the login token must carry both changes.
 */
package com.obreto.carsharefx.presentation.profile_edit

import com.google.gson.JsonObject
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.app.awaitModel
import com.obreto.carsharefx.app.fromMiddleware
import com.obreto.carsharefx.app.logIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The edit-profile screen against the middleware stand-in, with the bridge call the page user-profile-edit makes. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditJobsTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    @Test
    fun savingTheEditedProfileChangesTheUserAtTheMiddlewareAndClosesTheScreen() {
        // The token is kept to read the saved profile straight from the middleware.
        val token = logIn("anna@example.org", "carshare1")
        val controller = Robolectric.buildActivity(ProfileEditActivity::class.java).setup()
        val webView = webViewIn(controller.get().window.decorView)
        pageFinished(webView)

        // The page sends {user} as rendered, with the values of its form.
        val user = awaitModel(webView) { it.has("user") && it.has("countries") }["user"].asJsonObject
        user.addProperty("mobilePhoneNumber", "+43 664 7654321")
        user["address"].asJsonObject.addProperty("city", "Graz")
        // The payload has the shape {"user": {...}}, the same as the page's own save.
        bridge<ProfileEditScreenInterface>(webView).saveUserProfile(JsonObject().apply { add("user", user) }.toString())

        // Finishing the activity is the sign that the save succeeded.
        idleUntil { controller.get().isFinishing }
        val saved = fromMiddleware(token, "user/profile")["user"].asJsonObject
        assertEquals("+43 664 7654321", saved["mobilePhoneNumber"].asString)
        assertEquals("Graz", saved["address"].asJsonObject["city"].asString)
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
