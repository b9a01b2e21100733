package com.braletix.quiz;

/**
 * BackListener lets Activity to decide what to do when a back button is pressed. 
 *
 */
public interface BackListener {
	
	/**
	 * This method is called when someone presses on back button.
	 * @return true if the back press was handled and no further processing is required, otherwise false
	 */
	public boolean handleBackPressed();
}
