package com.xiaomi.gamecenter.sdk.ui;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Fragment that registers with its hosting Activity to handle back events.
 */
public abstract class BackHandledFragment extends Fragment {
	protected BackHandleInterface backHandler;

	/**
	* <p>
	* Base onCreate and check whether the Activity that hosted the
	* Fragment implemented the correct interface for communication
	* with it
	*
	* @param savedInstanceState State Bundle passed to the Fragment
	* on recreation after a config change
	 *
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A host that lacks BackHandleInterface fails here in onCreate rather than later on first
		// back press.
		if(!(getActivity() instanceof BackHandleInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandleInterface");
		} else {
			this.backHandler = (BackHandleInterface) getActivity();
		}
	}

	/**
	* <p>
	* Handles a back press with fragment specific back action.
	*
	* @return boolean return true if the event was consumed by the Fragment
	*/
	abstract public boolean handleBack();

	/**
	* <p>
	* Base onStart() will notify hosting Activity that this Fragment
	* is ready to manage Back button events.
	*
	* Always call super.onStart() when overriding!
	*/
	@Override
	public void onStart() {
		super.onStart();
		// backHandler is set in onCreate, which runs before onStart. The fragment registers again
		// on every start, so the host hears from the most recently started one.
		backHandler.registerFragment(this);
	}
}
