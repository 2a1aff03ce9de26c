package kotlinx.android.synthetic.main.activity_red_pocket

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.jalvitra.welreno.R

/**
 * The views of layout activity_red_pocket that RedPacketActivity uses, by id (what the Kotlin
 * Android Extensions plugin would generate; the plugin can't run under Maven).
 */
val Activity.red_pocket_root get() = findViewById<View>(R.id.red_pocket_root)
val Activity.pocket get() = findViewById<View>(R.id.pocket)
val Activity.iv_red_packet get() = findViewById<ImageView>(R.id.iv_red_packet)
val Activity.iv_close get() = findViewById<ImageView>(R.id.iv_close)
val Activity.packet_detail get() = findViewById<LinearLayout>(R.id.packet_detail)
val Activity.prb get() = findViewById<ProgressBar>(R.id.prb)
val Activity.tv_coupon_code get() = findViewById<TextView>(R.id.tv_coupon_code)
val Activity.btn_use_tiyan get() = findViewById<Button>(R.id.btn_use_tiyan)
val Activity.btn_use_course_code get() = findViewById<Button>(R.id.btn_use_course_code)
