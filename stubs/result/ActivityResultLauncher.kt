// Stand-in for androidx's ActivityResultLauncher: starts its contract under its request code.
package result

import android.app.Activity

class ActivityResultLauncher(
    private val activity: Activity,
    private val requestCode: Int,
    private val contract: (Activity, Int, Any) -> Unit,
    @JvmField val callback: (Any?) -> Unit
) {
    fun launch(input: Any) = contract(activity, requestCode, input)
}
