/*
 * The test detail screen: start() passes the test id as the "id" extra, and initDataAndEvent shows
 * it in a TextView built in code.
 */
package com.welreno.tests.detail

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.welreno.ydlcommon.base.BaseActivity

/**
 * Detail of one psychological test of the tests module.
 */
class TestDetailActivity : BaseActivity() {
    companion object {
        fun start(context: Context, id: Int) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
            context.startActivity(Intent(context, TestDetailActivity::class.java).putExtra("id", id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun layoutResId(): Int = 0

    override fun initDataAndEvent() {
        val tv = TextView(this)
        tv.text = "测试 " + intent.getIntExtra("id", 0)
        setContentView(tv)
    }
}
