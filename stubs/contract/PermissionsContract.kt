// Stand-in for androidx's RequestMultiplePermissions: asks for a String[] of permissions; the
// result is a map of permission to granted.
package contract

import android.app.Activity

class PermissionsContract : (Activity, Int, Any) -> Unit {
    /**
     * Always asks; androidx answers at once when every permission is already held.
     */
    override fun invoke(activity: Activity, requestCode: Int, input: Any) =
        activity.requestPermissions(input as Array<String>, requestCode)
}
