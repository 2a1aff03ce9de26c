package com.welreno.tests.list.view

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.welreno.ydlcommon.base.BaseActivity

/**
 * The list of all psychological tests of the tests module.
 */
class TestListActivity : BaseActivity() {
    companion object {
        /** mine: the signed-in user's own test records (extra "mine"). */
        fun start(context: Context, mine: Boolean) {
            context.startActivity(Intent(context, TestListActivity::class.java).putExtra("mine", mine).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, TestListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun layoutResId(): Int = 0

    override fun initDataAndEvent() {
        val tv = TextView(this)
        tv.text = "全部测试"
        setContentView(tv)
    }
}
