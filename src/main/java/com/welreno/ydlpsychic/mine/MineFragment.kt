/*
 * Shows the user's profile header on the mine screen and routes its menu taps to login, settings,
 * H5 pages, trends and sharing. initViews binds the tappable views when initDataAndEvent runs,
 * while onResume reloads the name, gender icon, avatar and background from AppIn each time the
 * screen comes back. setUserInfo keeps the profile in userInfoData, which the avatar and
 * profile-text taps check. Most entries send logged-out users to ChooseLoginWayActivity first.
 * Activity results are passed on to the share SDK through onActivityResult.
 */
package com.welreno.ydlpsychic.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.umeng.socialize.UMShareAPI
import com.welreno.dynamic.activity.MyTrendsActivity
import com.welreno.router.user.UserResponse
import com.welreno.user.ui.ChooseLoginWayActivity
import com.welreno.ydlcommon.GlideApp
import com.welreno.ydlcommon.base.BaseFragment
import com.welreno.ydlcommon.h5.H5Params
import com.welreno.ydlcommon.h5.NewH5Activity
import com.welreno.ydlcommon.router.YdlCommonOut
import com.welreno.ydlcommon.share.ShareUtils
import com.welreno.ydlcommon.tool.BuryPointUtils
import com.welreno.ydlcommon.view.JumpTextView
import com.welreno.ydlcommon.view.widgets.BorderCircleImageView
import com.welreno.ydlpsychic.R
import com.welreno.ydlpsychic.data.AppConstants
import com.welreno.ydlpsychic.mine.person.PersonalInfoActivity
import com.welreno.ydlpsychic.router.AppIn

class MineFragment : BaseFragment() , View.OnClickListener{

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    private var myView: View? = null
    /**
     * The last profile given to setUserInfo. It is null before the first resume, and also when
     * AppIn returns no profile.
     */
    private var userInfoData: UserResponse.UserInfo? = null
    /**
     * Title, text, image and link that share() sends; internal, so other code in the module can
     * change them first.
     */
    internal var share_title = "示例应用-专业心理咨询平台"
    internal var share_context = "帮您解决各种恋爱情感、婚姻、生活烦恼"
    internal var share_head = "http://static.app.example/mobile/images/share_logo.png"
    internal var share_url = "http://m.app.example/app"
    override fun layoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun initDataAndEvent() {
        initViews()
    }

    /**
     * Uses view!!, so it must run after the layout is inflated; each view listed here routes its
     * taps to onClick.
     */
    private fun initViews() {
        view!!.findViewById<BorderCircleImageView>(R.id.img_head).setOnClickListener(this)
        view!!.findViewById<JumpTextView>(R.id.jtv_account_setting).setOnClickListener (this)
        view!!.findViewById<JumpTextView>(R.id.jtv_my_trends).setOnClickListener (this)
        view!!.findViewById<JumpTextView>(R.id.jtv_guanzhu).setOnClickListener (this)
        view!!.findViewById<JumpTextView>(R.id.jtv_dongtai).setOnClickListener (this)
        view!!.findViewById<JumpTextView>(R.id.jtv_about_us).setOnClickListener (this)
        view!!.findViewById<JumpTextView>(R.id.jtv_about_us).setOnClickListener (this)
        view!!.findViewById<JumpTextView>(R.id.jtv_account_enter).setOnClickListener (this)
        view!!.findViewById<JumpTextView>(R.id.jtv_account_share).setOnClickListener (this)
        view!!.findViewById<TextView>(R.id.text_zhiliao).setOnClickListener (this)

    }


    override fun initDataAndEventLazy() {
    }



    /**
     * Reloads on every resume, so a login or profile edit made in another activity shows up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        initdata()
    }

    /**
     * When logged out, only the name text changes to the login hint; the avatar, gender icon and
     * background keep what they showed before.
     */
    private fun initdata() {
        if (AppIn.isLogin()) {
            setUserInfo(AppIn.getUserInfo())
        } else {
            view!!.findViewById<TextView>(R.id.text_userName).text="点击头像登录"
        }
    }

