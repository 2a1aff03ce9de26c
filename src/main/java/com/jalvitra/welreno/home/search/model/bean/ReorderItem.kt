/*
 * Models one key/value entry read from JSON through Gson, with both strings nullable and
 * defaulting to null. Its equals, hashCode and toString are written out by hand rather than
 * generated, and each one first asks the Robust PatchProxy whether a patched version should
 * answer, running the plain field logic only otherwise.
 */
package com.jalvitra.welreno.home.search.model.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class ReorderItem(
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("key")
    val key: String? = null
) {
    companion object {
        // Robust hotfix hook; when a patch is installed, calls are dispatched to it
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // When isSupport reports that a patch covers this call, the same argument list goes to
        // accessDispatch and its result is cast back to Boolean, so the comparison below never
        // runs.
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4593, arrayOf<Class<*>>(
                Any::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4593, arrayOf<Class<*>>(
                Any::class.java), java.lang.Boolean.TYPE) as Boolean
        }

        if (this === other) return true
        if (other !is ReorderItem) return false

        if (value != other.value) return false
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4592, arrayOf<Class<*>>(),
                java.lang.Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4592, arrayOf<Class<*>>(),
                java.lang.Integer.TYPE) as Int
        }

        // A null field adds 0, so value="a", key=null gives 97 * 31 + 0 = 3007, and two all-null
        // items both hash to 0, matching equals.
        var result = value?.hashCode() ?: 0
        result = 31 * result + (key?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4591, arrayOf<Class<*>>(),
                String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4591, arrayOf<Class<*>>(),
                String::class.java) as String
        }

        return "ReorderItem(value=$value, key=${key})"
    }

}
