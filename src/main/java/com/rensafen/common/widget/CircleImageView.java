/*
 * Draws the view's drawable cropped to a circle, with an optional stroked ring around it. onDraw
 * gets a Bitmap through getBitmap, scales it so its shorter side fills the circle, and paints it
 * with a BitmapShader. Border width and colour come from XML attributes and are copied into
 * mBorderPaint once, in init. Drawables that are not bitmaps are rendered into a bitmap that is
 * reused while the same drawable instance stays set.
 */
package com.rensafen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rensafen.common.R;

/**
 * 圆形头像，可带边框（border_width、border_color）
 */
public class CircleImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	private int mBorderWidth = 0;
	private int mBorderColor = Color.WHITE;

	/** 上次转换的图片，图片不变时不再转换 */
	private Drawable mDrawable;
	private Bitmap mBitmap;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read before init copies them into the border paint. The one-argument
		// constructor skips them and keeps zero width and white.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		init();
	}

	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float outer = Math.min(width, height) / 2f;
		// The border is taken from inside the available square, so the picture shrinks by
		// mBorderWidth on every side.
		float radius = outer - mBorderWidth;
		if (radius <= 0) {
			return;
		}

		// 居中裁剪：短边铺满圆
		float scale = Math.max(radius * 2 / bitmap.getWidth(), radius * 2 / bitmap.getHeight());
		// Example: radius 50 with a 200x100 bitmap gives max(0.5, 1.0) = 1.0. The height then
		// fills the 100 px diameter and the extra width is cut off. The translate moves the scaled
		// centre onto (cx, cy).
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);
		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so a radius of outer minus half the width makes the
			// ring span exactly from radius to outer.
			canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The cache is keyed on drawable identity. BitmapDrawables never reach it because they
		// return their own bitmap above.
		if (drawable != mDrawable) {
			mDrawable = drawable;
			int w = Math.max(drawable.getIntrinsicWidth(), 1);
			int h = Math.max(drawable.getIntrinsicHeight(), 1);
			if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				// 纯色等无尺寸的图按控件大小画
				w = Math.max(getWidth(), 1);
				h = Math.max(getHeight(), 1);
			}
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mBitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
		return mBitmap;
	}
}
