package com.welreno.ydlcommon.router

object YdlCommonRouterManager {
    private lateinit var ydlCommonRoute: IYdlCommonRouter

    fun registerYdlCommonRoute(route: IYdlCommonRouter) {
        ydlCommonRoute = route
    }

    fun getYdlCommonRoute(): IYdlCommonRouter = ydlCommonRoute
}
