/*
 * Sets up the process at start. It stores the application for getInstance, starts the common
 * module and Fresco, and registers the common route and the module routers under their RouterEnum
 * keys. Push and bury-point tracking start last.
 */
package com.jalvitra.welreno.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalvitra.welreno.router.AppRouterImpl;
import com.jalvitra.welreno.router.YdlCommonRouteImpl;
import com.welreno.course.router.CourseRouterImpl;
import com.welreno.dynamic.router.DynamicRouterImp;
import com.welreno.fm.router.FMRouterImpl;
import com.welreno.phonecall.router.PhoneCallRouterImpl;
import com.welreno.router.RouterEnum;
import com.welreno.router.RouterManager;
import com.welreno.user.route.UserRouterImp;
import com.welreno.ydlcommon.app.YdlCommonApp;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;
import com.welreno.ydlcommon.tool.BuryPointUtils;

/**
 * The application: hands itself to the common module and registers every module's router.
 */
public class YDLApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null until onCreate has run.
     */
    private static YDLApplication instance;

    public static YDLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        YdlCommonApp.INSTANCE.init(this);
        // Fresco must be initialised before any drawee controller is built, such as the one made
        // by ImageUtil.getControllerWithSize.
        Fresco.initialize(this);
        YdlCommonRouterManager.INSTANCE.registerYdlCommonRoute(new YdlCommonRouteImpl());
        // Each router is registered under its own RouterEnum key, so adding a module means adding
        // its line here.
        RouterManager.INSTANCE.registerRouter(new AppRouterImpl(), RouterEnum.APP);
        RouterManager.INSTANCE.registerRouter(new UserRouterImp(), RouterEnum.USER);
        RouterManager.INSTANCE.registerRouter(new DynamicRouterImp(), RouterEnum.DYNAMIC);
        RouterManager.INSTANCE.registerRouter(new com.welreno.im.router.IMRouterImpl(), RouterEnum.IM);
        RouterManager.INSTANCE.registerRouter(new PhoneCallRouterImpl(), RouterEnum.PHONECALL);
        RouterManager.INSTANCE.registerRouter(new FMRouterImpl(), RouterEnum.FM);
        RouterManager.INSTANCE.registerRouter(new CourseRouterImpl(), RouterEnum.COURSE);
        com.jalvitra.welreno.JPushManager.INSTANCE.init(this);
        BuryPointUtils.init();
    }
}
