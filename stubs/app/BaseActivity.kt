// Stand-in for androidx's ComponentActivity roles on android.app.Activity: result launchers and
// a back dispatcher.
package app

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import result.ActivityResultLauncher

open class BaseActivity : Activity() {
    private val launchers = ArrayList<ActivityResultLauncher>()
    private val backDispatcher = OnBackPressedDispatcher { super.onBackPressed() }

    /** The launcher's request code is its place in the registration order. */
    fun registerForResult(callback: (Any?) -> Unit, contract: (Activity, Int, Any) -> Unit) =
        ActivityResultLauncher(this, launchers.size, contract, callback).also { launchers.add(it) }

    fun getOnBackPressedDispatcher() = backDispatcher

    override fun onBackPressed() = backDispatcher.onBackPressed()

    /** The result's Intent, or null when it was not RESULT_OK. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // androidx passes an ActivityResult; this stub passes only the Intent, null unless
        // RESULT_OK.
        launchers.getOrNull(requestCode)?.callback?.invoke(data.takeIf { resultCode == RESULT_OK })
    }

    /** A map of each permission to whether it was granted. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        launchers.getOrNull(requestCode)?.callback
            ?.invoke(permissions.indices.associate { permissions[it] to (grantResults[it] == PackageManager.PERMISSION_GRANTED) })
    }
}
