/*
 * Parcelable client package and binder. The response callback and subscription list are not
 * parceled, so they start as null and empty after unparcelling.
 */
package net.quaritor.ixlavex.ipc.model

import android.os.IBinder
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import net.quaritor.ixlavex.ipc.IResponse

@Parcelize
data class Consumer(
    val packageName: String,
    val iBinder: IBinder
) : Parcelable {
    @IgnoredOnParcel
    var iResponse: IResponse? = null

    @IgnoredOnParcel
    var subscription: MutableList<String> = mutableListOf()

    /**
     * Replaces the list rather than clearing it, so earlier references keep their entries.
     */
    fun removeSubscription() {
        subscription = mutableListOf()
    }
}
