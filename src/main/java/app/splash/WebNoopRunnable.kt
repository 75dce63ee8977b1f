/*
 * A Runnable that does nothing when run.
 */
package app.splash

class WebNoopRunnable : Runnable {
    override fun run() {}
}
