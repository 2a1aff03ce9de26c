package com.welreno.ydlcommon;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Base of the app's framework dialog fragments (shown through Activity.getFragmentManager()):
 * a dialog without a title bar whose content comes from the subclass's onCreateView.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
