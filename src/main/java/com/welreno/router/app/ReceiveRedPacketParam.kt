/*
 * Holds one red-packet record (an int status plus six nullable strings) as a Parcelable so it can
 * pass between Android components. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them. CREATOR rebuilds instances from that stream.
 */
package com.welreno.router.app

import android.os.Parcel
import android.os.Parcelable

data class ReceiveRedPacketParam(var status: Int = 0, var money: String? = null, var name: String? = null, var headUrl: String? = null,
                                 var expertUrl: String? = null, var expertName: String? = null, var expertTime: String? = null) : Parcelable {
    /**
     * Reads must mirror writeToParcel: the int first, then the six strings in declared order.
     * Reordering either side shifts every field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(money)
        parcel.writeString(name)
        parcel.writeString(headUrl)
        parcel.writeString(expertUrl)
        parcel.writeString(expertName)
        parcel.writeString(expertTime)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ReceiveRedPacketParam> {
        override fun createFromParcel(parcel: Parcel): ReceiveRedPacketParam {
            return ReceiveRedPacketParam(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveRedPacketParam?> {
            return arrayOfNulls(size)
        }
    }
}
