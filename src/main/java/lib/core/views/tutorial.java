/*
 * Shows a swipeable tutorial: an intro page, one image page per pair of raw resource ids, and an
 * empty trailing page that closes the activity when reached. Callers launch it through start,
 * which encodes the id pairs as one string extra. onCreate decodes them, builds the page fragments
 * into the pages list, and hands that list to both a local adapter and PagerActivity.setup. When
 * the activity finishes, onDestroy passes the "cb" name to NetUtils.callStaticByName and opens the
 * activity named by "act".
 */
package lib.core.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import support.lib.core.NetUtils;
import s.lib.core.pager.FragmentListAdapter;
import s.lib.core.pager.PagerActivity;
import s.lib.core.pager.TutorialPageFragment;

public class tutorial extends PagerActivity {

	FragmentListAdapter adapter;
	ViewPager pager;
	List pages = new Vector();
	EasyView root;
	String callback = "";
	String targetClass = "";

	
	// parses "[a, b]||[c, d]" into int pairs
	private static int[][] parseIds(String data) {

		// Without a "||" separator the whole string is one pair. A null string gives an empty
		// array, and an empty string gives one null entry that onCreate skips. Numbers must be
		// separated by a comma and one space, as Arrays.toString writes them, or parseInt throws.
		String[] pairs = {data};
		if (data != null && data.indexOf("||") != -1) {
			pairs = data.split("\\|\\|");
		}

		int result[][] = new int[(data == null ? 0 : pairs.length)][];
		for (int i = 0; i < result.length; i++) {
			if (pairs[i] != null && !pairs[i].equals("")) {
				String numbers[] = pairs[i].replace("[", "").replace("]", "").split(", ");

				result[i] = new int[numbers.length];
				for (int j = 0; j < numbers.length; j++) {
					result[i][j] = Integer.parseInt(numbers[j]);

				}

			}

		}

		return result;

	}

	private static String joinIds(int[][] pairs) {
		String result = "";

		// For {{1, 2}, {3, 4}} this builds "[1, 2]||[3, 4]", the format parseIds reads back.
		for (int i = 0; i < pairs.length; i++) {
			if (i != 0) {
				result += "||";
			}

			result += Arrays.toString(pairs[i]);

		}

		return result;
	}

	public static void start(Context parent, String onFinishCbName, int resourceIdList[][]) {
		Intent intent = new Intent(parent, tutorial.class);
		// The name given here is stored under "act", which onCreate reads as the target activity
		// class.
		intent.putExtra("ids", joinIds(resourceIdList));
		intent.putExtra("act", onFinishCbName);
		parent.startActivity(intent);
	}

	public static void start(Context parent, int resourceIdList[][]) {
		Intent intent = new Intent(parent, tutorial.class);
		intent.putExtra("ids", joinIds(resourceIdList));
		parent.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.root = new EasyView(new RelativeLayout(this), 0).width(ViewGroup.LayoutParams.FILL_PARENT).height(
				ViewGroup.LayoutParams.FILL_PARENT);
		this.setContentView(root.v());


		this.pager = new ViewPager(this);
		this.pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		root.add(pager);

		Intent intent = getIntent();
		// A missing extra leaves null here, which onDestroy checks for along with the empty
		// string.
		this.callback = (intent == null ? "" : intent.getStringExtra("cb" ));
		this.targetClass = (intent == null ? "" : intent.getStringExtra("act" ));
		

		// The list must be replaced and the intro page added before any adapter is built, because
		// FragmentListAdapter keeps a reference to the list it is given.
		this.resetPages();

		final String raw = (intent == null ? "" : intent.getStringExtra("ids" ));
		final int pairs[][] = parseIds(raw);
		final int pairsLen = (pairs == null ? 0 : pairs.length);

		for (int i = 0; i < pairsLen; i++) {
			if (pairs[i] == null) {
				continue;
			}

			// Each entry needs at least two numbers: the base image id and the localized image id.
			this.addPage( pairs[i][0], pairs[i][1] );
		}

			this.addTrailingPage();
		
		this.adapter = new FragmentListAdapter(super.getSupportFragmentManager(), pages);
        this.pager.setAdapter(this.adapter);
        
        
        // setup finds the pager with findViewById(1), so this id must be set before that call.
        // Passing layout 0 keeps setup from replacing the content view built above.
        this.pager.setId(1);
		// With two pairs, the pages sit at 0 (intro), 1 and 2 (images) and 3 (trailing), so the
		// listener closes the activity at position 3.
		this.pager.setOnPageChangeListener(new PageFinishListener(this, pairsLen));
		super.setup(savedInstanceState, 0, 1, pages);
	}



	/**
	 * Runs the callback and opens the target only when the tutorial is closed, not when it is
	 * recreated for a configuration change.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isFinishing()) return;

		if (this.callback != null && !this.callback.equals("")) {
			NetUtils.callStaticByName(this, this.callback);
		}

		// opens the activity named by "act" from this package
		if (this.targetClass != null && !this.targetClass.equals("" ) ) {
			Intent intent = new Intent();
			// A target of "Main" opens the class named by this package name plus ".Main".
			intent.setComponent(new ComponentName(this.getPackageName(), this.getPackageName() + "." + this.targetClass ));
			this.startActivity(intent );

		}
	}

	void resetPages() {
		this.pages = new Vector();
		this.addPage(0, 0);
	}

	void addTrailingPage() {
		// -1 / -1 tells TutorialPageFragment to leave the page empty.
		this.addPage(-1, -1);
	}

	void addPage(int iconId, int iconLangId) {
		this.addPageFragment(iconId, iconLangId, "");
	}

	void addPageFragment(int id, int idLang, String title) {

		Bundle args = new Bundle();
		
		// TutorialPageFragment reads these two arguments to choose between the intro, image and
		// empty page.
		args.putInt("id", id);
	    args.putInt("idLang", idLang);
	    
	    
	    final Fragment fragment = Fragment.instantiate(this, TutorialPageFragment.class.getName());
	    fragment.setArguments(args);
	    
		pages.add( fragment );
	}
}
