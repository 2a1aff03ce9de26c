/*
 * Shows a list of strings in a dialog, reports the tapped row's index to a listener, then closes.
 * Set the names before the views are built, because init hands that list to the adapter once. The
 * listener may be left unset, and a tap still dismisses the dialog.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvitra.welreno_atk6.R;
import com.welreno.ydlcommon.BaseDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing choices (names); a tap tells the listener which one and closes the dialog.
 */
@EFragment(R.layout.fragment_choose_list)
public class ChooseListDialogFragment extends BaseDialogFragment {

    @ViewById
    ListView lv_choose;

    private List<String> names = new ArrayList<>();
    private SelectListener listener;

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @AfterViews
    void init() {
        lv_choose.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @ItemClick(R.id.lv_choose)
    void choose(int position) {
        // The position is the row's index in names, e.g. 0 for the first.
        if (listener != null) listener.select(position);
        dismiss();
    }

    public interface SelectListener {
        void select(int select);
    }
}
