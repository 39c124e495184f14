/*
 * Builds one tutorial page from its "id" and "idLang" arguments. 0 / 0 gives the intro page and -1
 * / -1 the empty trailing page. Any other pair gives two stacked images decoded from raw
 * resources. The skip button's click reaches onClick, which finishes the host activity so that the
 * tutorial's onDestroy handling runs.
 */
package s.lib.core.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import support.lib.core.BitmapUtils;
import support.lib.core.LayoutRes;
import support.lib.core.StringRes;
import lib.core.views.EasyView;
import lib.core.views.text;

public class TutorialPageFragment extends Fragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container nothing is inflated, and null is returned.
		RelativeLayout view = (container == null ? null : (RelativeLayout)inflater.inflate(LayoutRes.activity_tut, container, false));

		// ids of -1 / -1 mark the empty trailing page
		if (container != null && (getArguments().getInt("id") != -1 || getArguments().getInt("idLang") != -1)) {

		// Reached unless both ids are -1, so a pair such as -1 / 5 still passes the check above.
		if (getArguments().getInt("id") == 0 && getArguments().getInt("idLang") == 0) {

			// intro page: title, swipe hint and skip button
			EasyView square = new EasyView(view)
				.width(ViewGroup.LayoutParams.FILL_PARENT)
				.height(ViewGroup.LayoutParams.FILL_PARENT)
				.padding(50);


			square.add(new EasyView(
				new text(container.getContext(), getString(StringRes.tut))
					.bold()
					.withTextSize(30)
			).center(true, false));

			square.add(new EasyView(
				new text(container.getContext(), getString(StringRes.tutswipe))
					.withTextSize(12)
			).center());

			Button skipBtn = new Button(container.getContext());
			skipBtn.setText(StringRes.tutskip);
			square.add(new EasyView(skipBtn)
				.click(this)
				.bottom()
				.center(true, false)
			);


		}else

		if (getActivity() != null) {
			// Image pages are built only when getActivity() is non-null; otherwise the inflated layout is
			// returned empty.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			
	        // The display size is passed to BitmapUtils.decodeScaled as the target size for both
	        // images.
	        int height = displaymetrics.heightPixels;
	        int width = displaymetrics.widthPixels;

			// image page: base image with its localized image on top
			EasyView imgView = new EasyView(new ImageView(container.getContext())).width(320).height(455).center();
			((ImageView)imgView.v()).setImageBitmap(BitmapUtils.decodeScaled(getActivity().getResources().openRawResource(getArguments().getInt("id")), width, height));
			view.addView(imgView.v());

			EasyView imgViewLang = new EasyView(new ImageView(container.getContext())).width(320).height(455).center();
			((ImageView)imgViewLang.v()).setImageBitmap(BitmapUtils.decodeScaled(getActivity().getResources().openRawResource(getArguments().getInt("idLang")), width, height));
			view.addView(imgViewLang.v());


		}
		}

		return view;
    }





	@Override
	public void onClick(View v) {
		// getActivity() must be non-null here. Finishing makes isFinishing() true, so
		// tutorial.onDestroy runs its callback and opens its target.
		getActivity().finish();
	}
}
