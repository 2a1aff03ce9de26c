/*
 * Shows a closable notice bar whose text and visibility come from the global info returned by
 * YdlCommonOut. Every constructor runs initView to inflate the layout and wire the close button.
 * Callers then call updateVisibility, which reads the shared isShowTip flag.
 */
package com.welreno.ydlpsychic.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.welreno.ydlcommon.router.YdlCommonOut
import com.welreno.ydlpsychic.R

class TipView : LinearLayout {
    companion object {
        /**
         * Shared by every instance, and stays false for the rest of the process once any bar is
         * closed through the default button.
         */
        var isShowTip = true
    }

    val DEFAULT = "DEFAULT"
    private var stratagy = DEFAULT //默认策略 显示公告文本

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }


    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        background = ColorDrawable(Color.parseColor("#fff7e5"))
        LayoutInflater.from(context).inflate(R.layout.ui_private_safe_hint2, this, true)
        findViewById<TextView>(R.id.tvTip).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_notice, 0, 0, 0)

        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            YoYo.with(Techniques.FadeOut).duration(400).onEnd {
                visibility = View.GONE
            }.playOn(this)
            // Cleared at once rather than after the 400 ms fade, so an update during the animation
            // already hides the bar.
            isShowTip = false
        }
    }

    fun setOnCloseListener(listener: View.OnClickListener) {
        // Replaces the default listener, so the fade-out and the clearing of isShowTip no longer
        // happen.
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener(listener)
    }

    fun setTipContent(content: String?) {
        findViewById<TextView>(R.id.tvTip).setText(content)
    }

    fun updateVisibility() {
        if (stratagy == DEFAULT)
            defaultVisbleStratagy()
    }

    private fun defaultVisbleStratagy() {
        // A null global info or info makes the comparison false, so the bar is hidden just as with
        // is_show_notice 0.
        if (isShowTip && (YdlCommonOut.getGlobalInfo()?.info?.is_show_notice == 1)) {
            this.visibility = View.VISIBLE
            var notice_text = YdlCommonOut.getGlobalInfo()?.info?.notice_text
            setTipContent(notice_text)
        } else {
            this.visibility = View.GONE
        }
    }
}
