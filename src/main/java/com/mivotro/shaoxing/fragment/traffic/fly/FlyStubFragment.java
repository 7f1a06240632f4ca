/*
 * Declares a fragment that adds nothing to BaseFragment.
 */
package com.mivotro.shaoxing.fragment.traffic.fly;

import com.mivotro.shaoxing.common.base.BaseFragment;

public class FlyStubFragment extends BaseFragment{
}
