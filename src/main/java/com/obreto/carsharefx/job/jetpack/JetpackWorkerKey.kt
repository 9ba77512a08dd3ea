/*
 * Dagger map key: annotating a provider function with a worker class makes that class the
 * function's key in the injected factory map.
 */
package com.obreto.carsharefx.job.jetpack

import androidx.work.ListenableWorker
import dagger.MapKey
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
@MapKey
internal annotation class JetpackWorkerKey(
    val value: KClass<out ListenableWorker>,
)
