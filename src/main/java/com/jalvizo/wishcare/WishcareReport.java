/*
 * Fragment that shows the wishcare_report layout: onCreateView inflates it without attaching it to
 * the container, leaving attachment to the fragment manager, and caches the Application cast to
 * ShareApplication.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class WishcareReport extends Fragment
{
	View view;
	ShareApplication ShareApp;
	
	public WishcareReport() 
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    setHasOptionsMenu(true);
		view = inflater.inflate(R.layout.wishcare_report,container,false);
		ShareApp = (ShareApplication)getActivity().getApplication();
		
		return view;
	}
}
