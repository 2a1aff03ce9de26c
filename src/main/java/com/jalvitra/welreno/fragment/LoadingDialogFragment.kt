/*
 * Builds a ProgressDialog whose message comes from the fragment arguments; newInstance stores the
 * message there, so it can be read again whenever the dialog is created.
 */
package com.jalvitra.welreno.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

/**
 * A waiting dialog with a spinner and a text, shown while a request runs.
 */
class LoadingDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(activity)
        // A fragment made without newInstance has no arguments, so null is passed as the message.
        dialog.setMessage(arguments?.getString(ARG_MESSAGE))
        return dialog
    }

    companion object {
        private const val ARG_MESSAGE = "message"

        fun newInstance(message: String): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()
            val args = Bundle()
            args.putString(ARG_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }
}
