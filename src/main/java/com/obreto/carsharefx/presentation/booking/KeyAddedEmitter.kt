package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.key.service.KeyListener
import rx.Emitter

/**
 * Forwards every added key to the given emitter.
 */
class KeyAddedEmitter(private val emitter: Emitter<KeyResult>): KeyListener {

    /**
     * This listener only calls onNext; it never completes or fails the stream.
     */
    override fun onKeyAdded(result: KeyResult) {
        emitter.onNext(result)
    }
}