    /**
     * Stores userInfo even when it is null, then fills the header only for a non-null profile.
     */
    private fun setUserInfo(userInfo: UserResponse.UserInfo?) {
        userInfoData = userInfo
        if (userInfo != null) {
            val nick_name = userInfo.nick_name
            // An empty or null nick name shows the placeholder name instead.
            if (!TextUtils.isEmpty(nick_name)) {
                val view = view!!.findViewById<TextView>(R.id.text_userName)
                view.text = nick_name
            } else {
                val view = view!!.findViewById<TextView>(R.id.text_userName)
                view.text = "未命名"
            }

            // Gender 1 loads the male icon and 2 the female icon; any other value leaves the icon
            // unchanged.
            if (userInfo.gender == 1) {
                Glide.with(this).load(R.mipmap.male).into(view!!.findViewById<View>(R.id.img_sex) as ImageView)
            } else if (userInfo.gender == 2) {
                Glide.with(this).load(R.mipmap.female).into(view!!.findViewById<View>(R.id.img_sex) as ImageView)
            }
            //头像
            if (userInfo.head != null) {
                // The avatar loads only for a non-null head; the placeholder shows while loading
                // and if the load fails.
                GlideApp.with(this).load(userInfo.head)
                        .dontAnimate().placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic).into(view!!.findViewById<View>(R.id.img_head) as BorderCircleImageView)
            }
            // The background is requested for every non-null profile; a failed load shows
            // profile_bg_11.
            GlideApp.with(this).load(userInfo.home_bg).error(R.drawable.profile_bg_11).into(view!!.findViewById<View>(R.id.img_bg) as ImageView)
        }
    }

    /**
     * Each branch handles one view id bound in initViews.
     */
    override fun onClick(v: android.view.View) {
        when (v.id) {
            R.id.img_head -> when {
                // A head tap opens the login chooser when logged out.
                !AppIn.isLogin() ->
                        startActivity(Intent(activity, ChooseLoginWayActivity::class.java))
                else -> if (userInfoData != null) {
                }
            }

            R.id.jtv_about_us -> startActivity(Intent(activity, AboutUsActivity::class.java))

            R.id.jtv_account_enter -> {
                // Uses join_doctor_url from the global info only when globalInfo, its info and the
                // address are all present and non-empty; otherwise it opens the fixed enter page.
                if (YdlCommonOut.globalInfo != null && YdlCommonOut.globalInfo!!.info != null && !TextUtils.isEmpty(YdlCommonOut.globalInfo!!.info.join_doctor_url)) {
                    val join_doctor_url = YdlCommonOut.globalInfo!!.info
                            .join_doctor_url
                    val h5Param = H5Params(join_doctor_url,null)
                    NewH5Activity.start(activity, h5Param)
                } else {
                    val h5Paramzhuan = H5Params("http://m.app.example/enter?",null)
                    NewH5Activity.start(activity, h5Paramzhuan)
                }
            }

            // Settings need a login; a logged-out tap opens the login chooser instead.
            R.id.jtv_account_setting -> when {
                !AppIn.isLogin() -> startActivity(Intent(activity, ChooseLoginWayActivity::class.java))
                else -> startActivity(Intent(activity, AccountSettingActivity::class.java))
            }

            R.id.jtv_account_share -> share()

            R.id.jtv_dongtai ->
                if(!AppIn.isLogin()){
                    startActivity(Intent(activity, ChooseLoginWayActivity::class.java))
                }else{
                    // When logged in, this entry opens the fans-list H5 page, MY_FENSI_H5.
                    val h5Param = H5Params(AppConstants.MY_FENSI_H5,null)
                    NewH5Activity.start(activity, h5Param)
                }
            // 我的关注
            R.id.jtv_guanzhu ->
                if(!AppIn.isLogin()){
                    startActivity(Intent(activity, ChooseLoginWayActivity::class.java))
                }else{
                    val h5Param = H5Params(AppConstants.MY_GUANZHU_H5,null)
                    NewH5Activity.start(activity, h5Param)
                }


            R.id.jtv_my_trends -> // 我的动态
                if(!AppIn.isLogin()){
                    startActivity(Intent(activity, ChooseLoginWayActivity::class.java))
                }else{
                    // Records a mine event tagged with this entry's name before MyTrendsActivity
                    // opens.
                    BuryPointUtils.getInstance().createMap().put("mine_name","我的动态")
                            .burryPoint("mine")
                    startActivity(Intent(activity, MyTrendsActivity::class.java))
                }


            R.id.text_zhiliao ->
                if (!AppIn.isLogin()){
                    //去登录
                    startActivity(Intent(activity, ChooseLoginWayActivity::class.java))
                }else{
                    // When logged in but no profile is cached, the tap is ignored.
                    if (userInfoData!=null) {
                        startActivity(Intent(activity, PersonalInfoActivity::class.java))
                    }
                }
            else -> ""

        }
    }

    /**
     * Needs an attached fragment, because activity!! throws otherwise; sends the four share fields
     * above.
     */
    private fun share() {
        ShareUtils.share(activity!!, share_title, share_url, share_context, share_head)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // After the base handling, every activity result is passed to UMShareAPI for the host
        // activity.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }
}
