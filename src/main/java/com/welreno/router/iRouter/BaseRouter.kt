package com.welreno.router.iRouter

/**
 * A module's router, registered in RouterManager under its RouterEnum key.
 */
interface BaseRouter
