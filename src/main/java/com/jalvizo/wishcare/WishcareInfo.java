/*
 * Fragment that shows the wishcare_info layout: onCreateView inflates it without attaching it to
 * the container, which the fragment manager does, and caches the Application cast to
 * ShareApplication.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class WishcareInfo extends Fragment
{
	View view;
	ShareApplication ShareApp;
	
	public WishcareInfo() 
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    setHasOptionsMenu(true);
		view = inflater.inflate(R.layout.wishcare_info,container,false);
		ShareApp = (ShareApplication)getActivity().getApplication();
		
		return view;
	}
}
