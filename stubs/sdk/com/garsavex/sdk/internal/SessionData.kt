// Stand-in for the Garsavex SDK's verification session: its capture steps in order, the active one, and
// the queue of photo uploads. The upload server can't be had here, so queued requests stay queued.
package com.garsavex.sdk.internal

class SessionData(steps: List<CaptureStep>) {

    class Step(val flowStep: CaptureStep) {
        private var started = false
        internal var done = false

        fun isDone() = done

        fun markStarted() {
            started = true
        }

        override fun toString() = "$flowStep (${if (done) "done" else if (started) "started" else "open"})"
    }

    val steps = steps.map(::Step)
    val photoUploadQueue = PhotoUploadQueue()
    private var active = 0

    val activeStep: Step
        get() = steps[active]

    val contextForActiveStepFirstPhoto: PhotoContext
        get() = activeStep.flowStep.photoContext

    val contextForActiveStepSecondPhoto: PhotoContext
        get() = activeStep.flowStep.secondPhotoContext

    /** Marks the active step done and makes the first step not done yet the active one. */
    fun nextStep() {
        activeStep.done = true
        steps.indexOfFirst { !it.done }.let { if (it >= 0) active = it }
    }

    fun allStepsCompleted() = steps.all { it.isDone() }
}

class PhotoUploadQueue {
    private val requests = mutableListOf<PhotoUploadRequest>()

    val pending: List<PhotoUploadRequest>
        get() = requests.toList()

    fun enqueue(request: PhotoUploadRequest) {
        requests += request
    }

    fun cancel(context: PhotoContext) {
        requests.removeAll { it.photoContext == context }
    }
}
