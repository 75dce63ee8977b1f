// Stand-in for androidx's OnBackPressedCallback made from a lambda.
package app

class LegacyBackCallback(@JvmField val onBack: () -> Unit, @JvmField var isEnabled: Boolean)
