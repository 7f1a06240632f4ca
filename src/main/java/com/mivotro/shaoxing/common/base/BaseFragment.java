package com.mivotro.shaoxing.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every override here only forwards to the superclass; subclasses add the behavior.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void i() {
		super.i();
	}

	@Override
	public void j() {
		super.j();
	}
	
	@Override
	public void m() {
		super.m();
	}
	
	
}
