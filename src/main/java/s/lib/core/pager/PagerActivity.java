/*
 * Base activity that wires a ViewPager to a FragmentListAdapter over a caller's fragment list.
 * Subclasses call setup from onCreate, either letting it set the layout or having already set
 * their own content view.
 */
package s.lib.core.pager;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.List;

public abstract class PagerActivity extends FragmentActivity {
	private FragmentListAdapter adapter;
	private ViewPager pager;
	private boolean enabled = true;

	protected void setup(Bundle savedInstanceState, int layout, int viewpager, List fragments) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
	          // Permits every operation under the calling thread's StrictMode policy, including
	          // disk and network access on the main thread. It is applied only from API level 9,
	          // where StrictMode exists.
	          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	          StrictMode.setThreadPolicy(policy);
	    }
		
		// a layout of 0 means the subclass has already created and set its content view
		if (layout != 0) {
			 super.onCreate(savedInstanceState);
			 super.setContentView(layout);
		}
	        this.adapter = new FragmentListAdapter(super.getSupportFragmentManager(), fragments);
	        // viewpager must be the id of a ViewPager in the current content view, or the cast or
	        // setAdapter fails.
	        this.pager = (ViewPager)super.findViewById(viewpager);
	        this.pager.setAdapter(this.adapter);
	}
	
	/**
	 * Workaround for Bug 19917
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		 // A fixed key and value are written before the superclass saves its state, so the bundle
		 // holds at least this entry.
		 outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
		 "WORKAROUND_FOR_BUG_19917_VALUE");
		 super.onSaveInstanceState(outState);
	}
}
