package com.welreno.user.safePrivate

import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v4.os.CancellationSignal
import android.view.View
import android.widget.TextView
import com.welreno.user.R
import com.welreno.ydlcommon.base.BaseActivity

/**
 * The fingerprint unlock screen. It listens for a fingerprint while shown; a match unlocks (the
 * screen closes). When the device has no usable fingerprint, or after a lock-out (too many
 * failures, then [FingerPrintUtil.getErrorAgainTime] ms of waiting), the user can switch to the
 * hand password (if one is set) or sign in again. Back leaves the app in the background.
 */
class FingerPrintCheckActivity : BaseActivity() {
    private lateinit var tvTip: TextView
    private var cancelSignal: CancellationSignal? = null
    private var fromBackground = false

    override fun layoutResId(): Int = R.layout.user_activity_finger_print_check

    override fun initDataAndEvent() {
        tvTip = findViewById(R.id.tv_finger_tip)
        fromBackground = intent.getBooleanExtra(HandUnlockCheckActivity.KEY_FROM_BACKGROUND, false)
        val useHand = findViewById<TextView>(R.id.tv_use_hand)
        if (FingerPrintUtil.instance().handPass.isNullOrEmpty()) {
            useHand.visibility = View.GONE
        } else {
            useHand.setOnClickListener {
                startActivity(Intent(this, HandUnlockCheckActivity::class.java)
                        .putExtra(HandUnlockCheckActivity.KEY_FROM_BACKGROUND, fromBackground))
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_finger_other).setOnClickListener {
            HandUnlockCheckActivity.signInAgain(this)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        startListening()
    }

    override fun onPause() {
        super.onPause()
        stopListening()
    }

    private fun startListening() {
        val util = FingerPrintUtil.instance()
        val manager = FingerprintManagerCompat.from(this)
        if (!manager.isHardwareDetected || !manager.hasEnrolledFingerprints()) {
            tvTip.setText(R.string.user_finger_unsupported)
            return
        }
        val locked = util.fingerLockedFor()
        if (locked > 0) {
            tvTip.text = getString(R.string.user_finger_locked, (locked + 999) / 1000)
            return
        }
        tvTip.setText(R.string.user_finger_touch)
        val signal = CancellationSignal()
        cancelSignal = signal
        manager.authenticate(null, 0, signal, object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                util.setCurrentUnLockTime(System.currentTimeMillis())
                finish()
            }

            override fun onAuthenticationFailed() {
                tvTip.setText(R.string.user_finger_not_match)
            }

            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                if (signal.isCanceled) return
                if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        && errMsgId != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                    if (errString != null) tvTip.text = errString
                    return
                }
                // The system stops listening after too many failures: lock it out here too.
                util.setFingerErrorTime(System.currentTimeMillis())
                tvTip.text = getString(R.string.user_finger_locked, FingerPrintUtil.getErrorAgainTime() / 1000)
            }
        }, null)
    }

    private fun stopListening() {
        cancelSignal?.cancel()
        cancelSignal = null
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }
}
