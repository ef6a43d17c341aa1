package net.quaritor.ixlavex.transform.interfaces

/**
 * Base return type.
 */
interface IType {
}
