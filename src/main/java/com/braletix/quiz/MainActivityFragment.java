/*
 * The home screen shows the stored coin count and sends three buttons to other screens, each time
 * by replacing the fragment in the same container. Play starts a fresh questionnaire and opens its
 * first question, free recharge opens its own screen, and about opens the intro. The fragment
 * never registers as a back listener.
 */
package com.braletix.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletix.model.QuestionnaireHandler;
import com.braletix.util.StorageHandler;
import com.braletix.util.TrackerUtil;

/**
 * The home screen fragment offering play, free recharge and about, and showing the stored coins.
 */
public class MainActivityFragment extends Fragment implements View.OnClickListener {

	/**
	 * Sets up the click listeners and the coin count
	 */
	private void init(View view) {
		LinearLayout play = (LinearLayout) view.findViewById(R.id.play);
		play.setOnClickListener(this);
		
		LinearLayout freeRechargeLayout=(LinearLayout)view.findViewById(R.id.freeRecharge);
		freeRechargeLayout.setOnClickListener(this);
		
		LinearLayout aboutLayout = (LinearLayout) view.findViewById(R.id.about);
		aboutLayout.setOnClickListener(this);

		// The count is read only when the view is built and is not refreshed while this view stays
		// on screen.
		TextView coins = (TextView) view.findViewById(R.id.coins_textview);
		coins.setText(String.valueOf(StorageHandler.getAmount()));
	}

	private void onPlayClick() {
		// Create a new Questionnaire and move to the first Game Play fragment
		QuestionnaireHandler.initQuestionnaire();
		String category = QuestionnaireHandler.getQuestionnaire().getNextQuestionCategory(getActivity());
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// newInstance picks the question right away, before the commit, and stores it in the new
		// fragment's arguments.
		transaction.replace(R.id.sample_content_fragment, GamePlayFragment.newInstance(getActivity(), category));
		transaction.commit();
	}
	
	private void onFreeRechargeClick(){
		// Move to free recharge page
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.sample_content_fragment,new RechargeFragment());
		transaction.commit();
	}
	private void onIntroClick(){
		// Move to Intro page
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.sample_content_fragment, new IntroFragment());
		transaction.commit();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate layout
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		init(view);

		// Track google
		TrackerUtil.trackScreen("Home Screen");

		return view;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.play) {
			onPlayClick();
		} else if (id == R.id.freeRecharge) {
			onFreeRechargeClick();
		}else if (id == R.id.about) {
			onIntroClick();
		}
	}
}
