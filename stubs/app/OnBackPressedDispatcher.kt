// Stand-in for androidx's OnBackPressedDispatcher: the newest enabled callback handles back, else
// the activity's own back.
package app

class OnBackPressedDispatcher(private val fallback: () -> Unit) {
    private val callbacks = ArrayList<LegacyBackCallback>()

    fun addCallback(callback: LegacyBackCallback) {
        callbacks.add(callback)
    }

    fun onBackPressed() {
        callbacks.lastOrNull { it.isEnabled }?.onBack?.invoke() ?: fallback()
    }
}
