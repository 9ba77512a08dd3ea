// Stand-in for the 3-D Secure 2 SDK's select entry view (obfuscated name, not served): one radio
// button per option for a single choice, one check box per option for a multiple choice.
package challenge.ui

import android.content.Context
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.stripe.android.stripe3ds2.transactions.ChallengeResponseData

class l(
    context: Context,
    private val options: List<ChallengeResponseData.SelectOption>,
    multiSelect: Boolean
) : RadioGroup(context) {

    init {
        options.forEach { option ->
            addView((if (multiSelect) CheckBox(context) else RadioButton(context)).apply { text = option.text })
        }
    }

    /** The checked options, in the response's order. */
    val selectedOptions: List<ChallengeResponseData.SelectOption>
        get() = options.filterIndexed { index, _ -> (getChildAt(index) as CompoundButton).isChecked }
}
