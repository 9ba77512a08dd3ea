/*
 * Shows the personal-data sign-up screen from a bundled HTML asset and emits each submitted User.
 * The page's continueSignUp string is decoded by the injected serializer as a PersonalDataDto, and
 * its user is pushed to a subject that callers see only as a read-only Observable.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.WebInterface
import com.obreto.carsharefx.user.model.User
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.subjects.PublishSubject

class PersonalDataFragment : ObservableWebViewFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection runs before the callback is registered because continueSignUp reads
        // serializer.
        App.getAppComponent(context).inject(this)
        load("file:///android_asset/screens/sign-up-personal-data/index.html")
        registerJavascriptCallback(object : WebInterface {
            @JavascriptInterface
            fun continueSignUp(data: String){
                personalDataConfirmationStream.onNext(serializer.deserialize(PersonalDataDto::class.java, data.toByteArray()).user)
            }
        })
    }

    @Inject @Named("screenSerializer")
    lateinit var serializer: Serializer

    /**
     * A PublishSubject keeps no history, so a user submitted before anyone subscribes is lost.
     */
    private val personalDataConfirmationStream : PublishSubject<User> = PublishSubject.create()

    fun personalDataConfirmationStream() : Observable<User> = personalDataConfirmationStream.asObservable()
}
