/*
 * Carries the settings for a recharge or payment screen through an Android Parcel. writeToParcel
 * and the Parcel constructor must handle the same six fields in the same order, with the Boolean
 * stored as one byte.
 */
package com.welreno.ydlcommon.pay

import android.os.Parcel
import android.os.Parcelable

data class PayParams(
        var type: Int = PAY,                //传值 1表示充值  2表示支付
        var title: String = "",          //标题名称
        var visibleIndemnity: Boolean = false,  //是否显示担保交易的组件
        var btnPayText: String = "确认",                    //充值的按钮文案
        var needPay: Float = 0F,
        var payId: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PayParams> {
        val RECHARGE = 1
        val PAY = 2

        override fun createFromParcel(parcel: Parcel): PayParams {
            return PayParams(parcel)
        }

        override fun newArray(size: Int): Array<PayParams?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; true was written as
     * byte 1, and any nonzero byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readFloat(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeByte(if (visibleIndemnity) 1 else 0)
        parcel.writeString(btnPayText)
        parcel.writeFloat(needPay)
        parcel.writeString(payId)
    }

    override fun describeContents(): Int {
        return 0
    }

}
