package com.braletix.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.braletix.model.GameContentHandler;
import com.braletix.model.QuestionnaireHandler;
import com.braletix.model.ThemeHandler;
import com.braletix.util.StorageHandler;
import com.braletix.util.TrackerUtil;

/**
 * The app's start. Hosts one fragment at a time in sample_content_fragment and hands back presses
 * to the fragment that set itself as BackListener.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * While null, Back always gets the activity's default handling.
	 */
	private BackListener backListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run before isIntroShownOnce below, which reads stored values.
		StorageHandler.init(this);
		TrackerUtil.getTracker(this);
		// Starts loading questions in the background
		GameContentHandler.getGameContentHandler(this);
		// false schedules only when the stored flag says no alarm exists yet, so a later start
		// adds none.
		NotificationPublisher.scheduleAlarmForNotifications(this, false);

		// After a recreation the fragment manager restores the fragment that was shown
		if (savedInstanceState == null) {
			Fragment fragment = StorageHandler.isIntroShownOnce() ? new MainActivityFragment() : new IntroFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.sample_content_fragment, fragment);
			transaction.commit();
		}
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	@Override
	public void onBackPressed() {
		// true means the listener consumed the press; false falls through to the default, which
		// can leave the app.
		if (backListener == null || !backListener.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Only a real exit clears shared state; a rotation also destroys the activity but must
		// keep the loaded questions.
		if (isFinishing()) {
			GameContentHandler.cleanUp(this);
			ThemeHandler.clear();
			QuestionnaireHandler.clear();
		}
		super.onDestroy();
	}
}
