package com.welreno.user.safePrivate

import android.content.Intent
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.TextView
import com.welreno.user.R
import com.welreno.ydlcommon.base.BaseActivity
import com.welreno.ydlcommon.remind.ToastHelper

/**
 * Privacy settings: the app lock of the signed-in user, as [FingerPrintUtil] holds it. The
 * fingerprint switch turns on only where the device has an enrolled fingerprint; the hand
 * password switch turns on by drawing a new password (HandUnlockCheckActivity in set mode), and
 * off by removing it. "Change" draws a new one over the old.
 */
class PrivacyActivity : BaseActivity() {
    private lateinit var switchFinger: SwitchCompat
    private lateinit var switchHand: SwitchCompat
    private lateinit var tvChangeHand: TextView

    override fun layoutResId(): Int = R.layout.user_activity_privacy

    override fun initDataAndEvent() {
        setTitle(R.string.user_privacy_title)
        switchFinger = findViewById(R.id.switch_finger)
        switchHand = findViewById(R.id.switch_hand)
        tvChangeHand = findViewById(R.id.tv_change_hand)
        val util = FingerPrintUtil.instance()

        // Click listeners (not check listeners), so that showing the stored state fires nothing.
        switchFinger.setOnClickListener {
            if (switchFinger.isChecked) {
                val manager = FingerprintManagerCompat.from(this)
                if (manager.isHardwareDetected && manager.hasEnrolledFingerprints()) {
                    util.setFingerPrintOpen(true)
                } else {
                    ToastHelper.show(getString(R.string.user_finger_unsupported))
                }
            } else {
                util.setFingerPrintOpen(false)
            }
            showState()
        }
        switchHand.setOnClickListener {
            if (switchHand.isChecked) {
                setHandPassword()
            } else {
                util.setHandPassword(null)
            }
            showState()
        }
        tvChangeHand.setOnClickListener { setHandPassword() }
    }

    override fun onResume() {
        super.onResume()
        showState()
    }

    /** The switches show what is stored, whatever was tapped. */
    private fun showState() {
        val util = FingerPrintUtil.instance()
        switchFinger.isChecked = util.fingerPrintIsOpen()
        val hand = !util.handPass.isNullOrEmpty()
        switchHand.isChecked = hand
        tvChangeHand.visibility = if (hand) View.VISIBLE else View.GONE
    }

    private fun setHandPassword() {
        startActivityForResult(Intent(this, HandUnlockCheckActivity::class.java)
                .putExtra(HandUnlockCheckActivity.KEY_SET_PASSWORD, true), REQUEST_SET_HAND)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SET_HAND) showState()
    }

    companion object {
        private const val REQUEST_SET_HAND = 31
    }
}
