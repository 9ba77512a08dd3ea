/*
 * Emitter action for unlocking doors: it binds an UnlockCallback to the emitter, then sends the
 * unlock command.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.obreto.carsharefx.core.Result
import rx.Emitter
import rx.functions.Action1

class UnlockAction<T>(
  private val register: (TacsInterface.Callback) -> Unit,
  private val sdk: TacsInterface
) : Action1<Emitter<Result<Boolean>>> {
  override fun call(emitter: Emitter<Result<Boolean>>): Unit = with(emitter) {
    register(
      UnlockCallback(emitter)
    )
    // Registration comes first, so the callback is in place before the command is sent.
    sdk.vehicleAccess().unlockDoors()
  }
}
