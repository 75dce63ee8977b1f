// Stand-in for the coroutine library's helpers under their shortened names; hands on to kotlinx.
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineHelpers {
    /** scope.launch(context) { task() }; bit 1 of mask means the context was left out. */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, task: suspend () -> Unit, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context) { task() }
}
