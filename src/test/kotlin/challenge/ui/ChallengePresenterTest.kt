/*
 * Checks ChallengePresenter for each challenge UI type over a Robolectric ChallengeActivity: which
 * entry view it builds, what collectUserEntry returns after input, what showDialogAndDispatch
 * leaves in actionHandler.actions, and that a finishing activity gets no dialog and no action.
 */
package challenge.ui

import a.a.a.a.d.c
import a.a.a.a.d.d
import android.app.Application
import android.app.Dialog
import com.stripe.android.stripe3ds2.init.ui.StripeUiCustomization
import com.stripe.android.stripe3ds2.transactions.ChallengeResponseData
import com.stripe.android.stripe3ds2.views.ChallengeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengePresenterTest {

    /**
     * JUnit makes a new test instance per test method, so activity and actionHandler start fresh
     * in each test, while all presenters within one test share them.
     */
    private val activity = Robolectric.buildActivity(ChallengeActivity::class.java).setup().get()
    private val actionHandler = d()
    private val options = listOf("1", "2", "3").map { ChallengeResponseData.SelectOption(it, "Option $it") }

    /**
     * The three options are passed for every UI type, including those that show no list.
     */
    private fun presenter(uiType: ChallengeResponseData.c) = ChallengePresenter(
        activity, a_2(), ChallengeResponseData(uiType, options), StripeUiCustomization(),
        a.a.a.a.f.a_2 { Dialog(activity) }, actionHandler
    )

    @Test
    fun eachUiTypeGetsOnlyItsOwnEntryView() {
        ChallengeResponseData.c.values().forEach { uiType ->
            val presenter = presenter(uiType)
            val built = listOfNotNull(
                presenter.textEntryView?.let { "text" },
                presenter.selectEntryView?.let { "select" },
                presenter.htmlEntryView?.let { "html" }
            )
            // As an expression over an enum, this when must cover every constant, so a new UI type
            // will not compile until its expected views are added here.
            val expected = when (uiType) {
                ChallengeResponseData.c.TEXT -> listOf("text")
                ChallengeResponseData.c.SINGLE_SELECT, ChallengeResponseData.c.MULTI_SELECT -> listOf("select")
                ChallengeResponseData.c.HTML -> listOf("html")
                ChallengeResponseData.c.OOB -> emptyList()
            }
            assertEquals(uiType.name, expected, built)
        }
    }

    @Test
    fun userEntryIsCollectedFromTheEntryViewOfEachUiType() {
        val text = presenter(ChallengeResponseData.c.TEXT).apply { textEntryView!!.setText("4711") }
        val single = presenter(ChallengeResponseData.c.SINGLE_SELECT).apply {
            // Child index 1 is the option with id 2, the value expected below.
            selectEntryView!!.getChildAt(1).performClick()
        }
        val multi = presenter(ChallengeResponseData.c.MULTI_SELECT).apply {
            // Clicking children 0 and 2 picks the options with ids 1 and 3, which the test expects
            // back as "1,3".
            selectEntryView!!.getChildAt(0).performClick()
            selectEntryView!!.getChildAt(2).performClick()
        }
        val html = presenter(ChallengeResponseData.c.HTML).apply { htmlEntryView!!.userEntry = "otp=4711" }

        assertEquals("4711", text.collectUserEntry())
        assertEquals("2", single.collectUserEntry())
        assertEquals("1,3", multi.collectUserEntry())
        assertEquals("", presenter(ChallengeResponseData.c.OOB).collectUserEntry())
        assertEquals("otp=4711", html.collectUserEntry())
    }

    @Test
    fun anEmptyEntryIsSentAsAnEmptyStringInTheActionOfItsUiType() {
        listOf(
            ChallengeResponseData.c.TEXT, ChallengeResponseData.c.SINGLE_SELECT,
            ChallengeResponseData.c.HTML, ChallengeResponseData.c.OOB
        ).forEach { presenter(it).showDialogAndDispatch() }

        // One expected action per dispatch, in the order of the list above; TEXT and SINGLE_SELECT
        // expect the same value.
        assertEquals(listOf(c.c_2(""), c.c_2(""), c.b(""), c.d.a), actionHandler.actions)
    }

    @Test
    fun nothingIsShownOrSentOnceTheActivityIsFinishing() {
        val presenter = presenter(ChallengeResponseData.c.TEXT)
        // Finishing the shared activity before dispatch is the only difference from the TEXT case
        // of the test above.
        activity.finish()

        presenter.showDialogAndDispatch()

        assertNull(presenter.dialog)
        assertEquals(emptyList<c>(), actionHandler.actions)
    }
}
