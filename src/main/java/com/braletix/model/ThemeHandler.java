/*
 * Keeps one shared GameStyle, created empty on first request, and repaints a style for a category
 * by setting its background color, font color, category background and category image from app
 * resources. Category names match ignoring case, and bollywood and hollywood share one look. Every
 * branch uses the same dark grey font. clear drops the shared style, so the next getGameStyle
 * creates one with all fields 0.
 */
package com.braletix.model;

import com.braletix.quiz.R;

public class ThemeHandler {
	private static GameStyle gameStyle = null;

	/**
	 * Synchronized so that two first callers cannot each create a separate style.
	 */
	public synchronized static GameStyle getGameStyle() {
		if (gameStyle == null) {
			gameStyle = new GameStyle();
		}

		return gameStyle;
	}

	/**
	 * Changes the given style in place, so passing the shared one from getGameStyle updates what
	 * every holder sees. category must not be null, since equalsIgnoreCase is called on it. A name
	 * that matches no branch leaves the style unchanged, and the background drawable is never set
	 * here.
	 */
	public static void setGameStyle(GameStyle gameStyle, String category) {
		if (category.equalsIgnoreCase("bollywood") || category.equalsIgnoreCase("hollywood")) {
			gameStyle.setBackgroundColor(R.color.category_bg_hollywood);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_hollywood);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_hollywood);

		} else if (category.equalsIgnoreCase("mythology")) {
			gameStyle.setBackgroundColor(R.color.category_bg_mythology);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_mythology);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_mythology);

		} else if (category.equalsIgnoreCase("maths")) {
			gameStyle.setBackgroundColor(R.color.category_bg_maths);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_maths);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_maths);

		} else if (category.equalsIgnoreCase("sports")) {
			gameStyle.setBackgroundColor(R.color.category_bg_sports);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_sports);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_sports);

		} else if (category.equalsIgnoreCase("social studies")) {
			gameStyle.setBackgroundColor(R.color.category_bg_social_studies);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_socialstudies);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_socialstudies);

		} else if (category.equalsIgnoreCase("history")) {
			gameStyle.setBackgroundColor(R.color.category_bg_history);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_history);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_history);

		} else if (category.equalsIgnoreCase("english")) {
			gameStyle.setBackgroundColor(R.color.category_bg_english);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_english);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_english);

		} else if (category.equalsIgnoreCase("geography")) {
			gameStyle.setBackgroundColor(R.color.category_bg_geography);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_geography);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_geography);

		} else if (category.equalsIgnoreCase("business")) {
			gameStyle.setBackgroundColor(R.color.category_bg_business);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_business);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_business);

		} else if (category.equalsIgnoreCase("literature")) {
			gameStyle.setBackgroundColor(R.color.category_bg_literature);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_literature);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_literature);

		} else if (category.equalsIgnoreCase("gk")) {
			gameStyle.setBackgroundColor(R.color.category_bg_gk);
			gameStyle.setFontColor(R.color.dark_grey);
			gameStyle.setCategoryBackgroundResID(R.drawable.category_bg_gk);
			gameStyle.setCategoryImageResID(R.drawable.category_icon_gk);

		}

	}

	public static void clear() {
		gameStyle = null;
	}
}
