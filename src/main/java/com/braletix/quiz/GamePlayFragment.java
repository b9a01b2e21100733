package com.braletix.quiz;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletix.common.Constants;
import com.braletix.model.GameStyle;
import com.braletix.model.Question;
import com.braletix.model.Questionnaire;
import com.braletix.model.QuestionnaireHandler;
import com.braletix.model.ThemeHandler;
import com.braletix.util.TrackerUtil;

/**
 * Fragment that presents a question to user and accepts user response
 * 
 *
 */
public class GamePlayFragment extends Fragment implements View.OnClickListener, BackListener {
	/**
	 * Tick length in milliseconds. timeLeft drops by one on each tick.
	 */
	private static int TIMER_INTERVAL = 1000;  // Timer interval in millis
	private static int SELECTED_OPTION_NONE = -1;
	private Question question = null;          // model class for a Question
	/**
	 * Seconds left for the question. It is saved and restored across recreation so the countdown
	 * resumes where it stopped.
	 */
	private int timeLeft = 10;                 // Time left for this question
	private CountDownTimer timer = null;       // counting down timer that user uses to answer question
	private GameStyle gameStyle = null;        // Contains up style structure
	private Handler handler = null;			   // Handler for showing green/red color and moving to next fragment
	/**
	 * Option 1 to 4 once the user taps, otherwise -1. It is saved so a pending answer is replayed
	 * in onResume.
	 */
	private int selectedOption = SELECTED_OPTION_NONE;
	/**
	 * 
	 * @param context
	 *            : context used to pick the next question
	 * @param category
	 *            : category of the question to pick
	 * @return instance of this fragment holding the next question
	 */
	public static GamePlayFragment newInstance(Context context, String category) {
		// Extract one question from the questionaire and select that question
		Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
		// The question is drawn once, here, and stored in the arguments, so recreating the
		// fragment shows the same question instead of drawing a new one.
		Question question = questionnaire.getNextQuestion(context, false, category);

		GamePlayFragment fragment = new GamePlayFragment();
		Bundle args = new Bundle();
		args.putParcelable(Constants.ARG_KEY_QUESTION, question);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Needs question, so it must run after the arguments are read.
	 */
	private void initGameStyle() {
		gameStyle = ThemeHandler.getGameStyle();
		ThemeHandler.setGameStyle(gameStyle, question.getCategory());
	}

	/**
	 * Sets the content in the views
	 * @param view : the Fragment view
	 * @param question : the question for which views are set
	 */
	private void initGameContent(View view, Question question) {
		// The question must have at least four options, one for each view.
		ViewGroup root = (ViewGroup) view.findViewById(R.id.root);
		int backgroundColor = gameStyle.getBackgroundColor();
		int color = getResources().getColor(backgroundColor);
		root.setBackgroundColor(color);

		ImageView bgImageView = (ImageView) view.findViewById(R.id.category_bg);
		bgImageView.setImageResource(gameStyle.getCategoryBackgroundResID());

		ImageView imageView = (ImageView) view.findViewById(R.id.category_icon);
		imageView.setImageResource(gameStyle.getCategoryImageResID());

		ImageView timebg = (ImageView) view.findViewById(R.id.time_bg);
		timebg.setImageResource(gameStyle.getCategoryBackgroundResID());

		TextView questionView = (TextView) view.findViewById(R.id.question);
		questionView.setText(question.getQuestion());

		TextView firstOptionView = (TextView) view.findViewById(R.id.firstOptionTV);
		firstOptionView.setText(question.getOptions()[0]);

		TextView secondOptionView = (TextView) view.findViewById(R.id.secondOptionTV);
		secondOptionView.setText(question.getOptions()[1]);

		TextView thirdOptionView = (TextView) view.findViewById(R.id.thirdOptionTV);
		thirdOptionView.setText(question.getOptions()[2]);

		TextView forthOptionView = (TextView) view.findViewById(R.id.forthOptionTV);
		forthOptionView.setText(question.getOptions()[3]);

		setClickListenersOnViews(view);
	}

	private void setClickListenersOnViews(View view) {
		LinearLayout firstOptionLayout = (LinearLayout) view.findViewById(R.id.firstOption);
		firstOptionLayout.setOnClickListener(this);
		LinearLayout secondOptionLayout = (LinearLayout) view.findViewById(R.id.secondOption);
		secondOptionLayout.setOnClickListener(this);
		LinearLayout thirdOptionLayout = (LinearLayout) view.findViewById(R.id.thirdOption);
		thirdOptionLayout.setOnClickListener(this);
		LinearLayout forthOptionLayout = (LinearLayout) view.findViewById(R.id.forthOption);
		forthOptionLayout.setOnClickListener(this);
		
		LinearLayout skipLayout=(LinearLayout)view.findViewById(R.id.skip);
		skipLayout.setOnClickListener(this);
	}

	private void initLayout(View view) {
			initGameContent(view, question);
		Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
		if (questionnaire.isPassAvailable()) {
			((LinearLayout) view.findViewById(R.id.skip)).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) view.findViewById(R.id.skip)).setVisibility(View.GONE);
		}
	}

	/**
	 * Indices are 1-based, 1 to 4. Any other value returns null.
	 */
	private ViewGroup getOptionLayout(View view, int optionIndex) {
		ViewGroup viewGroup=null;
		if (optionIndex == 1) {
			viewGroup = (ViewGroup) view.findViewById(R.id.firstOption);
		} else if (optionIndex == 2) {
			viewGroup = (ViewGroup) view.findViewById(R.id.secondOption);
		} else if (optionIndex == 3) {
			viewGroup = (ViewGroup) view.findViewById(R.id.thirdOption);
		} else if (optionIndex == 4) {
			viewGroup = (ViewGroup) view.findViewById(R.id.forthOption);
		}
		return viewGroup;
	}
	/**
	 * The correct option turns green. A different selected option also turns red. The selected
	 * option must be 1 to 4, or getOptionLayout returns null.
	 */
	private void highlightOptions(View view, int selectedOption){
		getOptionLayout(view, question.getCorrectOptionIndex()).setBackgroundResource(R.drawable.green_button);
		if(question.getCorrectOptionIndex()!=selectedOption){
			getOptionLayout(view, selectedOption).setBackgroundResource(R.drawable.red_button);
		}
	}
	
	private void scheduleTimer() {
		unScheduleTimer();

		// Create a gradually decreasing timer
		timer = new CountDownTimer((timeLeft * 1000) + 100, TIMER_INTERVAL) {
			@Override
			public void onTick(long l) {
				// The view is looked up through the activity on each tick, and the null checks
				// skip the update while the view is not there.
				TextView countDown = (TextView) getActivity().findViewById(R.id.time_countdown);
				if (countDown != null) {
					countDown.setText(String.valueOf(timeLeft));
				}
				if (countDown != null && timeLeft <=3){
					countDown.setTextColor(getResources().getColor(R.color.red));
				}
				// This decremented value is the one saved in onSaveInstanceState.
				timeLeft--;
			}

			@Override
			public void onFinish() {
				TextView countDown = (TextView) getActivity().findViewById(R.id.time_countdown);
				if (countDown != null) {
					countDown.setText(String.valueOf(timeLeft));
				}
				// When time runs out, an available pass is used automatically (status 4). Only
				// without one does the question count as timed out (status 3).
				if(QuestionnaireHandler.getQuestionnaire().isPassAvailable()){
					takePass();
				}else{
					timedOut();
				}
			}
		};
		timer.start();
	}
	/**
	 * Safe to call repeatedly. It does nothing when no timer is running.
	 */
	private void unScheduleTimer(){
		if (timer!=null){
			timer.cancel();
			timer=null;
		}
	}

	/**
	 * Stops the countdown, shows the highlights, then leaves after 1000 ms. onPause removes the
	 * pending leave, and onResume posts it again from selectedOption.
	 */
	private void userSelectedOption(int option) {
		selectedOption=option;
		// stop timer
		unScheduleTimer();
		highlightOptions(getView(), option);
		// move to next question page
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				leaveBasedOnSelection();
			}
		}, 1000);
	}
	private void leaveBasedOnSelection(){
		if (question.getCorrectOptionIndex() == selectedOption) {
			correctOptionSelected();
		} else {
			wrongOptionSelected();
		}
	}
	private void correctOptionSelected() {
		leaving();
		// Go to next question after showing final result
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.sample_content_fragment, GamePlayContinueFragment.newInstance(Questionnaire.CORRECT));
		transaction.commit();
	}

	private void wrongOptionSelected() {
		leaving();
		// Go to next question after showing final result
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.sample_content_fragment, GamePlayContinueFragment.newInstance(Questionnaire.IN_CORRECT));
		transaction.commit();
	}
	
	private void timedOut(){
		leaving();
		// Move on to show timed out
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.sample_content_fragment, GamePlayContinueFragment.newInstance(Questionnaire.TIMED_OUT));
		transaction.commit();
	}
	
	/**
	 * Consumes the pass on the questionnaire before moving on, so the next screen shows the
	 * reduced pass count.
	 */
	private void takePass(){
		QuestionnaireHandler.getQuestionnaire().takePass();
		leaving();
		// Move on to show passed
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.sample_content_fragment, GamePlayContinueFragment.newInstance(Questionnaire.TOOK_PASS));
		transaction.commit();
	}
	
	private void moveBack() {
		leaving();
		// Finish current and go to main activity fragment
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		MainActivityFragment newFragment = new MainActivityFragment();
		transaction.replace(R.id.sample_content_fragment, newFragment);
		transaction.commit();
	}
	/**
	 * Every exit path goes through here so the timer cannot fire after the fragment is replaced
	 * and the back listener does not point at a gone fragment.
	 */
	private void leaving(){
		// End the counter
		unScheduleTimer();
		// remove the listener
		((MainActivity) getActivity()).setBackListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read back the question
		question = getArguments().getParcelable(Constants.ARG_KEY_QUESTION);

		// On orientation we need to restore the time left
		if (savedInstanceState != null) {
			// Without a saved value both fall back to the Bundle default of 0, not 10 or -1. Saved
			// state always holds both because onSaveInstanceState writes them.
			timeLeft = savedInstanceState.getInt(Constants.ARG_KEY_GAME_TIME_LEFT);
			selectedOption=savedInstanceState.getInt(Constants.ARG_KEY_GAME_SELECTED_OPTION);
			// This is to restore thread based questionnaire given we were
			// actively playing the game
			Questionnaire questionnaire = savedInstanceState.getParcelable(Constants.ARG_KEY_QUESTIONNAIRE);
			if (questionnaire != null) {
				QuestionnaireHandler.initQuestionnaire(questionnaire);
			}
		}

		// Track google
		TrackerUtil.trackScreen("Game Play Screen");

		// Listen to any back pressed activity
		((MainActivity) getActivity()).setBackListener(this);

		// Inflate layout
		View view = inflater.inflate(R.layout.fragment_gameplay, container, false);

		// Init Game Style
		initGameStyle();

		// Init Views from model data
		initLayout(view);

		// A restored selection is shown again in onResume, once the view is attached
		
		return view;
	}

	/**
	 * Activity life cycle method
	 */
	@Override
	public void onResume() {
		// call parent class
		super.onResume();

		// start counting down
		if(selectedOption == SELECTED_OPTION_NONE){
			// Resumes the countdown from the remaining seconds. A restored selection is
			// re-highlighted and its delayed leave is posted again now that the view is attached.
			scheduleTimer();
		}else{
			userSelectedOption(selectedOption);
		}
	}
	@Override
	public void onPause() {
		// pause counting 
		unScheduleTimer();
		
		if (handler != null){
			// Drops a pending leaveBasedOnSelection so no fragment transaction runs while paused.
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onPause();
	}

	/**
	 * Activity life cycle method
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save the time left, so when we return we get the timer from the exact
		// place where we were
		outState.putInt(Constants.ARG_KEY_GAME_TIME_LEFT, timeLeft);
		outState.putInt(Constants.ARG_KEY_GAME_SELECTED_OPTION, selectedOption);

		// We need to freeze the state of the questionnaire as thread status and
		// other things are present in it
		Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
		if (questionnaire != null) {
			outState.putParcelable(Constants.ARG_KEY_QUESTIONNAIRE, questionnaire);
		}
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		//if no option selected yet.. then only validate
		if(selectedOption == SELECTED_OPTION_NONE){
			int id = view.getId();
			if (id == R.id.firstOption) {
				userSelectedOption(1);
			} else if (id == R.id.secondOption) {
				userSelectedOption(2);
			} else if (id == R.id.thirdOption) {
				userSelectedOption(3);
			} else if (id == R.id.forthOption) {
				userSelectedOption(4);
			} else if (id == R.id.skip && QuestionnaireHandler.getQuestionnaire().isPassAvailable()) {
				// A second tap before the replace runs finds the pass already taken
				takePass();
			}
		}
	}

	@Override
	public boolean handleBackPressed() {
		moveBack();
		return true;
	}

}
