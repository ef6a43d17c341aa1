@file:JvmName("IFeatureKt")

package net.quaritor.ixlavex.transform.interfaces

/**
 * File-level constant carrying the same tag string as the feature classes.
 */
private val TAG = "XTremeSocket"
