/*
 * String keys, one per piece of game state: the questionnaire, the current question, its status,
 * time left and the selected option.
 */
package com.braletix.common;

public class Constants {
	public final static String ARG_KEY_QUESTIONNAIRE = "questionnaire";
	public final static String ARG_KEY_QUESTION = "question";
	public final static String ARG_KEY_QUESTION_STATUS = "question_status";
	public final static String ARG_KEY_GAME_TIME_LEFT = "time_left";
	public final static String ARG_KEY_GAME_SELECTED_OPTION = "selected_option";
}
