/*
 * Shows a dialog with a title, a message and one confirm button, and tells its host when the
 * button is pressed. newInstance stores the two strings in the argument bundle under the ARG_PARAM
 * keys. onCreate reads them back into fields, and onViewCreated copies them into the inflated
 * layout. onAttach binds the host context as the listener and onDetach drops it, so the confirm
 * callback reaches a host only while the fragment is attached. Each method with a body first
 * offers its call to PatchProxy with a fixed method number; when isSupport answers true, it
 * returns what accessDispatch gives instead of running its own body.
 */
package com.jalvitra.welreno

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Title/message dialog with a confirm button; the host context must implement
 * [OnAlertDialogFragmentInteractionListener].
 */
class AlertDialogFragment : DialogFragment() {
    /**
     * Filled only in onCreate from the arguments; stays null when the fragment was built without
     * arguments, and the matching text view then gets null.
     */
    private var title: String? = null
    private var message: String? = null
    /**
     * The host context cast to the callback type; set in onAttach, cleared in onDetach and read by
     * the confirm click.
     */
    private var mListener: OnAlertDialogFragmentInteractionListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Each method in this file passes PatchProxy a different number (559 here) together with
        // its argument values and their types.
        if (PatchProxy.isSupport(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 559, arrayOf(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 559, arrayOf(Bundle::class.java), Void.TYPE)
            return;
        }
        super.onCreate(savedInstanceState)
        // Arguments are set only by newInstance, so a fragment made with the plain constructor
        // keeps title and message null.
        if (arguments != null) {
            title = arguments!!.getString(getARG_PARAM1())
            message = arguments!!.getString(getARG_PARAM2())
        }

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (PatchProxy.isSupport(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 560, arrayOf(Bundle::class.java), Dialog::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 560, arrayOf(Bundle::class.java), Dialog::class.java) as Dialog
        }
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the window title bar so only the layout's own tvTitle shows a heading;
        // requestFeature has to run before the dialog gets its content view, which is why it
        // happens here on the freshly built dialog.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * The layout must contain tvTitle, tvMessage and btnConfirm, which onViewCreated looks up and
     * casts without null checks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (PatchProxy.isSupport(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 561, arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 561, arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java) as View?
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alert_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 562, arrayOf(View::class.java, Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 562, arrayOf(View::class.java, Bundle::class.java), Void.TYPE)
            return;
        }
        super.onViewCreated(view, savedInstanceState)

        // Relies on onCreate having already filled title and message, since the fragment lifecycle
        // runs onCreate before onCreateView and onViewCreated.
        val tvTitle = view.findViewById(R.id.tvTitle) as TextView
        tvTitle.text = title

        val tvMessage = view.findViewById(R.id.tvMessage) as TextView
        tvMessage.text = message

        val btnConfirm = view.findViewById(R.id.btnConfirm) as Button
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Inside this listener `this` is the anonymous click listener, not the fragment,
                // while changeQuickRedirect still resolves to the companion's field.
                if (PatchProxy.isSupport(arrayOf(v), this, changeQuickRedirect, false, 558, arrayOf(View::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(v), this, changeQuickRedirect, false, 558, arrayOf(View::class.java), Void.TYPE)
                    return
                }
                // The listener is null once the fragment has detached, and then the click only
                // dismisses.
                if (mListener != null) {
                    mListener!!.onConfirmClicked()
                }
                // Dismisses after notifying, so the host sees the confirm before the dialog goes
                // away.
                dismiss()
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onAttach(context: Context) {
        if (PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, 564, arrayOf(Context::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, 564, arrayOf(Context::class.java), Void.TYPE)
            return;
        }
        super.onAttach(context)
        // A host that does not implement the listener fails at attach time with a RuntimeException
        // naming that context, instead of silently losing confirm clicks.
        if (context is OnAlertDialogFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnAlertDialogFragmentInteractionListener")
        }
    }


    override fun onDetach() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 565, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 565, arrayOf(), Void.TYPE)
            return;
        }
        super.onDetach()
        // Clearing the listener keeps the fragment from holding on to the detached host.
        mListener = null
    }


    /**
     * Shows the dialog by adding it in its own transaction committed with commitAllowingStateLoss.
     * That commit does not throw when the host state is already saved, but the add may be lost if
     * that state is later restored. A null manager makes the safe-call chain do nothing.
     */
    fun showAllowingStateLose(manager: FragmentManager?, tag: String?) {
        if (PatchProxy.isSupport(arrayOf(manager, tag), this, changeQuickRedirect, false, 563, arrayOf(FragmentManager::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(manager, tag), this, changeQuickRedirect, false, 563, arrayOf(FragmentManager::class.java, String::class.java), Void.TYPE)
            return;
        }
        try {
            manager?.beginTransaction()?.add(this, tag)?.commitAllowingStateLoss()
        } catch (ignored: IllegalStateException) {
            // An IllegalStateException from the transaction is printed and swallowed, so a failed
            // show never reaches the caller.
            ignored.printStackTrace()
        }

    }

    interface OnAlertDialogFragmentInteractionListener {
        fun onConfirmClicked()
    }

    companion object {

        /**
         * Both key getters return the private constants unless PatchProxy supplies another value.
         * newInstance writes through the same getter that onCreate reads through, so both sides
         * use the same key.
         */
        private fun getARG_PARAM1(): String {
            return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 555, arrayOf(), String::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 555, arrayOf(), String::class.java) as String
            } else ARG_PARAM1

        }

        private fun getARG_PARAM2(): String {
            return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 556, arrayOf(), String::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 556, arrayOf(), String::class.java) as String
            } else ARG_PARAM2

        }


        fun newInstance(title: String, message: String): AlertDialogFragment {
            if (PatchProxy.isSupport(arrayOf(title, message), this, changeQuickRedirect, false, 557, arrayOf(String::class.java, String::class.java), AlertDialogFragment::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(title, message), this, changeQuickRedirect, false, 557, arrayOf(String::class.java, String::class.java), AlertDialogFragment::class.java) as AlertDialogFragment
            }
            val fragment = AlertDialogFragment()
            val args = Bundle()
            args.putString(getARG_PARAM1(), title)
            args.putString(getARG_PARAM2(), message)
            fragment.arguments = args
            return fragment
        }

        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Bundle keys for title and message. They are declared var, so changing either one changes
         * both the writing in newInstance and the reading in onCreate.
         */
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
    }
}
