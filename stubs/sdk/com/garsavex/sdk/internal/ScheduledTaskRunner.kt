// Stand-in for the Garsavex SDK's runner of a WebRTC client's timed tasks; the client shuts it down on release.
package com.garsavex.sdk.internal

import java.util.concurrent.ScheduledExecutorService

class ScheduledTaskRunner(private val executor: ScheduledExecutorService) {

    fun shutdown() {
        executor.shutdownNow()
    }
}
