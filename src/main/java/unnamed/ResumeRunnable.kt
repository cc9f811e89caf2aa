/*
 * Resumes a suspended coroutine at most once; the isActive check skips a continuation that was
 * already cancelled or resumed.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with Unit if it is still active.
 */
internal class ResumeRunnable(private val cont: CancellableContinuation<Unit>) : Runnable {

    override fun run() {

        if (cont.isActive) {
            cont.resume(Unit)
        }
    }
}
