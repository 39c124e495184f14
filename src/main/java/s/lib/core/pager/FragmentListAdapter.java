package s.lib.core.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.al;

import java.util.List;

public class FragmentListAdapter extends al {

	/**
	 * Kept by reference, so later changes to the caller's list change what a and b return.
	 */
	private List fragments;

	public FragmentListAdapter(ae fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment a(int position) {
		// Each element must be a Fragment, or this cast throws.
		return (Fragment) this.fragments.get(position);
	}

	@Override
	public int b() {
		return this.fragments.size();
	}
}
