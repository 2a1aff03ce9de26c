/*
 * Lazily created single in-memory cache, reached through instance, with no members yet.
 */
package com.welreno.ydlpsychic.data

/**
 * 描述：内存缓存
 */

class AppRamImpl private constructor() : AppRam {

    // 延迟创建单例
    private object Holder {
        val INSTANCE = AppRamImpl()
    }

    companion object {
        val instance: AppRamImpl
            get() = Holder.INSTANCE
    }

}
