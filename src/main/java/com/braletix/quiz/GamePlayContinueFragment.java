package com.braletix.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletix.common.CommonUtil;
import com.braletix.common.Constants;
import com.braletix.model.GameStyle;
import com.braletix.model.Questionnaire;
import com.braletix.model.QuestionnaireHandler;
import com.braletix.model.ThemeHandler;
import com.braletix.util.StorageHandler;
import com.braletix.util.TrackerUtil;

/**
 * This is the fragment which is used after user submitted the response. It tells the user if his answer was correct or wrong
 * 
 *
 */
public class GamePlayContinueFragment extends Fragment implements View.OnClickListener, BackListener {

	// private members
	private GameStyle gameStyle = null;
	/**
	 * Set in setContent and read by initGameStyle, so setContent must run first.
	 */
	private String nextQuestionCategory = null;
	private int questionStatus = 0;
	/**
	 * Coins before this answer was scored. It is only stored here and never shown.
	 */
	private int lastCoins = 0;
	/**
	 * Coins after scoring this status. They reach the questionnaire only when the user picks next
	 * question, or sum up and then "Yes".
	 */
	private int latestCoins = 0;

	/**
	 * Factory method to create new instance of this fragment
	 * 
	 * @param status
	 *            result of the question: 1 correct, 2 incorrect, 3 timed out, 4 pass
	 * @return instance of this fragment
	 */
	public static GamePlayContinueFragment newInstance(int status) {
		// The status goes into the arguments so it is still there when the fragment is recreated.
		GamePlayContinueFragment fragment = new GamePlayContinueFragment();
		Bundle args = new Bundle();
		args.putInt(Constants.ARG_KEY_QUESTION_STATUS, status);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Depends on nextQuestionCategory, so it must run after setContent.
	 */
	private void initGameStyle() {
		gameStyle = ThemeHandler.getGameStyle();
		ThemeHandler.setGameStyle(gameStyle, nextQuestionCategory);
	}

	/**
	 * Calls computeCoins again each time the view is created, including after a rotation.
	 */
	public void setContent(int status) {
		this.questionStatus = status;
		Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
		lastCoins = questionnaire.getCoins();
		latestCoins = questionnaire.computeCoins(status);
		nextQuestionCategory = questionnaire.getNextQuestionCategory(getActivity());
	}

	private void initViewContent(View view) {
		LinearLayout status_layout = (LinearLayout) view.findViewById(R.id.status_layout);
		TextView status_tv = (TextView) view.findViewById(R.id.status_tv);
		TextView points_tv = (TextView) view.findViewById(R.id.points_tv);
		ImageView status_image = (ImageView) view.findViewById(R.id.status_image);
		if (questionStatus == Questionnaire.CORRECT) {
			status_layout.setBackgroundResource(R.drawable.green_rectangle);
			status_tv.setText(getString(R.string.correct));
			status_image.setImageResource(R.drawable.check);
		} else if (questionStatus == Questionnaire.IN_CORRECT) {
			status_layout.setBackgroundResource(R.drawable.red_rectangle);
			status_tv.setText(getString(R.string.incorrect));
			status_image.setImageResource(R.drawable.close);
		} else if (questionStatus == Questionnaire.TIMED_OUT) {
			status_layout.setBackgroundResource(R.drawable.red_rectangle);
			status_tv.setText(getString(R.string.timed_out));
			status_image.setImageResource(R.drawable.timer_off);
		} else if (questionStatus == Questionnaire.TOOK_PASS) {
			status_layout.setBackgroundResource(R.drawable.red_rectangle);
			status_tv.setText(getString(R.string.took_pass));
			status_image.setImageResource(R.drawable.arrow);
		}
		points_tv.setText(String.valueOf(latestCoins));

		ViewGroup nextQuestionLayout = (ViewGroup) view.findViewById(R.id.nextQuestionLayout);

		ImageView bgImageView = (ImageView) view.findViewById(R.id.category_bg);
		bgImageView.setImageResource(gameStyle.getCategoryBackgroundResID());

		ImageView imageView = (ImageView) view.findViewById(R.id.category_icon);
		imageView.setImageResource(gameStyle.getCategoryImageResID());
		
		TextView passTV =(TextView)view.findViewById(R.id.passes_left);
		passTV.setText(String.valueOf(QuestionnaireHandler.getQuestionnaire().getPassesLeft()));

		LinearLayout nextQuestion = (LinearLayout) view.findViewById(R.id.nextQuestion);
		nextQuestion.setOnClickListener(this);
		LinearLayout finish = (LinearLayout) view.findViewById(R.id.sumUp);
		finish.setOnClickListener(this);
	}

	/**
	 * Only a wrong answer (2) and a time out (3) vibrate. Correct (1) and pass (4) stay silent.
	 */
	private void actBasedOnStatus() {
		if (questionStatus == Questionnaire.CORRECT) {
			// Nothing to do at this stage
		} else if (questionStatus == Questionnaire.IN_CORRECT) {
			CommonUtil.vibrate(getActivity());
		} else if (questionStatus == Questionnaire.TIMED_OUT) {
			CommonUtil.vibrate(getActivity());
		} else if (questionStatus == Questionnaire.TOOK_PASS) {
			// Nothing to do at this stage
		}
	}

	/**
	 * Clears the back listener before the replace, so this fragment is no longer asked about back
	 * presses once it has left.
	 */
	private void actionAsNextQuestion() {
		// Set the back press by user to null
		((MainActivity) getActivity()).setBackListener(null);

		// update the questionnaire
		Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
		questionnaire.setCoins(latestCoins);

		// Go to next question
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.sample_content_fragment, GamePlayFragment.newInstance(getActivity(), nextQuestionCategory));
		transaction.commit();
	}

