package com.jalvizo.wishcare;

import android.os.Bundle;

/**
 * Keypad dialog for a glucose value, a whole number from 20 to 600 ㎎/㎗. Same extras and result
 * as DialogSetInteger, whose layout dialog_set_blood it shares: ID_VALUE (shown as hint) and
 * ID_TITLE in, ID_VALUE out with RESULT_OK.
 */
public class DialogSetBlood extends DialogSetInteger {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		nMinValue = 20;
		nMaxValue = 600;
		super.onCreate(savedInstanceState);
	}
}
