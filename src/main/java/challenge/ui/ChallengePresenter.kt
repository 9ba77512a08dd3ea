/*
 * Builds and drives one challenge screen from a ChallengeResponseData. At construction it takes
 * the information, challenge and brand zones from the activity and creates at most one entry view,
 * picked by the response's uiType: text, single or multi select, or HTML. bindCardImages loads the
 * brand images through the view model. showDialogAndDispatch shows a progress dialog, then passes
 * an action to actionHandler that carries whatever collectUserEntry reads from the entry view.
 * refreshChallengeContent updates HTML or OOB content only when the response holds non-blank
 * refresh text.
 */
package challenge.ui

import challenge.ui.a_2
import challenge.ui.c
import challenge.ui.l
import challenge.ui.m
import challenge.ui.n
import challenge.ui.o
import android.app.Dialog
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import com.stripe.android.stripe3ds2.init.ui.StripeUiCustomization
import com.stripe.android.stripe3ds2.transaction.ChallengeCompletionIntentStarter
import com.stripe.android.stripe3ds2.transaction.Stripe3ds2ActivityStarterHost
import com.stripe.android.stripe3ds2.transactions.ChallengeResponseData
import com.stripe.android.stripe3ds2.views.BrandZoneView
import com.stripe.android.stripe3ds2.views.ChallengeActivity
import com.stripe.android.stripe3ds2.views.ChallengeZoneView
import com.stripe.android.stripe3ds2.views.InformationZoneView

class ChallengePresenter(
    val activity: ChallengeActivity,
    val viewModel: a_2,
    val cresData: ChallengeResponseData,
    val uiCustomization: StripeUiCustomization,
    val progressDialogFactory: a.a.a.a.f.a_2<Dialog>,
    val actionHandler: a.a.a.a.d.d,

    val intent: Intent? = null,
    val headerZoneCustomizer: o =
        o(activity),
    challengeEntryViewFactory: c =
        c(activity),

    val imageCache: a.a.a.a.f.b = a.a.a.a.f.b.a_2.c,
    val challengeCompletionIntentStarter: ChallengeCompletionIntentStarter =
        ChallengeCompletionIntentStarter.a_2(
            Stripe3ds2ActivityStarterHost(activity)
        )
) {
    /**
     * The three zones are read once, during construction, so activity.c() must already return its
     * views when the presenter is created.
     */
    val informationZone: InformationZoneView = activity.c().d

    val challengeZone: ChallengeZoneView = activity.c().c

    val brandZone: BrandZoneView = activity.c().b

    val loading: LiveData<Boolean> = viewModel.a()

    /**
     * The uiType values tested here and below differ, so at most one of the three entry views is
     * non-null; OOB and other types get none.
     */
    val textEntryView: m? =
        if (cresData.uiType == ChallengeResponseData.c.TEXT) {
            challengeEntryViewFactory.b(
                cresData,
                uiCustomization
            )
        } else {
            null
        }

    val selectEntryView: l? =
        if (cresData.uiType == ChallengeResponseData.c.SINGLE_SELECT ||
            cresData.uiType == ChallengeResponseData.c.MULTI_SELECT
        ) {
            challengeEntryViewFactory.a(
                cresData,
                uiCustomization
            )
        } else {
            null
        }

    val htmlEntryView: n? =
        if (cresData.uiType == ChallengeResponseData.c.HTML) {
            challengeEntryViewFactory.a(cresData)
        } else {
            null
        }

    /**
     * Null until showDialogAndDispatch runs; each call replaces it with the newly shown dialog.
     */
    var dialog: Dialog? = null

    fun bindCardImages() {
        val cardImageMap = mapOf(
            brandZone.issuerImageView to cresData.issuerImage,
            brandZone.paymentSystemImageView to cresData.paymentSystemImage
        )

        // Each image gets its own liveData block, which runs getImage once it is observed.
        // Observing with the activity as lifecycle owner means the bitmap is set only while the
        // activity is active.
        cardImageMap.forEach { (imageView, image) ->
            liveData {
                emit(viewModel.getImage(image))
            }.observe(
                activity,
                Observer { imageView.setImageBitmap(it) }
            )
        }
    }

    fun collectUserEntry(): String {
        // Returns the first non-null source. Selected options with ids "1" and "3" give "1,3". An
        // empty selection joins to "" rather than null, so the chain stops there. OOB has no entry
        // view and gets "".
        return textEntryView?.textEntry
            ?: selectEntryView?.selectedOptions?.joinToString(",") {
                it.id
            }
            ?: htmlEntryView?.userEntry
            ?: ""
    }

    fun showDialogAndDispatch() {
        // Does nothing once the activity is finishing, so no dialog is shown and no action is
        // sent.
        if (!activity.isFinishing) {
            // Runs on the calling thread, before the UI work is handed to runOnUiThread.
            activity.a()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    // The dialog is shown and stored before the action is dispatched.
                    progressDialogFactory.a().let { dialog ->
                        dialog.show()
                        this@ChallengePresenter.dialog = dialog
                    }

                    when (cresData.uiType) {
                        ChallengeResponseData.c.OOB -> {
                            // OOB sends a fixed action with no user entry.
                            actionHandler.a(a.a.a.a.d.c.d.a)
                        }

                        ChallengeResponseData.c.HTML -> {
                            actionHandler.a(a.a.a.a.d.c.b(collectUserEntry()))
                        }

                        else -> {
                            // TEXT and the select types share this branch, so select ids reach the
                            // handler as one comma-joined string.
                            actionHandler.a(a.a.a.a.d.c.c_2(collectUserEntry()))
                        }
                    }
                }
            })
        }
    }

    fun refreshChallengeContent() {
        // Both conditions must hold. An HTML response with a null or blank refresh value, or any
        // type other than HTML or OOB, changes nothing.
        if ((cresData.uiType == ChallengeResponseData.c.HTML
                    && !cresData.acsHtmlRefresh.isNullOrBlank())
        ) {
            htmlEntryView?.a(cresData.acsHtmlRefresh)
        } else if ((cresData.uiType == ChallengeResponseData.c.OOB
                    && !cresData.challengeAdditionalInfoText.isNullOrBlank())
        ) {
            challengeZone.b(
                cresData.challengeAdditionalInfoText,
                uiCustomization.labelCustomization
            )
            // Called only after the additional text has been set on the challenge zone.
            challengeZone.setInfoTextIndicator(0)
        }
    }
}
