package net.quaritor.ixlavex.transform.models

import net.quaritor.ixlavex.transform.interfaces.IType

/**
 * A feature's value, as IFeature.getData answers it and the handlers pass it on.
 */
class XTSType<T>(private val value: T) : IType {
    /**
     * Answers the wrapped value as stored, typed as it was built.
     */
    fun get(): T = value
}
