/*
 * An empty support-library fragment with only a public no-argument constructor.
 */
package com.mivotro.shaoxing.fragment.traffic.passenger;

import android.support.v4.app.Fragment;

/**
 * An empty fragment.
 */
public class BlankFragment extends Fragment {

    public BlankFragment() {
    }
}
