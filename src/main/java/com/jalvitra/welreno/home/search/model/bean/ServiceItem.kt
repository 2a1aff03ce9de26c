/*
 * Holds one product or service entry from a search response, mapping snake_case JSON keys onto
 * camelCase properties through Gson's SerializedName. Every constructor parameter has a default,
 * so Kotlin also emits a no-argument constructor, and keys absent from the JSON keep those
 * defaults. equals, hashCode and toString are hand-written over all eighteen properties in
 * declaration order, and each one first lets a Robust patch take over the call.
 */
package com.jalvitra.welreno.home.search.model.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class ServiceItem(
    @SerializedName("doctor_uid")
    val doctorUid: Int = 0,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("product_price")
    val productPrice: Int? = null,
    @SerializedName("product_name")
    val productName: String? = null,
    @SerializedName("tags")
    val tags: List<String> = ArrayList(),
    @SerializedName("product_desc")
    val productDesc: String? = null,
    @SerializedName("uid")
    val uid: Int? = null,
    @SerializedName("doctor_id")
    val doctorId: Int? = null,
    @SerializedName("feedback_rate")
    val feedbackRate: String? = null,
    @SerializedName("saleout_amount")
    val saleoutAmount: Int? = null,
    @SerializedName("doctor_head")
    val doctorHead: String? = null,
    @SerializedName("province")
    val province: String? = null,
    @SerializedName("product_id")
    val productId: Long? = null,
    @SerializedName("doctor_name")
    val doctorName: String? = null,
    @SerializedName("profes_back")
    val profesBack: String? = null,
    @SerializedName("is_online")
    val isOnline: Int = 0,
    @SerializedName("m_url")
    val mUrl: String? = null,
    @SerializedName("h_url")
    val hUrl: String? = null
) {
    companion object {
        // Robust hotfix hook; when a patch is installed, calls are dispatched to it
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // A patch that covers this call returns its own Boolean and skips the field checks;
        // otherwise control falls through to the property-by-property comparison.
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4597, arrayOf<Class<*>>(
                Any::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4597, arrayOf<Class<*>>(
                Any::class.java), java.lang.Boolean.TYPE) as Boolean
        }

        if (this === other) return true
        if (other !is ServiceItem) return false

        // Checks stop at the first differing property; nullable Int and Long values compare by
        // value, so two nulls are equal and null never equals 0.
        if (doctorUid != other.doctorUid) return false
        if (city != other.city) return false
        if (productPrice != other.productPrice) return false
        if (productName != other.productName) return false
        // List equality is element-wise and order-sensitive, so tags ["a","b"] and ["b","a"] make
        // two different items.
        if (tags != other.tags) return false
        if (productDesc != other.productDesc) return false
        if (uid != other.uid) return false
        if (doctorId != other.doctorId) return false
        if (feedbackRate != other.feedbackRate) return false
        if (saleoutAmount != other.saleoutAmount) return false
        if (doctorHead != other.doctorHead) return false
        if (province != other.province) return false
        if (productId != other.productId) return false
        if (doctorName != other.doctorName) return false
        if (profesBack != other.profesBack) return false
        if (isOnline != other.isOnline) return false
        if (mUrl != other.mUrl) return false
        if (hUrl != other.hUrl) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4596, arrayOf<Class<*>>(),
                java.lang.Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4596, arrayOf<Class<*>>(),
                java.lang.Integer.TYPE) as Int
        }

        // Starts from doctorUid and folds in each later property with result = 31 * result + h,
        // where a null contributes 0 and an Int contributes its own value; the arithmetic wraps on
        // overflow rather than failing. For the first two steps, doctorUid=2 and city=null give 31
        // * 2 + 0 = 62.
        var result = doctorUid
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (productPrice ?: 0)
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (productDesc?.hashCode() ?: 0)
        result = 31 * result + (uid ?: 0)
        result = 31 * result + (doctorId ?: 0)
        result = 31 * result + (feedbackRate?.hashCode() ?: 0)
        result = 31 * result + (saleoutAmount ?: 0)
        result = 31 * result + (doctorHead?.hashCode() ?: 0)
        result = 31 * result + (province?.hashCode() ?: 0)
        // Long.hashCode folds the high and low 32 bits together with xor, so productId=5L
        // contributes 5.
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + (doctorName?.hashCode() ?: 0)
        result = 31 * result + (profesBack?.hashCode() ?: 0)
        // isOnline is a non-null Int, so it is added directly: a value of 1 contributes 1.
        result = 31 * result + isOnline
        result = 31 * result + (mUrl?.hashCode() ?: 0)
        result = 31 * result + (hUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4595, arrayOf<Class<*>>(),
                String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4595, arrayOf<Class<*>>(),
                String::class.java) as String
        }

        // Because toString, equals and hashCode are all hand-written, a new constructor property
        // appears in none of them until each is edited. Leaving one out of hashCode while adding
        // it to equals would still be consistent, but the reverse would let equal items hash
        // differently.
        return "ServiceItem(doctorUid=$doctorUid, " +
            "city=$city, " +
            "productPrice=$productPrice, " +
            "productName=$productName, " +
            "tags=$tags, " +
            "productDesc=$productDesc, " +
            "uid=$uid, " +
            "doctorId=$doctorId, " +
            "feedbackRate=$feedbackRate, " +
            "saleoutAmount=$saleoutAmount, " +
            "doctorHead=$doctorHead, " +
            "province=$province, " +
            "productId=${productId}, " +
            "doctorName=$doctorName, " +
            "profesBack=$profesBack, " +
            "isOnline=$isOnline, " +
            "mUrl=$mUrl, " +
            "hUrl=$hUrl)"

    }

}
