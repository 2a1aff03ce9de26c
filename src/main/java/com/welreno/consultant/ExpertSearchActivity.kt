/*
 * Builds the expert search screen in code and fills a result list from the consultant API.
 * initDataAndEvent picks one of two modes from the intent. In search mode it shows a search box
 * and a button for each stored hot word, and each search sends search_word. In category mode it
 * sends cate_id at once. search runs the request off the main thread, and show replaces the list
 * with rows that open a chat with each expert.
 */
package com.welreno.consultant

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvitra.welreno.home.search.model.bean.ServiceItem
import com.welreno.common.tools.ToastUtil
import com.welreno.consultant.data.ConsultantDataManager
import com.welreno.im.IMUtil
import com.welreno.ydlcommon.base.BaseActivity
import com.welreno.ydlcommon.http.YdlRetrofitUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Expert search of the consultant module. Opened as a search: a search box with the hot words the
 * home page stored; opened with a category (0 for all): that category's experts. A found expert
 * opens as the home page's online experts do.
 */
class ExpertSearchActivity : BaseActivity() {

    /**
     * Intent keys and source-page values; initDataAndEvent reads the search flag, the category and
     * its title.
     */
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
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start
            // this screen.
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

    private lateinit var search_tv: EditText
    private lateinit var list: LinearLayout

    /**
     * There is no layout resource: the page is built in initDataAndEvent and set with
     * setContentView.
     */
    override fun layoutResId(): Int = 0

    override fun initDataAndEvent() {
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        // search_tv is only created in this branch, and searchKey, which reads it, is only reached
        // from views made here.
        if (intent.getBooleanExtra(EXTRA_SEARCH, false)) {
            search_tv = EditText(this)
            search_tv.hint = "搜索专家、话题"
            search_tv.setSingleLine()
            search_tv.imeOptions = EditorInfo.IME_ACTION_SEARCH
            search_tv.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) searchKey()
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                false
            }
            page.addView(search_tv)
            val tv_search = TextView(this)
            tv_search.text = "搜索"
            tv_search.setPadding(30, 20, 30, 20)
            tv_search.setOnClickListener { searchKey() }
            page.addView(tv_search)
            for (k in ConsultantDataManager.getRam().getHotSearch().orEmpty()) {
                val word = TextView(this)
                word.text = k.keyword
                word.setPadding(30, 20, 30, 20)
                word.setOnClickListener {
                    // The word goes into the box first because searchKey reads its query from
                    // there.
                    search_tv.setText(k.keyword)
                    searchKey()
                }
                page.addView(word)
            }
        } else {
            val category = intent.getIntExtra(EXTRA_CATEGORY, 0)
            val title = TextView(this)
            // Category 0 shows the fixed all-experts title; any other category uses the title
            // passed in.
            title.text = if (category == 0) "找专家" else intent.getStringExtra(EXTRA_CATEGORY_TITLE)
            title.setPadding(30, 20, 30, 20)
            page.addView(title)
            // The id is sent as text, e.g. category 5 gives cate_id "5".
            search(hashMapOf("cate_id" to category.toString()))
        }
        page.addView(list)
        setContentView(page)
    }

    private fun searchKey() {
        val word = search_tv.text.toString().trim()
        // The text is trimmed first, so a box of only spaces counts as empty and just shows a
        // toast.
        if (word.isEmpty()) {
            ToastUtil.toastLong(this, "请输入搜索内容!")
        } else {
            search(hashMapOf("search_word" to word))
        }
    }

    /**
     * A reply with code 0 and data is shown. Any other reply shows the server's msg, and a failed
     * request shows a generic network toast.
     */
    private fun search(params: Map<String, String>) {
        YdlRetrofitUtils.getRxRetrofit().create(ConsultantApi::class.java).expertSearch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    if (resp.code == 0 && resp.data != null) {
                        show(resp.data)
                    } else {
                        ToastUtil.toastShort(this, resp.msg)
                    }
                }, { ToastUtil.toastShort(this, "网络处理异常") })
    }

    private fun show(experts: List<ServiceItem>) {
        // Each result set replaces the previous rows rather than adding to them.
        list.removeAllViews()
        for (expert in experts) {
            val tv = TextView(this)
            tv.setPadding(30, 20, 30, 20)
            tv.text = "${expert.doctorName}  ${expert.profesBack}\n${expert.productName}"
            tv.setOnClickListener { IMUtil.startChat(this, expert.doctorUid.toString(), 3, 0, null) }
            list.addView(tv)
        }
    }
}
