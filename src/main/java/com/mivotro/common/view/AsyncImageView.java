/*
 * Adds nothing to ImageView except the Serializable marker. Its context and
 * context-plus-attributes constructors allow it to be built in code or from XML.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 由ImageLoader异步加载图片的ImageView（可放入Bundle交给加载线程的Handler）
 */
public class AsyncImageView extends ImageView implements Serializable {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
