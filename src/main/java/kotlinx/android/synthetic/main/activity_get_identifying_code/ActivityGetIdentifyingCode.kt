/*
 * The views of layout activity_get_identifying_code by id, as the Kotlin Android Extensions
 * plugin (which can't run under Maven) would give them to SmsLoginActivity.
 */
package kotlinx.android.synthetic.main.activity_get_identifying_code

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.welreno.user.R

val Activity.tv_get_code get() = findViewById<TextView>(R.id.tv_get_code)
val Activity.et_code get() = findViewById<EditText>(R.id.et_code)
