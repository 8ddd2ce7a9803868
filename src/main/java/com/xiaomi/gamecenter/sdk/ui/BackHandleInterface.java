package com.xiaomi.gamecenter.sdk.ui;

/**
 * Interface for communication with the hosting Activity
 */
public interface BackHandleInterface {
	/**
	* Each Fragment that casts it's hosting Activity to this 
	* type should notify the Activity that it is a potential 
	* target for back events
	*
	* @param backHandledFragment
	*            the Fragment that wants to handle back events
	*/
	void registerFragment(BackHandledFragment backHandledFragment);
}
