/*
 * A FragmentTabHost whose touch-mode callback is overridden with an empty body, so touch-mode
 * changes never reach the parent's handling.
 */
package com.ixrivo.androidframe.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 自定义标签，忽略触摸模式切换
 */
public class XwFragmentTabHost extends FragmentTabHost {

	public XwFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public XwFragmentTabHost(Context context) {	
		super(context);
	}

	public void onTouchModeChanged(boolean isInTouchMode) {
	}

}
