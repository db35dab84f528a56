/*
 * Single callback that hands the implementer a RecordFragment instance.
 */
package app.ui.callbacks2;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public interface RecordFragmentCallback {

	void onRecordAttached(RecordFragment fragment);
}
