/*
 * Base fragment that inflates a layout into its public view field and keeps a weak reference to
 * the activity behind that view. resolveActivity refreshes that reference on demand, and the find
 * methods look up children of the inflated view.
 */
package s.lib.core.pager;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class ViewFragment extends Fragment {
	public View view = null;
	private WeakReference activityRef = null;

	public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layout) {
		if (container == null) {
			// With no container the view stays null, and findView would then throw a
			// NullPointerException.
			return;
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	          StrictMode.setThreadPolicy(policy);
	    }
		
		view = inflater.inflate(layout, container, false);
		// The cast requires the inflater's context to be an Activity. Holding it weakly lets the
		// activity be collected even while this fragment still refers to it.
		activityRef = new WeakReference((Activity)view.getContext());
    }

	/**
	 * Rebuilds the reference on every call. When isVisible() is true the activity comes from the context
	 * of getView(), which must be non-null. Otherwise it comes from getActivity().
	 */
	public Activity resolveActivity() {
		if (this.isVisible()) {
			if (this.getView() == null) {
				throw new IllegalStateException("...");
			}

			activityRef = new WeakReference((Activity)this.getView().getContext());

		} else {
			activityRef = new WeakReference(this.getActivity());
		}

		return (Activity)activityRef.get();
	}


	public View findView(int id) {
		return view.findViewById(id);
	}

	public View findViewTyped(Class type, int id) {
		return view.findViewById(id);
	}

}
