package net.quaritor.ixlavex.error

import android.os.Parcel
import kotlinx.parcelize.Parceler

/**
 *  XTSStatusParceller object which extends the Parceller
 */
object XTSStatusParceler : Parceler<XTSStatus> {

    /**
     * Read the parcel object and return the XTSStatus instance
     */
    override fun create(parcel: Parcel): XTSStatus {
        // Only the integer code crosses the parcel; the status is rebuilt through getStatusCode,
        // matching write below.
        return XTSStatus.getStatusCode(parcel.readInt())
    }

    /**
     * write error code to the parcel object
     */
    override fun XTSStatus.write(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.code)
    }
}
