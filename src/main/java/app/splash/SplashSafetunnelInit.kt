package app.splash

import android.util.Log
import checksum.ChecksumFileHelper
import com.zenvorio.demo.MyApp
import com.zenvorio.demo.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import safetunnel.Safetunnel

class SplashSafetunnelInit(private val activity: SplashActivity) : suspend () -> Unit {

    override suspend fun invoke() = run()

    suspend fun run() {
        val TAG = "SplashActivity"
        try {
            val moved = ChecksumFileHelper.moveChecksumFile(activity)
            // The tunnel starts only after the checksum file is moved. Otherwise proxyEnabled
            // keeps its earlier value.
            if (moved) {
                val ret = Safetunnel.newInstance(activity.filesDir.absolutePath)
                Log.d(TAG, "Safetunnel newInstance errCode: $ret")
                val startRet = Safetunnel.start()
                Log.d(TAG, "Safetunnel start errCode: $startRet")
                // Both native calls report success with 1
                MyApp.proxyEnabled = startRet == 1 && ret == 1
            } else {
                Log.e(TAG, "Failed to move checksum file")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Safetunnel init error: ${e.message}")
        }
        // This flag is set even after a failure or exception, so the splash does not wait forever
        // on the tunnel.
        activity.dataLoaded = true
        // startWebIfReady is switched to the main thread because run may be called from another
        // dispatcher.
        withContext(Dispatchers.Main) {
            activity.startWebIfReady()
        }
    }
}
