package com.rennolix.HealthBox.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of every fragment of the app.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentInterface {

}
