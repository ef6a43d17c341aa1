/*
 * Classifies a feature as polled, event-driven or UNKNOWN.
 */
package net.quaritor.ixlavex.transform.enums

enum class FeatureType {
    UNKNOWN,
    POLL,
    EVENT
}
