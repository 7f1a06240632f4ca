package com.mivotro.shaoxing.common.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every override here only forwards to the superclass; subclasses add the behavior.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/** 所在的Activity */
	public FragmentActivity b() {
		return getActivity();
	}

	public Resources c() {
		return getResources();
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public void a(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}
}
