/*
 * A bottom sheet offering change password and log out. It inflates its layout, binds it with
 * ButterKnife and keeps the host as its listener; the generated binding turns taps into calls on
 * that listener.
 */
package sandbox.art.sandbox.activities.fragments.authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sandbox.art.sandboyksksb.R;

/** A simple {@link c_2} subclass. */
public class EditAccountFragment extends BottomSheetDialogFragment {

	/**
	 * Non-null only between onAttach and onDetach; the binding's click handlers call it directly.
	 */
	public EditAccountListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_auth_edit_account, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement EditAccountListener, or attaching throws.
		if (context instanceof EditAccountListener)
			listener = (EditAccountListener)context;
		else throw new RuntimeException(context.toString()
				+ " must implement OnFragmentEditAccountListener");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	public interface EditAccountListener {
		void onChangePassword();
		void onLogout();
	}
}
