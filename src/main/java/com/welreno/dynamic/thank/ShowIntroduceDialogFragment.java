/*
 * Builds a dialog that shows one person's avatar, name and intro line, with a visit button that
 * opens their member page. setPamrams stores every value in the fragment's argument Bundle, and
 * onCreateDialog reads them back from there, so setPamrams has to be called before the dialog is
 * shown. Of the stored values, only uid, name, head and intro are read when the dialog is built.
 */
package com.welreno.dynamic.thank;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.ydlcommon.GlideApp;

/**
 * After thanking an expert: introduces them (avatar, name, a line of text) and offers to open
 * their page.
 */
public class ShowIntroduceDialogFragment extends DialogFragment {

    private static final String DOCTOR_ID = "doctor_id";
    private static final String UID = "uid";
    private static final String LISTENER_ID = "listener_id";
    private static final String NAME = "name";
    private static final String HEAD = "head";
    private static final String INTRO = "intro";

    /**
     * Sets who to introduce; returns this fragment.
     */
    public ShowIntroduceDialogFragment setPamrams(String doctorId, String uid, String listenerId, String name, String head, String intro) {
        // Stored as arguments rather than in fields, so the framework restores them when it
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString(DOCTOR_ID, doctorId);
        args.putString(UID, uid);
        args.putString(LISTENER_ID, listenerId);
        args.putString(NAME, name);
        args.putString(HEAD, head);
        args.putString(INTRO, intro);
        setArguments(args);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, an empty Bundle makes every getString return null: the name shows
        // blank, the intro falls back to the default text, and the visit button does nothing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final String uid = args.getString(UID);
        // Inflated with a null parent, because AlertDialog hosts the view through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_show_introduce, null);
        ImageView head = view.findViewById(R.id.introduce_head_iv);
        TextView name = view.findViewById(R.id.introduce_name_tv);
        TextView intro = view.findViewById(R.id.introduce_intro_tv);
        // A null or failing avatar URL shows the same placeholder that is used while loading.
        GlideApp.with(getActivity()).load(args.getString(HEAD)).circleCrop()
                .placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic).into(head);
        name.setText(args.getString(NAME));
        String text = args.getString(INTRO);
        // Both null and "" fall back to the default intro string.
        intro.setText(TextUtils.isEmpty(text) ? getString(R.string.thank_introduce_default) : text);
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.thank_introduce_visit, (dialog, which) -> {
                    // An empty uid or "0" means there is no member to open, so the click only
                    // dismisses the dialog.
                    if (!TextUtils.isEmpty(uid) && !"0".equals(uid)) {
                        Intent intent = MembersActivity.newIntent(getActivity(), uid);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.approval, null)
                .create();
    }
}
