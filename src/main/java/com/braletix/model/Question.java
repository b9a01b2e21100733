/*
 * Holds one quiz question with its category, level, option texts and correct option, and carries
 * it between components as a Parcelable. writeToParcel writes the five fields in a fixed order,
 * and CREATOR rebuilds the object through the package-private Parcel constructor, which reads them
 * back in that same order. Only getters follow, so nothing in the class changes the fields after
 * construction.
 */
package com.braletix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question with its four options; correctOptionIndex is 1-based, 1 to 4.
 */
public class Question implements Parcelable {
	private String question;
	private String category;
	private int level;
	private String[] options;
	private int correctOptionIndex;

	public Question(String question, String category, int level, String[] options, int correctOptionIndex) {
		this.question = question;
		this.category = category;
		this.level = level;
		// The array is kept as passed and not copied, so later changes by the caller show through
		// getOptions.
		this.options = options;
		this.correctOptionIndex = correctOptionIndex;
	}

	/**
	 * Read order must match writeToParcel.
	 */
	Question(Parcel in) {
		question = in.readString();
		category = in.readString();
		level = in.readInt();
		// createStringArray pairs with writeStringArray and gives back null if a null array was
		// written.
		options = in.createStringArray();
		correctOptionIndex = in.readInt();
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(question);
		dest.writeString(category);
		dest.writeInt(level);
		dest.writeStringArray(options);
		dest.writeInt(correctOptionIndex);
	}

	public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel in) {
			return new Question(in);
		}

		@Override
		public Question[] newArray(int size) {
			// The framework fills this array of nulls itself.
			return new Question[size];
		}
	};

	public String getQuestion() {
		return question;
	}

	public String getCategory() {
		return category;
	}

	public int getLevel() {
		return level;
	}

	public String[] getOptions() {
		return options;
	}

	public int getCorrectOptionIndex() {
		return correctOptionIndex;
	}
}
