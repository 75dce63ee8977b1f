// Stand-in for androidx's StartActivityForResult: starts an Intent for a result.
package contract

import android.app.Activity
import android.content.Intent

class ChooserContract : (Activity, Int, Any) -> Unit {
    override fun invoke(activity: Activity, requestCode: Int, input: Any) =
        activity.startActivityForResult(input as Intent, requestCode)
}
