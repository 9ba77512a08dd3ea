import a.a.a.a.d.d
import android.app.Application
import android.app.Dialog
import challenge.ui.ChallengePresenter
import challenge.ui.a_2
import com.stripe.android.stripe3ds2.init.ui.StripeUiCustomization
import com.stripe.android.stripe3ds2.transactions.ChallengeResponseData
import com.stripe.android.stripe3ds2.views.ChallengeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * Does the host's part of a card-payment challenge: opens the challenge screen for a text challenge
 * and for a single-select challenge, lets ChallengePresenter bind each, puts its entry view into the
 * challenge zone, enters a value, submits and prints what the presenter sent to the action handler.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeExample {

    @Test
    fun run() {
        val textChallenge = ChallengeResponseData(ChallengeResponseData.c.TEXT)
        val selectChallenge = ChallengeResponseData(
            ChallengeResponseData.c.SINGLE_SELECT,
            selectOptions = listOf(
                ChallengeResponseData.SelectOption("1", "Mobile **** 12"),
                ChallengeResponseData.SelectOption("2", "E-mail j***@example.com")
            )
        )
        for (cresData in listOf(textChallenge, selectChallenge)) {
            val activity = Robolectric.buildActivity(ChallengeActivity::class.java).setup().get()
            val actionHandler = d()
            val presenter = ChallengePresenter(
                activity, a_2(), cresData, StripeUiCustomization(),
                a.a.a.a.f.a_2 { Dialog(activity) }, actionHandler
            )
            presenter.bindCardImages()

            presenter.textEntryView?.let {
                presenter.challengeZone.addView(it)
                it.setText("123456")
            }
            presenter.selectEntryView?.let {
                presenter.challengeZone.addView(it)
                it.getChildAt(1).performClick()
            }
            presenter.showDialogAndDispatch()
            shadowOf(Looper.getMainLooper()).idle()

            println("${cresData.uiType} challenge: the presenter sent ${actionHandler.actions}")
        }
    }
}
