/*
 * Makes a GridView as tall as all of its items. onMeasure swaps the height spec for an AT_MOST
 * bound of Integer.MAX_VALUE >> 2, which still fits the size bits of a MeasureSpec, so every row
 * is measured.
 */
package com.lorlero.yuwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 让高度包含全部条目，以便嵌套在滚动视图中
		heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
