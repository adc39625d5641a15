/*
 * Builds its content in code, a FrameLayout given the help_fragment_layout id, and adds a new
 * FaXianFragment into it in one committed transaction. The fragment's red-point calls land in
 * showRedPoint, which only stores the flag.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * A plain host for FaXianFragment, which no screen of this version hosts: it adds the fragment as a tab
 * host would and, as FaXianFragment requires of its host, takes its red-point calls.
 */
public class FaXianHostActivity extends FragmentActivity implements FaXianFragment.ShowFaixinRedPointInterface {

	/**
	 * Stays null until the first showRedPoint call, so null tells "never called" apart from a call
	 * with false.
	 */
	Boolean redPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		// The id must be on the container before the transaction, because add finds its container
		// by this id when the commit runs.
		content.setId(R.id.help_fragment_layout);
		setContentView(content);
		getSupportFragmentManager().beginTransaction().add(R.id.help_fragment_layout, new FaXianFragment()).commit();
	}

	@Override
	public void showRedPoint(boolean show) {
		redPoint = show;
	}
}
