/*
 * JavaScript bridge through which the info page reports a tapped entry as JSON.
 */
package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.presentation.core.WebInterface

interface InfoScreenInterface: WebInterface {
    fun selectItem(data: String)
}
