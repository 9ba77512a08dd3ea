// Stand-in for the Garsavex SDK's scheduler: runs a task on its thread.
package com.garsavex.sdk.internal

fun interface Scheduler {
    fun execute(task: Runnable)
}
