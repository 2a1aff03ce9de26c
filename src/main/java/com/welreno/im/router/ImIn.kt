package com.welreno.im.router

import com.welreno.router.RouterManager
import com.welreno.router.im.IIMRouter

/**
 * Entry of the IM module for the rest of the app. It hands each call to the IM router
 * registered in [RouterManager]; while no IM module is registered the call does nothing.
 */
object ImIn {

    /** Tells the IM module the signed-in user's new head image url (shown in chats). */
    fun updateUserHead(head: String?) {
        imRouter()?.updateUserHead(head)
    }

    private fun imRouter(): IIMRouter? = try {
        RouterManager.imRouter
    } catch (e: RuntimeException) {
        // RouterManager.imRouter casts whatever is registered; nothing registered fails the cast.
        null
    }

    /** Ring on new messages or not (the user's notification setting). */
    fun setRing(ring: Boolean) {
        imRouter()?.setRing(ring)
    }

    /** Vibrate on new messages or not (the user's notification setting). */
    fun setVibrate(vibrate: Boolean) {
        imRouter()?.setVibrate(vibrate)
    }
}
