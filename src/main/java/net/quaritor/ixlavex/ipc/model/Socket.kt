package net.quaritor.ixlavex.ipc.model

/**
 * name: name of the resource service will provide.
 * host: host name of the resource.
 * type: type of the property handled by this service.
 * */
data class Socket(val name: String, val host: String?, val type: String?)
