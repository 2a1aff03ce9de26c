/*
 * Shows a centred, untitled tip dialog over the given activity that the back key and outside taps
 * cannot close. Either button records the tip as handled through FingerPrintUtil before the dialog
 * is dismissed. The set button also opens PrivacyActivity from the stored activity. initView must
 * run after setContentView, because findViewById only finds views once the layout is set.
 */
package com.jalvitra.welreno.safePrivate

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import com.jalvitra.welreno.R
import com.welreno.user.safePrivate.FingerPrintUtil
import com.welreno.user.safePrivate.PrivacyActivity

class TrendsSafeTipDialog(activity1: Activity) : Dialog(activity1), View.OnClickListener {

    var activity: Activity = activity1
    var img_back : ImageView?=null
    var btn_set : Button?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_trends_safe_tip)
        initView()
        // With both cancel paths disabled, the two buttons are the only way out, and each one
        // marks the tip as shown.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    fun initView() {
        img_back = findViewById(R.id.img_back)
        btn_set = findViewById(R.id.btn_set)
        img_back?.setOnClickListener(this)
        btn_set?.setOnClickListener(this)

    }

    /**
     * Clicks on any view other than these two ids fall through and do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                FingerPrintUtil.instance().setTrendsSafeTip(true)
                dismiss()
            }
            R.id.btn_set -> {
                FingerPrintUtil.instance().setTrendsSafeTip(true)
                activity.startActivity(Intent(activity, PrivacyActivity::class.java))
                dismiss()
            }
        }
    }
}
