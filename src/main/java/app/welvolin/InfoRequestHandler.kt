/*
 * Wraps the configured feature's info for the given id in an XTSType; only uniqueId is set here.
 */
package app.welvolin

import net.quaritor.ixlavex.transform.interfaces.IType
import net.quaritor.ixlavex.transform.models.XTSType

class InfoRequestHandler(uniqueId: String) : RequestHandler() {
    init {
        this.uniqueId = uniqueId
    }
    override fun getData(): IType {
        return XTSType(appConfig.feature.getInfo(uniqueId))


    }
}