	/**
	 * The coins are committed and added to storage only when the user picks "Yes". Picking "No"
	 * keeps the user on this screen with nothing saved.
	 */
	private void actionAsSumUp() {
		// show confirm alert box
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getString(R.string.save_coin_confirm_message));
		alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No Action
			}
		});
		alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Update the storage handler
				Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
				questionnaire.setCoins(latestCoins);
				StorageHandler.addCoins(getActivity(), questionnaire.getCoins());

				// Finish current and go to main activity fragment
				((MainActivity) getActivity()).setBackListener(null);
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				MainActivityFragment newFragment = new MainActivityFragment();
				transaction.replace(R.id.sample_content_fragment, newFragment);
				transaction.commit();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void moveBack() {
		// Finish current and go to main activity fragment
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		MainActivityFragment newFragment = new MainActivityFragment();
		transaction.replace(R.id.sample_content_fragment, newFragment);
		transaction.commit();
	}

	/**
	 * The saved questionnaire is put back before setContent, because setContent reads the
	 * questionnaire through QuestionnaireHandler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read back the status
		int status = getArguments().getInt(Constants.ARG_KEY_QUESTION_STATUS);

		// On orientation we have nothing to initialise in terms of data. Just
		// restore that
		if (savedInstanceState != null) {
			// This is to restore thread based questionnaire given we were
			// actively playing the game
			Questionnaire questionnaire = savedInstanceState.getParcelable(Constants.ARG_KEY_QUESTIONNAIRE);
			if (questionnaire != null) {
				QuestionnaireHandler.initQuestionnaire(questionnaire);
			}
		}

		// init the content
		setContent(status);

		// Track google
		TrackerUtil.trackScreen("Game Play Continue Screen");

		// Listen to any back pressed activity
		((MainActivity) getActivity()).setBackListener(this);

		// Put inflate layout
		View view = inflater.inflate(R.layout.fragment_gameplaycontinue, container, false);

		// Init Game Style
		initGameStyle();

		// Init Views from model data
		initViewContent(view);

		// act on correct or incorrect
		actBasedOnStatus();

		return view;
	}

	/**
	 * Saves the shared questionnaire so onCreateView can restore it after the fragment is
	 * recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
		if (questionnaire != null) {
			outState.putParcelable(Constants.ARG_KEY_QUESTIONNAIRE, questionnaire);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.nextQuestion) {
			actionAsNextQuestion();
		} else if (id == R.id.sumUp) {
			actionAsSumUp();
		}
	}

	/**
	 * Always returns true, so the activity does no further back handling once this screen has gone
	 * home.
	 */
	@Override
	public boolean handleBackPressed() {
		// Stop listening to any further back actions
		((MainActivity) getActivity()).setBackListener(null);
		moveBack();
		return true;
	}

}
