package com.welreno.ydlcommon.remind

import android.widget.Toast
import com.welreno.ydlcommon.app.YdlCommonApp

class ToastHelper {
    companion object {
        fun show(msg: String?) {
            Toast.makeText(YdlCommonApp.app, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
