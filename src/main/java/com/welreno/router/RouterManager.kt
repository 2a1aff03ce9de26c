/*
 * Serves as a process-wide registry that maps each `RouterEnum` key to one `BaseRouter`. Modules
 * call `registerRouter` first, and the typed getters then cast the stored entry to its feature
 * interface. Lookups happen on every access, so a later registration replaces what callers see.
 */
package com.welreno.router

import com.welreno.router.app.IAppRouter
import com.welreno.router.consultant.IConsultantRouter
import com.welreno.router.course.ICourseRouter
import com.welreno.router.dynamic.IDynamicRouter
import com.welreno.router.fm.IFMRouter
import com.welreno.router.iRouter.BaseRouter
import com.welreno.router.im.IIMRouter
import com.welreno.router.phoneCall.IPhoneCallRouter
import com.welreno.router.tests.ITestsRouter
import com.welreno.router.user.IUserRouter

import java.util.HashMap

object RouterManager {
    /**
     * Plain `HashMap` with no synchronization; it holds one router per key.
     */
    private val routerMap = HashMap<RouterEnum, BaseRouter>()

    /**
     * A second registration under the same key overwrites the first. The router must implement the
     * interface matching the key, or the typed getter's cast fails.
     */
    fun registerRouter(router: BaseRouter, moudleEnum: RouterEnum) {
        routerMap[moudleEnum] = router
    }
    /**
     * Nullable getters return null for an unregistered key. `imRouter` below casts to a non-null
     * type and fails when `IM` is missing.
     */
    val userRouter: IUserRouter?
        get() = routerMap[RouterEnum.USER] as IUserRouter?
    val imRouter: IIMRouter
        get() = routerMap[RouterEnum.IM] as IIMRouter
    /**
     * Same pattern as above: a null result means no `COURSE` router has been registered yet.
     */
    val courseRouter: ICourseRouter?
        get() = routerMap[RouterEnum.COURSE] as ICourseRouter?
    val consultantRouter: IConsultantRouter?
        get() = routerMap[RouterEnum.CONSULTANT] as IConsultantRouter?
    val dynamicRouter: IDynamicRouter?
        get() = routerMap[RouterEnum.DYNAMIC] as IDynamicRouter?
    val fmRouter: IFMRouter?
        get() = routerMap[RouterEnum.FM] as IFMRouter?
    val phoneCallRouter: IPhoneCallRouter?
        get() = routerMap[RouterEnum.PHONECALL] as IPhoneCallRouter?
    val testsRouter: ITestsRouter?
        get() = routerMap[RouterEnum.TESTS] as ITestsRouter?
    val appRouter: IAppRouter?
        get() = routerMap[RouterEnum.APP] as IAppRouter?
}
