/*
 * Horizontal notice bar that inflates its layout on construction and shows the notice text from
 * the global configuration. updateVisibility dispatches on the strategy string. The default
 * strategy shows the bar only when the shared isShowTip flag is true and is_show_notice equals 1.
 * Tapping close fades the bar out over 400 ms and clears that flag.
 */
package com.jalvitra.welreno.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.jalvitra.welreno.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.welreno.ydlcommon.router.YdlCommonOut
import kotlinx.android.synthetic.main.ui_private_safe_hint2.view.*

/**
 * 顶部提示条，显示全局配置中的公告内容，点击关闭后淡出隐藏。
 */
class TipView : LinearLayout {
    companion object {
        /**
         * 是否显示 tip(至于是否真正显示，由策略决定)
         */
        var isShowTip = true
    }

    val DEFAULT = "DEFAULT"

    private var stratagy = DEFAULT

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    init {

        initView()
    }

    private fun initView() {
        orientation = LinearLayout.HORIZONTAL
        background = ColorDrawable(Color.parseColor("#fff7e5"))
        LayoutInflater.from(context).inflate(R.layout.ui_private_safe_hint2, this, true)
        tvTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_notice, 0, 0, 0)

        //监听 关闭按钮
        btnClose.setOnClickListener {
            YoYo.with(Techniques.FadeOut)
                    .duration(400)
                    .onEnd({
                        visibility = View.GONE
                    })
                    .playOn(this)
            // Cleared at tap time rather than when the fade ends, and shared by every instance, so
            // later updateVisibility calls hide all bars.
            isShowTip = false
        }

    }

    // Replaces the built-in close listener, so the fade-out and the flag clearing no longer run.
    fun setOnCloseListener(listener: View.OnClickListener) {
        btnClose.setOnClickListener(listener)
    }

    fun setTipContent(content: String?) {
        tvTip.text = content
    }


    /**
     * 按当前策略更新显示状态
     */
     fun updateVisibility() {

        // Any other strategy value matches no branch and leaves visibility unchanged.
        when (stratagy) {
            DEFAULT -> defaultVisbleStratagy()
        }
    }

    private fun defaultVisbleStratagy() {

        if (isShowTip) {
            // A null globalInfo or info makes this comparison false, so the bar is hidden.
            if (YdlCommonOut.globalInfo?.info?.is_show_notice == 1) {
                visibility = View.VISIBLE
                setTipContent(YdlCommonOut.globalInfo?.info?.notice_text)
                return
            }
        }
        visibility = View.GONE
    }
}
