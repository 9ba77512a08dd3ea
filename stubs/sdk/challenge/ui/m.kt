// Stand-in for the 3-D Secure 2 SDK's text entry view (obfuscated name, not served): a text field.
package challenge.ui

import android.content.Context
import android.widget.EditText

class m(context: Context) : EditText(context) {

    val textEntry: String?
        get() = text?.toString()
}
