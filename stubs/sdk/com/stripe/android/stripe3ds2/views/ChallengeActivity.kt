// Stand-in for the 3-D Secure 2 SDK's challenge screen (not served under these names): it shows the
// information, challenge and brand zones of its layout and only carries what ChallengePresenter gives
// them. No challenge passes on its own: nothing here answers the card issuer.
package com.stripe.android.stripe3ds2.views

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.obreto.carsharefx.R

class ChallengeActivity : AppCompatActivity() {

    /** The three zones of the screen, as ChallengePresenter reads them. */
    class Zones(val b: BrandZoneView, val c: ChallengeZoneView, val d: InformationZoneView)

    private lateinit var zones: Zones

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.challenge_activity)
        zones = Zones(
            findViewById(R.id.challenge_brand_zone),
            findViewById(R.id.challenge_challenge_zone),
            findViewById(R.id.challenge_information_zone)
        )
    }

    fun c(): Zones = zones

    /** Called as the user's entry is sent: puts the soft keyboard away. */
    fun a() {
        currentFocus?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
