/*
 * Lays out a map drawing surface and one optional tip view. Each constructor starts the GpsManager
 * singleton, then inserts a MapSurfaceView at child index 0; showTip inserts a tip at index 1.
 * Measuring and layout key on that index: index 1 is placed by the surface's layoutTipView, and
 * every other child fills the view. Rendering, recentring, reset and sizing are forwarded to the
 * surface.
 */
package com.sydedex.naviapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydedex.naviapi.listener.MapTouchListener;

public class MapView extends ViewGroup {
	/**
	 * 2D地图允许放大的最大级数
	 */
	public static final int M_MAPSCALEMAX = 18;
	/**
	 * 2D地图允许缩小的最小级数
	 */
	public static final int M_MAPSCALEMIN = 3;

	/**
	 * 3D模式下允许放大的最大级数。
	 */
	public static final int M_3DMAPSCALEMAX = 16;
	/**
	 * 3D模式下允许缩小的最小级数。
	 */
	public static final int M_3DMAPSCALEMIN = 14;
	private MapSurfaceView mapCanvas;
	private Context context;
	private View tipView = null;
	private boolean enabled = true;
	protected MapTouchListener mapTouchListener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		GpsManager.getInstance().start(context);
		init();
	}

	public MapView(Context context) {
		super(context);
		this.context = context;
		GpsManager.getInstance().start(context);
		init();

	}

	private void createMapCanvas() {
		Log.e("MapView", "newMapCanvas");
		mapCanvas = new MapSurfaceView(context, this);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		addView(mapCanvas, 0, params);
	}

	void init() {
		createMapCanvas();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Log.d("MapView", "widthMeasureSpec = " + widthMeasureSpec
				+ " heightMeasureSpec" + heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// Child 1 is re-measured with its previous measured width and height passed as the
			// spec values; any other child gets spec 0, which MeasureSpec reads as UNSPECIFIED
			// with size 0.
			if (i == 1) {
				v.measure(v.getMeasuredWidth(), v.getMeasuredHeight());
			} else {
				v.measure(0, 0);
			}

		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int count = getChildCount(), i = 0; i < count; ++i) {

			View child = getChildAt(i);

			if (i == 1) {

				// tipview 有特殊处理
				LayoutParams params = child.getLayoutParams();

				// A tip at index 1 without TipParams is not positioned in this pass.
				if (params instanceof TipParams) {
					TipParams p = (TipParams) child.getLayoutParams();
					mapCanvas.layoutTipView(child, p);

				}
			} else {
				// Layout takes coordinates relative to this view, so the child spans the view's
				// size: with l=0, t=50, r=480, b=850 it is laid out at (0, 0, 480, 800).
				child.layout(0, 0, r - l, b - t);
			}
		}

	}

	@Override
	public void invalidate() {
		super.invalidate();

		// mapCanvas stays null until createMapCanvas runs (View's constructor may already
		// invalidate), so the surface is redrawn only when it exists.
		if (mapCanvas != null) {
			mapCanvas.invalidate();
		}

	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void drawMap(Bitmap canvas) {
		mapCanvas.renderTo(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void showTip(View tipView, TipParams params) {
		// A tip already shown, this one or another, leaves index 1 before the new one takes it.
		hideTip();
		this.tipView = tipView;
		// The TipParams width and height go straight into measure as spec values, before the
		// surface computes the tip's position from the same params.
		this.tipView.measure(params.width, params.height);

		this.tipView.setLayoutParams(params);

		mapCanvas.layoutTipView(this.tipView, params);

		addView(this.tipView, 1, params);
		invalidate();
		Log.e("MapView", "_____showTip____");
	}

	public void hideTip() {
		removeView(tipView);
	}

	public boolean isHasTip() {
		// getChildAt returns null for an index past the last child, so this reports true whenever
		// at least two children exist, whichever view is second.
		if (getChildAt(1) == null) {
			return false;
		} else {
			return true;
		}
	}

	public void goBackCar() {
		mapCanvas.recenterMap();
	}

	protected View getTipView() {
		return tipView;
	}

	protected void setTipView(View tipView) {
		this.tipView = tipView;
	}

	public MapTouchListener getMapTouchListener() {
		return mapTouchListener;
	}

	/**
	 * Only stored here; onTouchEvent in this class does not consult it.
	 */
	public void setMapTouchListener(MapTouchListener mapTouchListener) {
		this.mapTouchListener = mapTouchListener;
	}

	public void destoryMap() {
		mapCanvas.resetReady();
	}

	public void initMap(int w, int h) {
		mapCanvas.setSurfaceSize(w, h);
	}
}
