package com.chengxuanzhang.lib.base;

import android.support.v4.app.Fragment;

/**
 * Base of the older tab pages: they make their own views (onCreateView) and use getActivity().
 */
public class BaseFragment extends Fragment {
}
