package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.key.model.KeyResult

/**
 * [KeyListener] delivers available keys after a keyservice was set up.
 */
interface KeyListener {

    /**
     * Invoked when a key got received.
     */
    fun onKeyAdded(keyResult: KeyResult)

}
