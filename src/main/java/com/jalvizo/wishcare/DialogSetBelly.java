package com.jalvizo.wishcare;

import android.os.Bundle;

/**
 * Keypad dialog for the waist size, 30 to 200 ㎝ with at most one decimal digit. Same extras and
 * result as DialogSetWeight: ID_VALUE (shown as hint) and ID_TITLE in, ID_VALUE out with RESULT_OK.
 */
public class DialogSetBelly extends DialogSetWeight {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		nMinValue = (double) 30;
		nMaxValue = (double) 200;
		super.onCreate(savedInstanceState);
	}

	/**
	 * DialogSetWeight sets the weight layout; this dialog shows the same keypad with the ㎝ unit.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.dialog_set_belly);
	}
}
