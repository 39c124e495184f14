/*
 * Wraps one Android View in a fluent helper whose setters return the same wrapper, so calls can be
 * chained. Every call first reads the view through a weak reference, and most setters do nothing
 * when it is gone. Background styling goes through one shared GradientDrawable, m_d, which is
 * pushed to the view again after each change. Layout changes ask getLP for params of the parent's
 * type, edit them and call apply on the holder. Sizes go through ViewUtils scaling unless the
 * method name ends in px, and services must register a root group with addRelation before they
 * look up views by id.
 */
package lib.core.views;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class EasyView {
	// root view group registered for each service
	private static HashMap m_mapService = new HashMap();

	/**
	 * Builds the view by reflection through a constructor taking a single Context, then wraps it
	 * with colors 0 and 0, so any background the new view already has is kept. If construction
	 * fails, the stack trace is printed and m_v stays null, so every later call on this wrapper
	 * does nothing.
	 */
	public EasyView(Context context, Class clz) {
		try {
			Object obj = clz.getConstructor(new Class[] { Context.class })
					.newInstance(new Object[] { context });
			Init((View) obj, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public EasyView(View view, int startColor, int endColor) {
		Init(view, startColor, endColor);
	}

	/**
	 * Takes the view weakly, then decides what m_d holds. A view that has a background, with both
	 * colors 0, keeps that background and m_d stays null. A view with no background, or with a
	 * background that is not a GradientDrawable, gets a new top-to-bottom gradient of the two
	 * colors. An existing GradientDrawable is adopted as m_d and the passed colors are ignored, so
	 * later border and radius calls edit it in place.
	 */
	private void Init(View view, int startColor, int endColor) {
		// Set before the null check so that v() returns null for a null view and the no-op guards
		// in other methods work.
		m_v = new WeakReference(view);
		if (view == null)
			return;

		Drawable dr = view.getBackground();
		// Example: a view with a ColorDrawable background and colors 0, 0 lands here and keeps its
		// background untouched.
		if (dr != null && startColor == 0 && endColor == 0) {
			;

		} else {
			if (dr == null
					|| ((dr instanceof GradientDrawable) == false)) {
				m_d = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
								startColor, endColor });
				// UpdateDrawable reads the view through m_v, which is why m_v is assigned first.
				UpdateDrawable();
			} else {
				m_d = (GradientDrawable) dr;
			}
		}
	}

	public EasyView(View view, int backgroundColor) {
		this(view, backgroundColor, backgroundColor);
	}

	public EasyView(View view) {
		this(view, 0, 0);
	}

	public EasyView(Activity activity, int id, int startColor, int endColor) {
		this(activity.findViewById(id), startColor, endColor);
	}

	public EasyView(Activity activity, int id, int backgroundColor) {
		this(activity.findViewById(id), backgroundColor, backgroundColor);
	}

	public EasyView(Activity activity, int id) {
		this(activity.findViewById(id), 0, 0);
	}

	/**
	 * A null context wraps a null view. A Service context looks up its root group registered with
	 * addRelation, and any other context is cast to Activity. So the context must be null, a
	 * registered Service or an Activity.
	 */
	public EasyView(Context context, int id) {
		this(
				(context == null ? null
						: (context instanceof Service ? ((ViewGroup) m_mapService
								.get((Service) context)).findViewById(id)
								: ((Activity) context).findViewById(id))), 0, 0);
	}

	/**
	 * The service must already be registered through addRelation, since the lookup result is cast
	 * and searched directly.
	 */
	public EasyView(Service service, int id) {
		this(((ViewGroup) m_mapService.get(service)).findViewById(id), 0, 0);
	}

	/**
	 * Only the first group registered for a service is kept; later calls for the same service
	 * leave the map unchanged. The map holds both service and group strongly.
	 */
	public static void addRelation(Service service, ViewGroup group) {
		if (m_mapService.containsKey(service) == false) {
			m_mapService.put(service, group);
		}
	}

	public EasyView add(EasyView other) {
		return add(other.v());
	}

	/**
	 * Appends only when the wrapped view is a RelativeLayout, LinearLayout, ScrollView or
	 * HorizontalScrollView. For any other view, or when either view is null, the call changes
	 * nothing and still returns this.
	 */
	public EasyView add(View view) {
		View myView = v();
		if (myView != null && view != null) {
			if (myView instanceof RelativeLayout
					|| myView instanceof LinearLayout
					|| myView instanceof ScrollView
					|| myView instanceof HorizontalScrollView) {
				((ViewGroup) myView).addView(view);
			}
		}
		return this;
	}

	public View v() {
		return view();
	}

	/**
	 * Returns the same view as v(); the type argument is not used.
	 */
	public View v(Class type) {
		return view();
	}

	public View view() {
		// Null both when no reference was set and when the view has been garbage collected.
		return m_v == null ? null : (View) m_v.get();
	}

	/**
	 * Picks the params class by checking RelativeLayout, then LinearLayout, then AbsListView,
	 * matching either the parent type or the type the current params already have. Existing params
	 * of the right type are reused as they are. Otherwise they are copied through that class's
	 * copy constructor, which keeps width and height. Example: a view in a LinearLayout holding
	 * plain ViewGroup params gets new LinearLayout.LayoutParams(lp). Nothing is set on the view
	 * here; callers must call apply on the holder.
	 */
	public ViewParamsHolder getLP() {
		View view = v();

		// With no view, callers get 0 by 0 params, which is why width() and height() return 0 in
		// that case.
		if (view == null)
			return new ViewParamsHolder(this, null,
					new ViewGroup.LayoutParams(0, 0));

		ViewGroup.LayoutParams lp = view.getLayoutParams();

		// A view not yet added to a parent may have no params, so wrap_content on both sides is
		// used as the starting point.
		if (lp == null)
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		if ((view.getParent() instanceof RelativeLayout == false)
				&& ((lp instanceof RelativeLayout.LayoutParams) == false)) {
			if ((view.getParent() instanceof LinearLayout == false)
					&& ((lp instanceof LinearLayout.LayoutParams) == false)) {
				if ((view.getParent() instanceof AbsListView == false)
						&& ((lp instanceof AbsListView.LayoutParams) == false)) {
					return new ViewParamsHolder(this, view, lp);
				} else {
					return new ViewParamsHolder(this, view,
							(lp instanceof AbsListView.LayoutParams ? (AbsListView.LayoutParams) lp
									: new AbsListView.LayoutParams(lp)));
				}
			} else {
				return new ViewParamsHolder(this, view,
						(lp instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) lp
								: new LinearLayout.LayoutParams(lp)));
			}
		} else {
			return new ViewParamsHolder(this, view,
					(lp instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) lp
							: new RelativeLayout.LayoutParams(lp)));
		}
	}

	/**
	 * setBackground exists only from API 16, so older devices use the deprecated
	 * setBackgroundDrawable with the same drawable.
	 */
	private void UpdateDrawable() {
		View myView = v();
		if (myView != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				myView.setBackgroundDrawable(m_d);
			} else {
				myView.setBackground(m_d);

			}
		}
	}

	public EasyView layoutparams(ViewGroup.LayoutParams lp) {

		View myView = v();
		if (myView != null)
			myView.setLayoutParams(lp);

		return this;
	}

	/**
	 * Works only while the view exists. It creates an empty gradient when m_d is null, and
	 * setColor turns m_d into a solid fill, so a gradient set earlier is replaced by the single
	 * color.
	 */
	public EasyView background(int backgroundColor) {
		if (v() != null) {
			if (m_d == null)
				m_d = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP, new int[] {});

			m_d.setColor(backgroundColor);
			UpdateDrawable();
		}
		return this;
	}

	/**
	 * Always replaces m_d, even when the view is gone, so stroke and corner settings made on the
	 * old drawable are lost and must be applied again afterwards.
	 */
	public EasyView background(int startColor, int endColor) {
		m_d = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						startColor, endColor });
		UpdateDrawable();
		return this;
	}

	public EasyView activitybackground(int backgroundColor) {

		View myView = v();
		if (myView != null)
			ViewUtils.setActivityBackground(myView, backgroundColor);

		return this;
	}

	public EasyView id(int id) {

		View myView = v();
		if (myView != null)
			myView.setId(id);

		return this;
	}

	public int id() {

		View myView = v();

		return myView == null ? 0 : myView.getId();
	}

	public EasyView border(int color) {
		return border(color, 1);
	}

	/**
	 * The width is scaled with scaleHeight, and the one-argument form passes 1. m_d must already
	 * exist, either from a constructor given colors or from a background call.
	 */
	public EasyView border(int color, int pixelwidth) {
		View myView = v();
		if (myView != null) {
			final int width = ViewUtils.scaleHeight(myView.getContext(),
					pixelwidth);
			m_d.setStroke(width, color);
			UpdateDrawable();
		}
		return this;
	}

	/**
	 * The radius goes to the drawable as given, with no scaling, and m_d must already exist.
	 */
	public EasyView borderradius(float pixelradius) {
		m_d.setCornerRadius(pixelradius);
		UpdateDrawable();
		return this;
	}

	/**
	 * Left covers both left corners and right covers both right corners: borderradius(4, 8)
	 * becomes (4, 8, 8, 4).
	 */
	public EasyView borderradius(float left, float right) {

		return borderradius(left, right, right, left);

	}

	public EasyView borderradius(float leftTop, float rightTop,
			float rightBottom, float leftBottom) {
		ViewUtils.setCornerRadii(m_d, leftTop, rightTop, rightBottom, leftBottom);
		UpdateDrawable();
		return this;
	}


	public View findView(int id) {
		View view = v();

		if (view == null)
			return null;

		return view.findViewById(id);
	}

	/**
	 * Always returns a new wrapper; when the view is gone or the id is not found, it wraps null
	 * and its calls do nothing.
	 */
	public EasyView find(int id) {

		View view = v();

		return new EasyView(view == null ? null : view.findViewById(id));
	}

	public EasyView padding(int padding) {

		return padding(padding, padding, padding, padding);
	}

	/**
	 * Horizontal padding is scaled with scaleWidth and vertical padding with scaleHeight;
	 * paddingpx sets the values unchanged.
	 */
	public EasyView padding(int left, int top, int right, int bottom) {

		View view = v();

		if (view != null) {

			int l = ViewUtils.scaleWidth(view.getContext(), left);
			int r = ViewUtils.scaleWidth(view.getContext(), right);

			view.setPadding(l, ViewUtils.scaleHeight(view.getContext(), top), r,
					ViewUtils.scaleHeight(view.getContext(), bottom));
		}

		return this;
	}

	public EasyView paddingpx(int padding) {

		return paddingpx(padding, padding, padding, padding);
	}

	public EasyView paddingpx(int left, int top, int right, int bottom) {

		View view = v();

		if (view != null) {
			view.setPadding(left, top, right, bottom);
		}

		return this;
	}

	public EasyView marginpx(int margin) {
		return marginpx(margin, margin, margin, margin);
	}

	public EasyView marginpx(int left, int top, int right, int bottom) {
		return marginpx(left, top, right, bottom, false);
	}

	/**
	 * Margins are written only when doit is true, the view has no parent or the parent is a
	 * RelativeLayout; otherwise nothing changes. The params are converted to
	 * RelativeLayout.LayoutParams, and doit forces this even under other parents.
	 */
	public EasyView marginpx(int left, int top, int right, int bottom,
			boolean doit) {
		View myView = v();

		if (myView == null)
			return this;
		if (doit || myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			((RelativeLayout.LayoutParams) holder.getLayoutParams())
					.setMargins(left, top, right, bottom);
			holder.apply();
		}


		return this;
	}

	public EasyView margin(int margin) {
		return margin(margin, margin, margin, margin);
	}

	public EasyView margin(int left, int top, int right, int bottom) {
		return margin(left, top, right, bottom, false);
	}

	/**
	 * Same gate and conversion as marginpx, but left and right are scaled by width and top and
	 * bottom by height before they are set.
	 */
	public EasyView margin(int left, int top, int right, int bottom, boolean doit) {
		View myView = v();

		if (myView == null)
			return this;
		if (doit || myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			left = ViewUtils.scaleWidth(myView.getContext(), left);
			right = ViewUtils.scaleWidth(myView.getContext(), right);
			top = ViewUtils.scaleHeight(myView.getContext(), top);
			bottom = ViewUtils.scaleHeight(myView.getContext(), bottom);

			((RelativeLayout.LayoutParams) holder.getLayoutParams())
					.setMargins(left, top, right, bottom);
			holder.apply();
		}
		return this;
	}
	/**
	 * Adds the values, unscaled, to the current margins and has no doit override. Example: an
	 * existing leftMargin of 10 and left 5 give 15.
	 */
	public EasyView addmargin(int left, int top, int right, int bottom) {
		View myView = v();

		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);

			left = left
					+ ((RelativeLayout.LayoutParams) holder.params).leftMargin;
			right = right
					+ ((RelativeLayout.LayoutParams) holder.params).rightMargin;
			top = top
					+ ((RelativeLayout.LayoutParams) holder.params).topMargin;
			bottom = bottom
					+ ((RelativeLayout.LayoutParams) holder.params).bottomMargin;

			((RelativeLayout.LayoutParams) holder.getLayoutParams())
					.setMargins(left, top, right, bottom);
			holder.apply();
		}
		return this;
	}
	/**
	 * Returns 0 when the view is gone or its parent is neither absent nor a RelativeLayout.
	 * Otherwise it reads the margin from converted RelativeLayout params, as do the three getters
	 * below.
	 */
	public int marginleft() {
		View myView = v();

		if (myView != null && (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout))) {
			return ((RelativeLayout.LayoutParams) getLP().convert(
					RelativeLayout.LayoutParams.class).params).leftMargin;
		}
		return 0;
	}
	public int marginbottom() {
		View myView = v();

		if (myView != null && (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout))) {
			return ((RelativeLayout.LayoutParams) getLP().convert(
					RelativeLayout.LayoutParams.class).params).bottomMargin;
		}
		return 0;
	}
	public int marginright() {
		View myView = v();

		if (myView != null && (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout))) {
			return ((RelativeLayout.LayoutParams) getLP().convert(
					RelativeLayout.LayoutParams.class).params).rightMargin;
		}
		return 0;
	}
	public int margintop() {
		View myView = v();

		if (myView != null && (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout))) {
			return ((RelativeLayout.LayoutParams) getLP().convert(
					RelativeLayout.LayoutParams.class).params).topMargin;
		}
		return 0;
	}

	/**
	 * All three visibility checks return false for a missing view, so a missing view is neither
	 * visible, invisible nor gone.
	 */
	public boolean visible() {

		View view = v();

		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public boolean invisible() {

		View view = v();

		return view != null && view.getVisibility() == View.INVISIBLE;
	}

	public boolean gone() {

		View view = v();

		return view != null && view.getVisibility() == View.GONE;
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the view also gives up its layout space.
	 */
	public EasyView hide() {

		View view = v();

		if (view != null) {
			view.setVisibility(View.GONE);
		}

		return this;
	}

	public EasyView show() {

		View view = v();

		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		return this;
	}

	/**
	 * Both sides are scaled with scaleWidth so the result stays square even when the width and
	 * height scales differ. An ImageView also gets matching max sizes and adjustViewBounds, so its
	 * image is kept within the square.
	 */
	public EasyView squaresize(int size) {

		View myView = v();

		if (myView != null) {
			ViewParamsHolder holder = getLP();
			holder.getLayoutParams().width = ViewUtils.scaleWidth(
					myView.getContext(), size);
			holder.getLayoutParams().height = ViewUtils.scaleWidth(
					myView.getContext(), size);
			holder.apply();

			if (myView instanceof ImageView) {
				((ImageView) myView).setMaxHeight(ViewUtils.scaleWidth(
						myView.getContext(), size));
				((ImageView) myView).setMaxWidth(ViewUtils.scaleWidth(myView.getContext(),
						size));
				((ImageView) myView).setAdjustViewBounds(true);
			}
		}
		return this;
	}

	public EasyView squaresizepx(int size) {

		View myView = v();

		if (myView != null) {
			ViewParamsHolder holder = getLP();
			holder.getLayoutParams().width = size;
			holder.getLayoutParams().height = size;
			holder.apply();

			if (myView instanceof ImageView) {
				((ImageView) myView).setMaxHeight(size);
				((ImageView) myView).setMaxWidth(size);
				((ImageView) myView).setAdjustViewBounds(true);
			}
		}
		return this;
	}

	public EasyView width(int w) {
		View myView = v();

		if (myView != null) {
			ViewParamsHolder holder = getLP();
			// MATCH_PARENT and WRAP_CONTENT pass through unscaled.
			if (w != ViewGroup.LayoutParams.WRAP_CONTENT && w != ViewGroup.LayoutParams.MATCH_PARENT)
				w = ViewUtils.scaleWidth(myView.getContext(), w);
			holder.getLayoutParams().width = w;
			holder.apply();
		}
		return this;
	}

	public EasyView height(int h) {

		View myView = v();

		if (myView != null) {
			ViewParamsHolder holder = getLP();

			// As in width, the MATCH_PARENT and WRAP_CONTENT constants are passed through, and
			// other values are scaled with scaleHeight.
			if (h != ViewGroup.LayoutParams.WRAP_CONTENT && h != ViewGroup.LayoutParams.MATCH_PARENT)
				h = ViewUtils.scaleHeight(myView.getContext(), h);
			holder.getLayoutParams().height = h;
			holder.apply();
		}

		return this;
	}

	public EasyView widthpx(int w) {

		View myView = v();

		if (myView != null) {
			ViewParamsHolder holder = getLP();
			holder.getLayoutParams().width = w;
			holder.apply();
		}
		return this;
	}

	public EasyView heightpx(int h) {

		View myView = v();

		if (myView != null) {
			ViewParamsHolder holder = getLP();
			holder.getLayoutParams().height = h;
			holder.apply();
		}
		return this;
	}

	/**
	 * Returns the raw params value, so it can be the negative MATCH_PARENT or WRAP_CONTENT
	 * constants rather than a measured size, and 0 when the view is gone.
	 */
	public int width() {
		return getLP().getLayoutParams().width;
	}

	public int height() {
		return getLP().getLayoutParams().height;
	}

	/**
	 * Reverses the width scaling on the params width to give back the unscaled value; 0 when the
	 * view is gone.
	 */
	public int orgwidth() {
		View view = v();

		if (view == null)
			return 0;
		return ViewUtils.unscaleWidth(view.getContext(),
				(getLP().getLayoutParams().width));
	}

	public int orgheight() {
		View view = v();

		if (view == null)
			return 0;
		return ViewUtils.unscaleHeight(view.getContext(),
				(getLP().getLayoutParams().height));
	}

	public EasyView minwidth(int w) {

		View view = v();

		if (view != null)
			view.setMinimumWidth(ViewUtils.scaleWidth(view.getContext(), w));

		return this;
	}

	public EasyView minheight(int h) {

		View view = v();

		if (view != null)
			view.setMinimumHeight(ViewUtils.scaleHeight(view.getContext(), h));

		return this;
	}

	/**
	 * Returns this rather than a new wrapper when the view is gone; otherwise it wraps the parent,
	 * which is null for a detached view.
	 */
	public EasyView parent() {

		View view = v();
		return view == null ? this : new EasyView((View) view.getParent());
	}

	/**
	 * The view must be a ViewGroup; an index with no child wraps null.
	 */
	public EasyView child(int index) {

		View view = v();

		return view == null ? this : new EasyView(
				((ViewGroup) view).getChildAt(index));
	}

	public EasyView find(Class _class, int id) {

		View view = v();

		return view == null ? this : new EasyView(((ViewGroup) view)
				.findViewById(id));
	}

	public int childcount() {

		View view = v();

		return view == null ? 0 : ((ViewGroup) view).getChildCount();
	}

	public EasyView center() {
		return center(true, true);
	}

	/**
	 * Applies only with no parent or a RelativeLayout parent, adding the centering rules that are
	 * asked for.
	 */
	public EasyView center(boolean horizontal, boolean vertical) {
		View myView = v();

		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			if (horizontal)
				((RelativeLayout.LayoutParams) holder.getLayoutParams())
						.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (vertical)
				((RelativeLayout.LayoutParams) holder.getLayoutParams())
						.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.apply();
		}

		return this;
	}

	public EasyView removecenter() {
		return removecenter(true, true);
	}

	/**
	 * removeRule exists only from API 17, hence the check above JELLY_BEAN. Setting each rule to 0
	 * afterwards clears it on every API level.
	 */
	public EasyView removecenter(boolean horizontal, boolean vertical) {
		View myView = v();

		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				if (horizontal)
					((RelativeLayout.LayoutParams) holder.getLayoutParams())
							.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				if (vertical)
					((RelativeLayout.LayoutParams) holder.getLayoutParams())
							.removeRule(RelativeLayout.CENTER_VERTICAL);
			}
			if (horizontal)
				((RelativeLayout.LayoutParams) holder.getLayoutParams())
						.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			if (vertical)
				((RelativeLayout.LayoutParams) holder.getLayoutParams())
						.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			holder.apply();
		}
		return this;
	}

	public EasyView imageright() {
		View view = v();
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
		}
		return this;
	}

	public EasyView imageleft() {
		View view = v();
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
		}
		return this;
	}

	/**
	 * Like center, this only acts with no parent or a RelativeLayout parent, here aligning the
	 * view to the parent's right edge.
	 */
	public EasyView right() {
		View myView = v();

		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			((RelativeLayout.LayoutParams) holder.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.apply();
		}
		return this;
	}

	/**
	 * Uses the same two-step clearing as removecenter: removeRule on API 17 and up, then the rule
	 * is set to 0.
	 */
	public EasyView removeright() {
		View myView = v();

		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
				((RelativeLayout.LayoutParams) holder.getLayoutParams())
						.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			((RelativeLayout.LayoutParams) holder.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			holder.apply();
		}
		return this;
	}

	public EasyView bottom() {
		View myView = v();

		if (myView == null)
			return this;

		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			((RelativeLayout.LayoutParams) holder.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.apply();
		}


		return this;
	}

	public EasyView top() {
		View myView = v();

		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			((RelativeLayout.LayoutParams) holder.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			holder.apply();
		}

		return this;
	}


	/**
	 * Padding is saved and restored because setting a background whose drawable has its own
	 * padding can replace the view's padding.
	 */
	public EasyView backgroundattronly(int attrid) {
		View view = v();

		if (view != null) {
			int l = view.getPaddingLeft();
			int r = view.getPaddingRight();
			int t = view.getPaddingTop();
			int b = view.getPaddingBottom();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(ViewUtils.getAttrDrawable(
						view.getContext(), attrid));
				view.setPadding(l, t, r, b);
			} else {
				view.setBackground(ViewUtils.getAttrDrawable(view.getContext(),
						attrid));
				view.setPadding(l, t, r, b);
			}
		}

		return this;
	}


	public EasyView backgroundonly(Drawable drawable) {
		View view = v();

		if (view != null && drawable != null) {
			int l = view.getPaddingLeft();
			int r = view.getPaddingRight();
			int t = view.getPaddingTop();
			int b = view.getPaddingBottom();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(drawable);
				view.setPadding(l, t, r, b);
			} else {
				view.setBackground(drawable);
				view.setPadding(l, t, r, b);
			}
		}

		return this;
	}

	/**
	 * Clears the background while keeping the current padding, by the same save and restore as the
	 * other background setters.
	 */
	public EasyView resetbackgroundonly() {
		View view = v();

		if (view != null) {
			int l = view.getPaddingLeft();
			int r = view.getPaddingRight();
			int t = view.getPaddingTop();
			int b = view.getPaddingBottom();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(null);
				view.setPadding(l, t, r, b);
			} else {
				view.setBackground(null);
				view.setPadding(l, t, r, b);
			}
		}

		return this;
	}


	/**
	 * An ImageView gets the color as its image content; any other view gets it as its background.
	 */
	public EasyView imagecolor(int color) {
		View view = v();

		if (view == null)
			return this;

		ColorDrawable dr = new ColorDrawable(color);

		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(dr);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(dr);
		} else {
			view.setBackground(dr);
		}


		return this;
	}

	/**
	 * Targets the image drawable for an ImageView and the background for any other view. It
	 * detaches that drawable from the view and clears its callback, so the drawable no longer
	 * points back at the view.
	 */
	public EasyView recycleimages() {


		View view = v();

		if (view == null)
			return this;

		Drawable toRecycle = view.getBackground();

		if (view instanceof ImageView) {
			toRecycle = ((ImageView) view).getDrawable();
			((ImageView) view).setImageDrawable(null);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(null);
		} else {
			view.setBackground(null);
		}

		if (toRecycle != null)
			toRecycle.setCallback(null);


		return this;
	}

	/**
	 * An ImageView takes the resource as its image. Any other view takes it as its background,
	 * with the padding kept as it was.
	 */
	public EasyView image(int resid) {
		View view = v();

		if (view != null) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(resid);
			} else {
				int l = view.getPaddingLeft();
				int r = view.getPaddingRight();
				int t = view.getPaddingTop();
				int b = view.getPaddingBottom();

				view.setBackgroundResource(resid);

				view.setPadding(l, t, r, b);

			}
		}

		return this;
	}

	/**
	 * A null bitmap changes nothing. For views other than ImageView, the bitmap is wrapped in a
	 * BitmapDrawable using the view's resources.
	 */
	public EasyView image(Bitmap bitmap) {
		View view = v();

		if (bitmap != null && view != null) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					view.setBackgroundDrawable(new BitmapDrawable(view
							.getContext().getResources(), bitmap));
				else if (view != null)
					view.setBackground(new BitmapDrawable(view.getContext()
							.getResources(), bitmap));
			}
		}

		return this;
	}

	public EasyView image(Drawable drawable) {
		View view = v();

		if (drawable != null && view != null) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(drawable);
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					view.setBackgroundDrawable(drawable);
				else if (view != null)
					view.setBackground(drawable);
			}
		}

		return this;
	}

	/**
	 * Returns a bitmap only when the image, or for other views the background, is a
	 * BitmapDrawable; any other drawable gives null.
	 */
	public Bitmap image() {
		View view = v();

		if (view == null)
			return null;

		if (view instanceof ImageView) {
			Drawable d = ((ImageView) view).getDrawable();

			if (d == null)
				return null;
			if (d != null && d instanceof BitmapDrawable) {
				return ((BitmapDrawable) d).getBitmap();
			}
		} else {
			Drawable d = view.getBackground();

			if (d == null)
				return null;
			if (d != null && d instanceof BitmapDrawable) {
				return ((BitmapDrawable) d).getBitmap();
			}
		}
		return null;
	}

	/**
	 * Only an EditText is affected. addTextChangedListener adds a watcher rather than replacing
	 * one, so repeated calls stack listeners.
	 */
	public EasyView textchange(TextChangeListener listener) {
		View view = v();

		if (view != null && view instanceof EditText) {
			((EditText) view).addTextChangedListener(new EditTextWatcher(this,
					listener));
		}

		return this;
	}


	/**
	 * A null runnable removes any key listener on the view; otherwise an EnterKeyListener built
	 * from this wrapper and the runnable is set.
	 */
	public EasyView enter(Runnable r) {

		View view = v();

		if (view != null) {

			if (r == null) {
				view.setOnKeyListener(null);
			} else {
				view.setOnKeyListener(new EnterKeyListener(this, r));
			}
		}

		return this;
	}

	public EasyView click(View.OnClickListener listener) {
		View view = v();

		if (view != null)
			view.setOnClickListener(listener);

		return this;
	}


	/**
	 * A null runnable clears the click listener; otherwise the runnable is wrapped in a
	 * RunnableClickListener bound to this wrapper.
	 */
	public EasyView click(Runnable r) {

		View view = v();

		if (view != null) {

			if (r == null) {
				view.setOnClickListener(null);
			} else {
				view.setOnClickListener(new RunnableClickListener(this, r));
			}
		}

		return this;
	}

	public EasyView click() {
		View view = v();

		if (view != null) {

			view.performClick();
		}

		return this;
	}

	public EasyView longclick(View.OnLongClickListener listener) {
		View view = v();

		if (view != null) {
			view.setOnLongClickListener(listener);
		}

		return this;
	}

	public EasyView longclick() {
		View view = v();

		if (view != null) {
			view.performLongClick();
		}

		return this;
	}

	public EasyView clickable(boolean enable) {
		View view = v();

		if (view != null) {
			view.setClickable(enable);
		}

		return this;
	}

	public EasyView focusable(boolean enable) {
		View view = v();

		if (view != null) {
			view.setFocusable(enable);
		}

		return this;
	}

	public EasyView animate(int resid) {

		return animate(resid, null);
	}

	/**
	 * Loads the animation from the view's context, so a missing view returns before any loading
	 * happens.
	 */
	public EasyView animate(int resid, Animation.AnimationListener listener) {
		View view = v();

		Animation animation;

		if (view == null)
			return this;
		animation = AnimationUtils.loadAnimation(view.getContext(), resid);
		if (listener != null) {
			animation.setAnimationListener(listener);
		}


		// Fill-after keeps the view drawn in the animation's final state once it ends, instead of
		// jumping back.
		animation.setFillAfter(true);

		view.startAnimation(animation);

		return this;
	}

	public EasyView animate(Animation animation) {

		return animate(animation, 0, 0.0f);
	}

	public EasyView animate(Animation animation, long duration) {

		return animate(animation, duration, 0.0f);
	}

	/**
	 * A duration of 0 keeps the animation's own duration. The offset is a fraction of the passed
	 * duration that the start waits, e.g. 400 ms and 0.5 give setStartOffset(200). With duration 0,
	 * any offset gives 0.
	 */
	public EasyView animate(Animation animation, long duration, float offset) {
		View view = v();

		if (view == null)
			return this;


		if (duration != 0) {
			animation.setDuration(duration);
		}

		if (offset != 0.0f) {
			animation.setStartOffset((long) (duration * offset));
		}

		view.startAnimation(animation);

		return this;
	}

	/**
	 * Adds a verb-only RelativeLayout rule, under the same parent gate as center.
	 */
	public EasyView rule(int r) {


		View myView = v();

		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			((RelativeLayout.LayoutParams) holder.getLayoutParams()).addRule(r);
			holder.apply();
		}

		return this;
	}

	/**
	 * The anchor is the second argument to addRule, such as the id of a sibling view for relative
	 * placement.
	 */
	public EasyView rule(int r, int anchor) {

		View myView = v();
		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			((RelativeLayout.LayoutParams) holder.getLayoutParams()).addRule(
					r, anchor);
			holder.apply();
		}

		return this;
	}

	/**
	 * Sets the rule to 0 first, which clears it on every API level, then calls removeRule where it
	 * exists, from API 17.
	 */
	public EasyView removerule(int r) {
		View myView = v();
		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof RelativeLayout)) {
			ViewParamsHolder holder = getLP().convert(
					RelativeLayout.LayoutParams.class);
			((RelativeLayout.LayoutParams) holder.getLayoutParams()).addRule(r,
					0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				((RelativeLayout.LayoutParams) holder.getLayoutParams())
						.removeRule(r);
			}
			holder.apply();
		}
		return this;
	}

	/**
	 * ImageView.setAlpha takes an int from 0 to 255, so the fraction is scaled and truncated: 0.5
	 * gives 127. Other views use View.setAlpha, which exists from API 11; below that, nothing
	 * happens.
	 */
	public EasyView alpha(float alpha) {
		View view = v();
		if (view != null) {
			if (view instanceof ImageView) {
				((ImageView) view).setAlpha((int) (255 * alpha));
			} else {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					view.setAlpha(alpha);
				}

			}
		}

		return this;
	}
	/**
	 * Removal itself is left to ViewRemover; nothing is returned, so the chain ends here.
	 */
	public void remove() {
		View view = v();
		if (view != null) {
			ViewRemover.removeView(view);
		}
	}

	/**
	 * Applies only with no parent or a LinearLayout parent, converting the params to
	 * LinearLayout.LayoutParams before the weight is set.
	 */
	public EasyView weight(float weight) {
		View myView = v();
		if (myView == null)
			return this;
		if (myView.getParent() == null
				|| (myView.getParent() instanceof LinearLayout)) {
			ViewParamsHolder holder = getLP().convert(
					LinearLayout.LayoutParams.class);
			((LinearLayout.LayoutParams) holder.getLayoutParams()).weight = weight;
			holder.apply();
		}

		return this;
	}

	// background drawable and weakly held target view
	GradientDrawable m_d = null;
	/**
	 * Assigned once in Init and never replaced; once the view is collected, v() returns null and
	 * most calls do nothing.
	 */
	WeakReference m_v = null;

}
