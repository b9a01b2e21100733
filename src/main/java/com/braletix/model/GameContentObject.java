package com.braletix.model;

import java.util.Vector;

/**
 * Holds one category's questions per level.
 */
public class GameContentObject {
	private Vector<Question> level_1 = null;
	private Vector<Question> level_2 = null;

	public void setLevel_1(Vector<Question> level_1) {
		this.level_1 = level_1;
	}

	public void setLevel_2(Vector<Question> level_2) {
		this.level_2 = level_2;
	}

	/**
	 * True means level is null or has no questions; any level other than 1 is treated as level 2.
	 */
	public boolean isLevelContentEmpty(int level) {
		boolean isEmpty = false;

		if (level == 1) {
			if (level_1 == null || level_1.size() == 0)
				isEmpty = true;
		} else if (level_2 == null || level_2.size() == 0)
			isEmpty = true;

		return isEmpty;
	}

	/**
	 * An empty or missing level 2 falls back to level 1, so level 2 play keeps going on level 1
	 * questions.
	 */
	public Vector<Question> getContent(int level) {
		return level == 1 ? level_1 : (level_2 == null || level_2.size() == 0) ? level_1 : level_2;
	}
}
