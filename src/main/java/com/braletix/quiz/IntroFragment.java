/*
 * Shows an introduction screen where the start button and the device back button both lead to the
 * home screen. On creation it registers with MainActivity as the back listener and records in
 * storage that the intro has been shown.
 */
package com.braletix.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braletix.util.StorageHandler;
import com.braletix.util.TrackerUtil;

/**
 * Intro fragment for the game. This can be viewed at any time in the game
 * 
 *
 */
public class IntroFragment extends Fragment implements View.OnClickListener, BackListener {

	private void init(View view) {
		LinearLayout start = (LinearLayout) view.findViewById(R.id.start);
		start.setOnClickListener(this);
	}

	private void onStartClick() {
		moveToHomeScreen();
	}

	private void moveBack() {
		moveToHomeScreen();
	}

	/**
	 * The listener is cleared before the replace so MainActivity stops routing back presses to
	 * this fragment once it has gone.
	 */
	private void moveToHomeScreen() {
		((MainActivity) getActivity()).setBackListener(null);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.sample_content_fragment, new MainActivityFragment());
		transaction.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainActivity) getActivity()).setBackListener(this);

		// Inflate layout
		View view = inflater.inflate(R.layout.fragment_intro, container, false);
		init(view);

		// Track google
		TrackerUtil.trackScreen("Introduction Screen");

		// The flag is saved every time the view is built, including when the user opens the intro
		// again from the home screen's about button.
		StorageHandler.saveIntroShownOnce(getActivity(), true);
		return view;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.start) {
			onStartClick();
		}
	}

	@Override
	public boolean handleBackPressed() {
		moveBack();
		return true;
	}
}
