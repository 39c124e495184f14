/*
 * Pairs a view, held only through a weak reference, with layout params that can be applied to it
 * later or converted to another LayoutParams class.
 */
package lib.core.views;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public class ViewParamsHolder {
	final EasyView owner;
	WeakReference viewRef;
	ViewGroup.LayoutParams params;

	public ViewParamsHolder(EasyView owner, View view, ViewGroup.LayoutParams params) {
		this.owner = owner;
		viewRef = new WeakReference(view);
		this.params = params;
	}
	
	public ViewGroup.LayoutParams getLayoutParams() {
		return params;
	}
	
	public void apply() {
		// Nothing happens once the view has been garbage-collected or when params is null.
		final View view = (viewRef == null ? null : (View)viewRef.get());
		if (view != null && params != null) {
			view.setLayoutParams(params);
		}
	}
	
	// copies the params into the given LayoutParams subclass through its copy constructor
	public ViewParamsHolder convert(Class clazz) {
		// Classes are compared by name. On a match the same holder is returned. When the copy
		// constructor is missing or throws, the exception is printed and null is returned.
		if (!clazz.getName().equals(params.getClass().getName())) {
			try {
				Constructor constructor = clazz.getConstructor(ViewGroup.LayoutParams.class);
				ViewGroup.LayoutParams converted = (ViewGroup.LayoutParams) constructor.newInstance(params);
	
				return new ViewParamsHolder(this.owner, (viewRef == null ? null : (View)viewRef.get()), converted);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}else {
			return this;
		}
		
		return null;
	}

}
