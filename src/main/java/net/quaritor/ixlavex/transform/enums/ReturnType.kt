/*
 * Lists value kinds: the scalar types, ARRAY, OBJECT, and UNDEFINED.
 */
package net.quaritor.ixlavex.transform.enums

enum class ReturnType {
    UNDEFINED, STRING, INTEGER, LONG, BOOLEAN, DOUBLE, ARRAY, OBJECT
}
