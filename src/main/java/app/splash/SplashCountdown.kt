package app.splash

import android.widget.TextView
import com.zenvorio.demo.SplashActivity
import kotlinx.coroutines.delay

class SplashCountdown(
    private val totalSeconds: Long,
    private val countdownView: TextView,
    private val activity: SplashActivity
) : suspend () -> Unit {

    override suspend fun invoke() = run()

    suspend fun run() {
        var remaining = totalSeconds
        // A zero or negative totalSeconds skips the loop and finishes at once.
        while (remaining > 0) {
            countdownView.text = "${remaining}s 跳过"
            delay(1000)
            remaining--
        }
        // Set the flag before startWebIfReady so the activity sees this countdown as finished.
        activity.timerDone = true
        activity.startWebIfReady()
    }
}
