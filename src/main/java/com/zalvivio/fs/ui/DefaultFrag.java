package com.zalvivio.fs.ui;

import android.support.v4.app.Fragment;

/**
 * 空白页: MainFrag shows it while no bottom tab is chosen. It has no view of its own.
 */
public class DefaultFrag extends Fragment {
}
