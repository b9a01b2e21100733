/*
 * Holds one category's look as five int resource IDs: background color, background drawable, font
 * color, category background and category image. Fields stay 0 until set, and the package-private
 * constructors allow creation only within this package.
 */
package com.braletix.model;

public class GameStyle {
	private int backgroundColor;
	private int backgroundDrawable;
	private int fontColor;
	private int categoryBackgroundResID;
	private int categoryImageResID;

	GameStyle() {
	}

	/**
	 * Argument order matches the field order; any of them may be set later through the setters.
	 */
	GameStyle(int backgroundColor, int backgroundDrawable, int fontColor, int categoryBackgroundResID,
			int categoryImageResID) {
		this.backgroundColor = backgroundColor;
		this.backgroundDrawable = backgroundDrawable;
		this.fontColor = fontColor;
		this.categoryBackgroundResID = categoryBackgroundResID;
		this.categoryImageResID = categoryImageResID;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundDrawable(int backgroundDrawable) {
		this.backgroundDrawable = backgroundDrawable;
	}

	public void setCategoryBackgroundResID(int categoryBackgroundResID) {
		this.categoryBackgroundResID = categoryBackgroundResID;
	}

	public void setCategoryImageResID(int categoryImageResID) {
		this.categoryImageResID = categoryImageResID;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	// //////////////////// getter methods

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getBackgroundDrawable() {
		return backgroundDrawable;
	}

	public int getCategoryBackgroundResID() {
		return categoryBackgroundResID;
	}

	public int getCategoryImageResID() {
		return categoryImageResID;
	}

	public int getFontColor() {
		return fontColor;
	}

}
