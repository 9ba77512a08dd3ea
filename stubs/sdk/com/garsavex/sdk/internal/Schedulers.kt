// Stand-in for the Garsavex SDK's schedulers: the main looper, one background thread and an I/O pool.
package com.garsavex.sdk.internal

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

object Schedulers {

    private val daemons = ThreadFactory { task -> Thread(task, "garsavex-worker").apply { isDaemon = true } }
    private val backgroundExecutor = Executors.newSingleThreadExecutor(daemons)
    private val ioExecutor = Executors.newCachedThreadPool(daemons)

    @JvmStatic fun main() = Scheduler { Handler(Looper.getMainLooper()).post(it) }

    @JvmStatic fun background() = Scheduler(backgroundExecutor::execute)

    @JvmStatic fun io() = Scheduler(ioExecutor::execute)
}
