/*
 * Holds one shared Questionnaire in a static field: start a fresh one or adopt a given one, read
 * it, and drop it with clear.
 */
package com.braletix.model;

public class QuestionnaireHandler {
	private static Questionnaire questionnaire = null;

	public static void initQuestionnaire() {
		questionnaire = new Questionnaire();
	}

	public static void initQuestionnaire(Questionnaire questionnaire) {
		QuestionnaireHandler.questionnaire = questionnaire;
	}

	public static Questionnaire getQuestionnaire() {
		return questionnaire;
	}

	public static void clear() {
		questionnaire = null;
	}
}
