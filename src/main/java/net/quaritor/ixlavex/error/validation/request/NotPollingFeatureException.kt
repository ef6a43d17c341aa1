/*
 * Request error raised for a key that is not a polling feature.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

class NotPollingFeatureException(key: String) :
    RequestException(" $key is not a polling feature", XTSStatus.NOT_POLLING)
