package com.welreno.consultant

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.welreno.ydlcommon.base.BaseActivity

/**
 * Expert search of the consultant module: opened with a category (id and title), a show type and
 * the page it was opened from; shows what it searches for.
 */
class ExpertSearchActivity : BaseActivity() {

    companion object {
        val EXTRA_CATEGORY = "category"
        val EXTRA_CATEGORY_TITLE = "category_title"
        val EXTRA_SHOW_TYPE = "show_type"
        val EXTRA_FROM_PAGE = "from_page"
        val EXTRA_SEARCH = "search"
        val FROM_HOME_SREARCH = 1
        val FROM_ONLINE_EXPERT = 2
        val FROM_FIND_EXPERT = 3

        /** Opens the search box (isSearch) from the given page. */
        fun start(context: Context, isSearch: Boolean, fromPage: Int) {
            context.startActivity(Intent(context, ExpertSearchActivity::class.java)
                    .putExtra(EXTRA_SEARCH, isSearch).putExtra(EXTRA_FROM_PAGE, fromPage)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** Lists the experts of a category. */
        fun start(context: Context, category: Int, title: String?, showType: Int) {
            context.startActivity(Intent(context, ExpertSearchActivity::class.java)
                    .putExtra(EXTRA_CATEGORY, category).putExtra(EXTRA_CATEGORY_TITLE, title)
                    .putExtra(EXTRA_SHOW_TYPE, showType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun layoutResId(): Int = 0

    override fun initDataAndEvent() {
        val tv = TextView(this)
        val title = intent.getStringExtra(EXTRA_CATEGORY_TITLE)
        tv.text = if (intent.getBooleanExtra(EXTRA_SEARCH, false)) "搜索专家" else "找专家" + (if (title.isNullOrEmpty()) "" else " · $title")
        setContentView(tv)
    }
}
