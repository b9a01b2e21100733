/*
 * Tracks one game's progress (question count, level, coins and passes left) and can be written to
 * and rebuilt from an Android Parcel. getNextQuestion advances the count and level unless a pass
 * was taken, then asks the shared GameContentHandler for a question of that level in the given
 * category. computeCoins only returns a new total; callers store it with setCoins.
 */
package com.braletix.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class Questionnaire implements Parcelable {

	public static final int CORRECT = 1;
	public static final int IN_CORRECT = 2;
	public static final int TIMED_OUT = 3;
	public static final int TOOK_PASS = 4;

	private static final int LEVEL_1 = 1;
	private static final int LEVEL_2 = 2;

	private int questionNumber = 0;
	private int level = LEVEL_1;
	private int coins = 0;
	private int passesLeft = 1;

	Questionnaire() {
	}

	/**
	 * Read order must match writeToParcel.
	 */
	Questionnaire(Parcel in) {
		questionNumber = in.readInt();
		level = in.readInt();
		coins = in.readInt();
		passesLeft = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(questionNumber);
		dest.writeInt(level);
		dest.writeInt(coins);
		dest.writeInt(passesLeft);
	}

	public static final Parcelable.Creator<Questionnaire> CREATOR = new Parcelable.Creator<Questionnaire>() {
		@Override
		public Questionnaire createFromParcel(Parcel in) {
			return new Questionnaire(in);
		}

		@Override
		public Questionnaire[] newArray(int size) {
			return new Questionnaire[size];
		}
	};

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getPassesLeft() {
		return passesLeft;
	}

	public boolean isPassAvailable() {
		return passesLeft > 0;
	}

	/**
	 * Has no lower bound; callers check isPassAvailable first.
	 */
	public void takePass() {
		passesLeft--;
	}

	/**
	 * From 0 coins, only a correct answer scores, giving 1. Otherwise, with 10 coins: correct
	 * gives 20, incorrect or timed out 10/4 = 2, a pass 10/2 = 5. An unknown status gives 0.
	 */
	public int computeCoins(int questionStatus) {
		int newScore = 0;

		if (coins == 0) {
			if (questionStatus == CORRECT) {
				newScore = 1;
			} else if (questionStatus == IN_CORRECT) {
				newScore = 0;
			} else if (questionStatus == TIMED_OUT) {
				newScore = 0;
			} else if (questionStatus == TOOK_PASS) {
				newScore = 0;
			}
		} else {
			if (questionStatus == CORRECT) {
				newScore = coins * 2;
			} else if (questionStatus == IN_CORRECT) {
				newScore = coins / 4;
			} else if (questionStatus == TIMED_OUT) {
				newScore = coins / 4;
			} else if (questionStatus == TOOK_PASS) {
				newScore = coins / 2;
			}
		}
		return newScore;
	}

	public String getNextQuestionCategory(Context context) {
		GameContentHandler gameContentHandler = GameContentHandler.getGameContentHandler(context);
		return gameContentHandler.getNextQuestionCategory();
	}

	/**
	 * A pass keeps the question number and level and only fetches another question.
	 */
	public Question getNextQuestion(Context context, boolean pass, String category) {
		if (!pass) {
			questionNumber++;
			adjustLevel();
		}

		return generateQuestion(level, category, context);
	}

	private Question generateQuestion(int level, String category, Context context) {
		GameContentHandler gameContentHandler = GameContentHandler.getGameContentHandler(context);
		return gameContentHandler.getGameObject(context, level, category);
	}

	/**
	 * Uses the coins held before this question: 256 stays at level 1, while 512 moves to level 2.
	 */
	private void adjustLevel() {
		if (coins < 400)
			level = LEVEL_1;
		else
			level = LEVEL_2;
	}
}
