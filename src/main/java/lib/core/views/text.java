/*
 * TextView subclass whose chainable setters each return the same view. Every constructor runs
 * initialize, which sets a default text size of 15 sp, creates wrap_content layout params when
 * none exist, and installs a ClickRunner that runs clickAction. Clicks stay off until
 * withClickable(true) is called.
 */
package lib.core.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class text extends TextView {
	/**
	 * ClickRunner runs this on click only when it is non-null; being package-private, it is set
	 * from this package.
	 */
	Runnable clickAction = null;

	public text(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}

	public text(Context context) {
		super(context);
		this.initialize();
	}

	public text(Context context, Object text) {
		super(context);
		this.initialize();
		this.withContent(text);
	}

	public text withClickable(boolean value) {
		this.setClickable(value);
		return this;
	}
	
	public text fillWidth() {
		final ViewGroup.LayoutParams params = this.getLayoutParams();
		// Relies on the layout params that initialize always sets. A full parent width with
		// centered gravity centers the text across the parent.
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		this.setLayoutParams(params);
		this.setGravity(Gravity.CENTER);

		return this;
	}

	public text withContent(Object value) {

		if ( value != null ) {
			final String type = value.getClass().getName().toLowerCase();

				// SpannableStringBuilder is tested before String because its lowercased class name
				// also contains "string". Values matching no branch leave the text unchanged.
				if (  type.contains( "spannablestringbuilder" )  ) {
					setText(  (  SpannableStringBuilder )  value  );

				} else

				if (  type.contains(  "string"  )  ) {
					setText(  (  CharSequence )  value  );

				} else

				if (  type.contains(  "int"  ) || type.contains( "integer" )  ) {
					// an Integer is taken as a string resource id
					setText(  (  Integer )  value  );

				}

			}

		return this;
	}

	public text bold() {
		this.setTypeface(null, Typeface.BOLD);
		return this;
	}

	public text withTextSize(float value) {
		this.setTextSize(value);
		return this;
	}

	public text withTextColor(int value) {
		this.setTextColor(value);
		return this;
	}

	private void initialize() {
		ViewGroup.LayoutParams params = this.getLayoutParams();

		if (params == null) {
			params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);

		}

		this.setTextSize(15.0f);
		this.setLayoutParams(params);
		// setOnClickListener makes the view clickable, so the next line turns clickability off
		// again.
		this.setOnClickListener(new ClickRunner(this));
		this.withClickable(false);
	}

}
