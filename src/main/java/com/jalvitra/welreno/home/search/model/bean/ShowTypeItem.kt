/*
 * Models one key/value pair read from JSON through Gson, with a nullable string value and a
 * nullable Int key that, unlike value, can be reassigned after construction. Its equals, hashCode
 * and toString are hand-written, and each one first defers to a Robust patch when one covers the
 * call.
 */
package com.jalvitra.welreno.home.search.model.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class ShowTypeItem(
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("key")
    var key: Int? = null
) {
    companion object {
        // Robust hotfix hook; when a patch is installed, calls are dispatched to it
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4601, arrayOf<Class<*>>(
                Any::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4601, arrayOf<Class<*>>(
                Any::class.java), java.lang.Boolean.TYPE) as Boolean
        }

        if (this === other) return true
        if (other !is ShowTypeItem) return false

        if (value != other.value) return false
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4600, arrayOf<Class<*>>(),
                java.lang.Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4600, arrayOf<Class<*>>(),
                java.lang.Integer.TYPE) as Int
        }

        // Int.hashCode is the number itself, so value=null, key=2 hashes to 31 * 0 + 2 = 2.
        var result = value?.hashCode() ?: 0
        result = 31 * result + (key?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4599, arrayOf<Class<*>>(),
                String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4599, arrayOf<Class<*>>(),
                String::class.java) as String
        }

        return "ShowTypeItem(value=$value, key=${key})"
    }

}
