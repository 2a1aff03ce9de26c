package com.welreno.user.safePrivate

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.welreno.user.LoginUtils
import com.welreno.user.R
import com.welreno.user.ui.ChooseLoginWayActivity
import com.welreno.ydlcommon.base.BaseActivity
import com.welreno.ydlcommon.remind.ToastHelper

/**
 * The hand (gesture) password screen. By default it checks the stored password: the app stays
 * behind it until the right one is drawn (back sends the app to the background); after
 * [MAX_ERRORS] wrong drawings the lock is cleared and the user has to sign in again. With
 * [KEY_SET_PASSWORD] it sets a new password instead (drawn twice, at least 4 dots) and answers
 * RESULT_OK once it is stored.
 */
class HandUnlockCheckActivity : BaseActivity() {
    private lateinit var tvTip: TextView
    private lateinit var handPassView: HandPassView
    private lateinit var tvOther: TextView
    private var fromBackground = false
    private var setMode = false
    private var firstPattern: String? = null
    private var errorCount = 0

    override fun layoutResId(): Int = R.layout.user_activity_hand_unlock_check

    override fun initDataAndEvent() {
        tvTip = findViewById(R.id.tv_hand_tip)
        handPassView = findViewById(R.id.hand_pass_view)
        tvOther = findViewById(R.id.tv_hand_other)
        fromBackground = intent.getBooleanExtra(KEY_FROM_BACKGROUND, false)
        setMode = intent.getBooleanExtra(KEY_SET_PASSWORD, false)
        val util = FingerPrintUtil.instance()

        if (!setMode && util.handPass.isNullOrEmpty()) {
            // Nothing to draw: the lock is the fingerprint alone, or there is no lock at all.
            if (util.fingerPrintIsOpen()) {
                startActivity(Intent(this, FingerPrintCheckActivity::class.java).putExtra(KEY_FROM_BACKGROUND, fromBackground))
            }
            finish()
            return
        }

        handPassView.onPatternDone = { if (setMode) onSetPattern(it) else onCheckPattern(it) }
        if (setMode) {
            tvTip.setText(R.string.user_hand_draw_new)
            tvOther.visibility = View.GONE
        } else {
            tvTip.setText(R.string.user_hand_draw_check)
            val useFinger = util.fingerPrintIsOpen()
            tvOther.setText(if (useFinger) R.string.user_use_finger else R.string.user_hand_forget)
            tvOther.setOnClickListener {
                if (useFinger) {
                    startActivity(Intent(this, FingerPrintCheckActivity::class.java).putExtra(KEY_FROM_BACKGROUND, fromBackground))
                    finish()
                } else {
                    signInAgain(this)
                    finish()
                }
            }
        }
    }

    private fun onCheckPattern(pattern: String) {
        val util = FingerPrintUtil.instance()
        if (util.checkHandPassword(pattern)) {
            util.setCurrentUnLockTime(System.currentTimeMillis())
            finish()
            return
        }
        errorCount++
        handPassView.showError()
        if (errorCount >= MAX_ERRORS) {
            ToastHelper.show(getString(R.string.user_hand_too_many_errors))
            signInAgain(this)
            finish()
        } else {
            showTip(getString(R.string.user_hand_wrong, MAX_ERRORS - errorCount), true)
        }
    }

    private fun onSetPattern(pattern: String) {
        val first = firstPattern
        when {
            first == null && pattern.length < MIN_DOTS -> {
                handPassView.showError()
                showTip(getString(R.string.user_hand_too_short, MIN_DOTS), true)
            }
            first == null -> {
                firstPattern = pattern
                handPassView.clearPattern()
                showTip(getString(R.string.user_hand_draw_again), false)
            }
            first == pattern -> {
                val util = FingerPrintUtil.instance()
                util.setHandPassword(pattern)
                util.setCurrentUnLockTime(System.currentTimeMillis())
                ToastHelper.show(getString(R.string.user_hand_set_done))
                setResult(RESULT_OK)
                finish()
            }
            else -> {
                firstPattern = null
                handPassView.showError()
                showTip(getString(R.string.user_hand_not_same), true)
            }
        }
    }

    private fun showTip(text: String, error: Boolean) {
        tvTip.text = text
        tvTip.setTextColor(if (error) 0xFFE84C3D.toInt() else 0xFF333333.toInt())
    }

    override fun onBackPressed() {
        // The check can't be skipped: back leaves the app in the background, still locked.
        if (setMode) super.onBackPressed() else moveTaskToBack(true)
    }

    companion object {
        const val KEY_FROM_BACKGROUND = "isFromBackground"
        const val KEY_SET_PASSWORD = "setPassword"
        private const val MAX_ERRORS = 5
        private const val MIN_DOTS = 4

        /**
         * The way out of a lock the user can't open: the lock of this user is removed, the local
         * sign-in cleared, and the sign-in screen opened.
         */
        fun signInAgain(context: Context) {
            val util = FingerPrintUtil.instance()
            util.setHandPassword(null)
            util.setFingerPrintOpen(false)
            LoginUtils.logoutClearLocal()
            context.startActivity(Intent(context, ChooseLoginWayActivity::class.java))
        }
    }
}
