/*
 * Draws map frames that MapAPI renders into a pixel buffer, and turns touch input into MapAPI
 * mouse calls, zoom level changes and click or long-press callbacks on the owning MapView. Nothing
 * is drawn until setSurfaceSize has padded the width, told MapAPI the screen size and allocated an
 * RGB_565 bitmap with a matching buffer; onSizeChanged clears ready first so a new size rebuilds
 * them. A touch goes down through mouseDown and a long-press timer, then either drags with
 * mouseMove or, with a second finger, previews a scale through transform, and ends with mouseUp
 * and, for a pinch, a discrete scale level. The gesture fields are shared across events and set
 * back to -1 by resetTouchState.
 */
package com.sydedex.naviapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sydedex.naviapi.type.Const;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.NSPoint;
import com.sydedex.naviapi.type.NSSize;
import com.sydedex.naviapi.utils.AndroidUtils;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.TimerTask;

class MapSurfaceView extends View
{
  Context mContext;
  /**
   * Cleared by the long-press task once it fires, which stops the later up from reporting a click.
   */
  boolean clickPending = true;
  LongPressTimer longPressTimer;
  TimerTask longPressTask;
  /**
   * Set once the finger has travelled more than touchSlop pixels on either axis from the down
   * point; a moved touch gives neither click nor long press.
   */
  boolean moved = false;
  private static int touchSlop = 10;

  public int viewWidth = 0;
  public int viewHeight = 0;

  private MapView mapView = null;
  ByteBuffer pixelBuffer = null;
  Bitmap frameBitmap = null;

  private boolean ready = false;
  int downX;
  int downY;
  int pointerDownX;
  int pointerDownY;
  int upX;
  int upY;
  int pointerUpX;
  int pointerUpY;
  int lastX;
  int lastY;
  int lastPointer2X;
  int lastPointer2Y;
  boolean dragging;
  boolean zooming;
  /**
   * onDraw draws through this matrix only while zooming; a drag also sets it, but the frame is
   * then drawn at the origin.
   */
  Matrix transform;
  /**
   * Milliseconds from down until the long-press task runs.
   */
  long longPressDelay = 1000L;

  int dayColor = -4609;

  int nightColor = -16252904;

  /**
   * Loaded from assets and possibly null; each draw checks before using them.
   */
  Bitmap daySkyBitmap;

  Bitmap nightSkyBitmap;
  Paint paint = null;

  MapSurfaceView(Context context, MapView mapView)
  {
    super(context);

    this.mContext = context;
    this.mapView = mapView;

    this.transform = new Matrix();

    this.daySkyBitmap = AndroidUtils.getAssertBitmap(context, "navimap_sky_day.png");
    this.nightSkyBitmap = AndroidUtils.getAssertBitmap(context, "navimap_sky_night.png");

    this.paint = new Paint();
    this.paint.setColor(Color.RED);
    this.paint.setTextSize(30.0F);
  }

  protected void onDraw(Canvas canvas)
  {
    if (!this.ready) {
      return;
    }
    canvas.save();
    try
    {
      // Runs before rendering so the route display is brought up to date for the frame about to be
      // drawn.
      syncMapCenter();
      MapAPI.getInstance().mapRender(0, this.pixelBuffer.array());
      this.frameBitmap.copyPixelsFromBuffer(this.pixelBuffer);

      // copyPixelsFromBuffer advances the buffer position, so clear sets it back to zero; without
      // it the next frame's copy would start at the end of the buffer.
      this.pixelBuffer.clear();

      // The background fill covers any area the frame leaves uncovered when it is scaled.
      if (MapAPI.getInstance().getDayOrNightMode() == Const.MAP_STYLE_DAY) {
        canvas.drawColor(this.dayColor);
      } else {
        canvas.drawColor(this.nightColor);
      }

      // A pinch in progress shows the last frame scaled by transform around the start midpoint;
      // otherwise the frame is drawn at the origin and the tip view is placed again.
      if (this.zooming) {
        canvas.drawBitmap(this.frameBitmap, this.transform, null);
      } else {
        canvas.drawBitmap(this.frameBitmap, 0.0F, 0.0F, null);
        layoutTip();
      }

      // In the 3D map view the sky image is drawn on top of the frame at the origin.
      if (MapAPI.getInstance().getMapView() == Const.MAP_VIEWSTATE_3D) {
        if (MapAPI.getInstance().getDayOrNightMode() == Const.MAP_STYLE_DAY)
        {
          if (this.daySkyBitmap != null)
            canvas.drawBitmap(this.daySkyBitmap, 0.0F, 0.0F, null);
        }
        else if (this.nightSkyBitmap != null) {
          canvas.drawBitmap(this.nightSkyBitmap, 0.0F, 0.0F, null);
        }

      }

    }
    catch (Exception e)
    {
      Log.e("NaviMap", "错误", e);
    }
    canvas.restore();
  }

  /**
   * Renders the current map into bmp through pixelBuffer, so bmp must match the size set by
   * setSurfaceSize; before that pixelBuffer is null and the error is only logged.
   */
  public void renderTo(Bitmap bmp)
  {
    try {
      MapAPI.getInstance().mapRender(0, this.pixelBuffer.array());
      bmp.copyPixelsFromBuffer(this.pixelBuffer);
      this.pixelBuffer.clear();
      Canvas canvas = new Canvas();
      canvas.drawBitmap(bmp, 0.0F, 0.0F, null);
    } catch (Exception e) {
      Log.e("NaviMap", "error", e);
    }
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // ready is cleared first because setSurfaceSize does nothing while ready is set.
    if (this.ready) {
      resetReady();
    }
    this.viewWidth = getWidth();
    this.viewHeight = getHeight();

    // Sky images are stretched to the new width before the surface is rebuilt.
    scaleSkyBitmaps();
    setSurfaceSize(this.viewWidth, this.viewHeight);
  }

  /**
   * Acts only while not ready. The width is rounded up to a multiple of 4, for example 1078
   * becomes 1080, and that padded width is used for MapAPI, the bitmap and the buffer. The buffer
   * holds 2 bytes for each pixel to match RGB_565.
   */
  public void setSurfaceSize(int w, int h) {
    if (!this.ready) {
      int mod = w % 4;
      if (mod != 0) {
        w += 4 - mod;
      }
      NSSize screenSize = new NSSize();
      // NSSize holds shorts, so both sizes are narrowed by cast.
      screenSize.height = (short)h;
      screenSize.width = (short)w;
      MapAPI.getInstance().resetScreenSize(screenSize);
      this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
      this.pixelBuffer = ByteBuffer.allocate(w * h * 2);
      this.ready = true;
      invalidate();
    }
  }

  public void syncMapCenter()
  {
    NSLonLat mapCenter = MapAPI.getInstance().getMapCenter();
    NSLonLat vehiclePos = MapAPI.getInstance().getVehiclePos();

    VehicleOverlayManager.getInstance().updateRouteDisplay(vehiclePos, mapCenter);

    // The near-route update is skipped while a drag is under way.
    if (!this.dragging)
      VehicleOverlayManager.getInstance().updateNearRoute(mapCenter);
  }

  /**
   * Only images narrower than the view are replaced, stretched to viewWidth with their height
   * unchanged; wider images are left as they are.
   */
  private void scaleSkyBitmaps()
  {
    if (this.daySkyBitmap != null && this.daySkyBitmap.getWidth() < this.viewWidth) {
      this.daySkyBitmap = Bitmap.createScaledBitmap(this.daySkyBitmap, this.viewWidth, this.daySkyBitmap.getHeight(), true);
    }

    if (this.nightSkyBitmap != null && this.nightSkyBitmap.getWidth() < this.viewWidth)
    {
      this.nightSkyBitmap = Bitmap.createScaledBitmap(this.nightSkyBitmap, this.viewWidth, this.nightSkyBitmap.getHeight(), true);
    }
  }

  public void resetReady()
  {
    this.ready = false;
  }

  /**
   * Returns true on every path, including a null event, so the view keeps receiving the rest of
   * each gesture.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    if (event == null) {
      return true;
    }
    // Masking drops the pointer index, so a second finger's down and up are recognized.
    switch (MotionEvent.ACTION_MASK & event.getAction())
    {
    // The two pointers' start positions become the baseline distance for the pinch; pointer 0
    // overwrites the down point set by ACTION_DOWN.
    case MotionEvent.ACTION_POINTER_DOWN:
      if (event.getPointerCount() > 1)
      {
        this.downX = ((int)event.getX(0));
        this.downY = ((int)event.getY(0));

        this.pointerDownX = ((int)event.getX(1));

        this.pointerDownY = ((int)event.getY(1));
        this.zooming = true;
      }
      break;
    // The lifting pointer is still counted here, so both final positions can be read; they are
    // what handleZoomGesture uses when the last finger goes up.
    case MotionEvent.ACTION_POINTER_UP:
      if (this.zooming) {
        if (event.getPointerCount() > 1) {
          this.upX = ((int)event.getX(0));
          this.upY = ((int)event.getY(0));

          this.pointerUpX = ((int)event.getX(1));

          this.pointerUpY = ((int)event.getY(1));
        }
      }
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.zooming)
      {
        if (event.getPointerCount() > 1) {
          this.lastX = ((int)event.getX(0));
          this.lastY = ((int)event.getY(0));

          this.lastPointer2X = ((int)event.getX(1));

          this.lastPointer2Y = ((int)event.getY(1));

          handleZoomGesture(false);
        }
      } else {
        int curX = (int)event.getX();
        int curY = (int)event.getY();

        // The slop test runs only until moved is set, and it measures from the down point, not
        // from the previous move.
        if (!this.moved) {
          int movedX = this.downX - curX;
          movedX = movedX < 0 ? -movedX : movedX;

          int movedY = this.downY - curY;
          movedY = movedY < 0 ? -movedY : movedY;

          if ((movedX > touchSlop) || (movedY > touchSlop)) {
            this.moved = true;
          }
        }
        this.dragging = true;
        this.transform.reset();
        this.transform.setTranslate(curX - this.downX, curY - this.downY);

        // lastX and lastY are passed but only the current point is sent to mouseMove.
        handleDrag(this.lastX, this.lastY, curX, curY, true);

        this.lastX = curX;
        this.lastY = curY;
      }
      break;
    // Every down starts a new timer, which the matching up or cancel stops.
    case MotionEvent.ACTION_DOWN:
      this.clickPending = true;
      this.moved = false;

      int onLongPressX = (int)event.getX();
      int onLongPressY = (int)event.getY();

      // Fires on the timer's thread after longPressDelay and posts to the UI thread, which clears
      // clickPending so the following up does not also fire a click.
      this.longPressTask = new TimerTask()
      {
        public void run() {
          MapSurfaceView.this.post(new Runnable() {
            public void run() {
              MapSurfaceView.this.clickPending = false;
              if ((MapSurfaceView.this.mapView.mapTouchListener != null) && (!MapSurfaceView.this.zooming) && (!MapSurfaceView.this.moved))
              {
                MapSurfaceView.this.mapView.mapTouchListener.onLongTouch(onLongPressX, onLongPressY);
              }
            }
          });
        }
      };
      this.longPressTimer = new LongPressTimer(this.longPressTask, new Date(System.currentTimeMillis() + this.longPressDelay));
      // lastX and lastY start at the down point so the first move has a previous position.
      this.downX = (this.lastX = (int)event.getX());
      this.downY = (this.lastY = (int)event.getY());

      MapAPI.getInstance().mouseDown(this.downX, this.downY);
      break;
    case MotionEvent.ACTION_UP:
      int onClickX = (int)event.getX();
      int onClickY = (int)event.getY();

      // A click needs the long press not to have fired, no pinch and no movement past the slop.
      if ((this.mapView.mapTouchListener != null) && (this.clickPending) && (!this.zooming) && (!this.moved)) {
        this.mapView.mapTouchListener.onClickTouch(onClickX, onClickY);
      }
      this.longPressTimer.cancelTimer();
      this.longPressTimer = null;
      // A pinch ends only when the last finger lifts, using the positions stored at the pointer
      // up; otherwise the drag ends with mouseUp at the lift point.
      if (this.zooming) {
        this.zooming = false;
        handleZoomGesture(true);
      } else {
        this.upX = ((int)event.getX());
        this.upY = ((int)event.getY());

        handleDrag(this.downX, this.downY, this.upX, this.upY, false);
      }
      break;
    // Cancel drops the gesture without sending mouseUp or picking a scale.
    case MotionEvent.ACTION_CANCEL:
      this.longPressTimer.cancelTimer();
      this.longPressTimer = null;
      resetTouchState();
      invalidate();
      break;
    case MotionEvent.ACTION_OUTSIDE:
    }

    return true;
  }
  /**
   * The midpoint of the two start positions is the scaling pivot and the point sent to mouseUp.
   * The scale is the current or final finger distance divided by the start distance: fingers 100
   * px apart that spread to 200 px give 2.0. A preview only sets transform; a finished pinch turns
   * the scale into a map level.
   */
  private boolean handleZoomGesture(boolean finished) {
    float midX = (this.downX + this.pointerDownX) / 2.0F;
    float midY = (this.downY + this.pointerDownY) / 2.0F;
    this.transform.reset();
    float scale;
    if (!finished) {
      float oriDist = (float)Math.sqrt((this.pointerDownX - this.downX) * (this.pointerDownX - this.downX) + (this.pointerDownY - this.downY) * (this.pointerDownY - this.downY));

      float currentDist = (float)Math.sqrt((this.lastPointer2X - this.lastX) * (this.lastPointer2X - this.lastX) + (this.lastPointer2Y - this.lastY) * (this.lastPointer2Y - this.lastY));

      scale = currentDist / oriDist;

      this.transform.postScale(scale, scale, midX, midY);
    }
    else {
      float oriDist = (float)Math.sqrt((this.pointerDownX - this.downX) * (this.pointerDownX - this.downX) + (this.pointerDownY - this.downY) * (this.pointerDownY - this.downY));

      float newDist = (float)Math.sqrt((this.pointerUpX - this.upX) * (this.pointerUpX - this.upX) + (this.pointerUpY - this.upY) * (this.pointerUpY - this.upY));

      scale = newDist / oriDist;

      int curScale = (int)MapAPI.getInstance().getMapScale();
      // Example: at level 10 (6000) with scale 2.0, targetDis is 3000. The loop stops at i = 11
      // (3000), giving l = 6000/6000 = 1 and h = 6000/3000 = 2. Since 1 < 0 is false, level 11 is
      // chosen.
      int targetDis = (int)(getScaleDistance(curScale) / scale);
      int targetScale = curScale;
      // A scale of exactly 1.0 leaves targetScale at the current level.
      if (scale > 1.0F) {
        if (curScale < MapView.M_MAPSCALEMAX) {
          int i;
          // Searches upward for the first level whose distance is no larger than targetDis,
          // stopping at M_MAPSCALEMAX.
          for (i = curScale + 1; i < MapView.M_MAPSCALEMAX; i++) {
            int dis = getScaleDistance(i);
            if (targetDis >= dis) {
              break;
            }
          }
          float l = (float)getScaleDistance(curScale) / getScaleDistance(i - 1);
          float h = (float)getScaleDistance(curScale) / getScaleDistance(i);
          if (scale - l < h - scale)
            targetScale = i - 1;
          else
            targetScale = i;
        }
      }
      else if ((scale < 1.0F) && 
        (curScale > MapView.M_MAPSCALEMIN)) {
        int i = curScale - 1;
        for (; i > MapView.M_MAPSCALEMIN; i--) {
          int dis = getScaleDistance(i);
          if (targetDis <= dis) break;
        }
        float l = (float)getScaleDistance(curScale) / getScaleDistance(i + 1);

        float h = (float)getScaleDistance(curScale) / getScaleDistance(i);
        if (scale - l < h - scale)
          targetScale = i;
        else {
          targetScale = i + 1;
        }
      }

      // The 3D map view keeps the level within 14 to 16.
      if (targetScale >= MapView.M_MAPSCALEMIN) {
        if (MapAPI.getInstance().getMapView() == Const.MAP_VIEWSTATE_3D) {
          if (targetScale > MapView.M_3DMAPSCALEMAX)
            targetScale = MapView.M_3DMAPSCALEMAX;
          else if (targetScale < MapView.M_3DMAPSCALEMIN) {
            targetScale = MapView.M_3DMAPSCALEMIN;
          }
        }

        MapAPI.getInstance().setMapScale(targetScale);
      }
      // mouseUp goes to the midpoint whether or not the level changed.
      MapAPI.getInstance().mouseUp((int)midX, (int)midY);

      // Listeners are told the map changed only when the car is not centered.
      if ((MapAPI.getInstance().mapListener != null) && (!MapAPI.getInstance().isCarInCenter()))
      {
        MapAPI.getInstance().mapListener.onMapStatusChanged(2);
      }

      resetTouchState();
    }
    invalidate();

    return true;
  }

  /**
   * Values shrink as the level rises; any level outside 3 to 20 returns 25, the same as level 18.
   */
  private static int getScaleDistance(int level) {

    switch (level) {
    case 3:
      return 800000;
    case 4:
      return 400000;
    case 5:
      return 200000;
    case 6:
      return 100000;
    case 7:
      return 50000;
    case 8:
      return 25000;
    case 9:
      return 13000;
    case 10:
      return 6000;
    case 11:
      return 3000;
    case 12:
      return 1500;
    case 13:
      return 800;
    case 14:
      return 400;
    case 15:
      return 200;
    case 16:
      return 100;
    case 17:
      return 50;
    case 18:
      return 25;
    case 19:
      return 10;
    case 20:
      return 5;
    }
    return 25;
  }

  /**
   * oldX and oldY matter only at the end of a drag, where the listener is notified just when the
   * lift point differs from the down point.
   */
  private boolean handleDrag(int oldX, int oldY, int curX, int curY, boolean moving)
  {
    if (moving) {
      MapAPI.getInstance().mouseMove(curX, curY);

      invalidate();
    } else {
      MapAPI.getInstance().mouseUp(curX, curY);

      resetTouchState();
      invalidate();

      if ((MapAPI.getInstance().mapListener != null) && ((oldX - curX != 0) || (oldY - curY != 0)))
      {
        MapAPI.getInstance().mapListener.onMapStatusChanged(2);
      }
    }
    return true;
  }

  /**
   * -1 marks every position as unset, and resetting transform makes the next draw unscaled.
   */
  private void resetTouchState() {
    this.downX = (this.downY = this.lastX = this.lastY = -1);
    this.lastPointer2X = (this.lastPointer2Y = -1);
    this.upX = (this.upY = -1);
    this.pointerDownX = (this.pointerDownY = -1);
    this.pointerUpX = (this.pointerUpY = -1);
    this.dragging = false;
    this.zooming = false;
    this.transform.reset();
  }

  /**
   * Only child 1 of mapView is placed, and only when its layout params are TipParams.
   */
  private void layoutTip()
  {
    View v = this.mapView.getChildAt(1);
    if (v == null) {
      return;
    }
    if (!(v.getLayoutParams() instanceof TipParams))
      return;
    TipParams lp = (TipParams)v.getLayoutParams();

    v.measure(lp.width, lp.height);
    layoutTipView(v, lp);
  }

  /**
   * Converts the tip's world position to screen coordinates and places the child centred above
   * that point. Example: point (300, 500) with a 100 by 40 tip is laid out from (250, 460) to
   * (350, 500).
   */
  public void layoutTipView(View child, TipParams lp)
  {
    NSLonLat worldCoord = new NSLonLat();
    worldCoord.x = lp.getX();
    worldCoord.y = lp.getY();
    NSPoint screenCoord = new NSPoint();
    MapAPI.getInstance().worldCoordToScreenCoord(worldCoord, screenCoord);
    screenCoord.x -= lp.width / 2;
    screenCoord.y -= lp.height;
    child.layout(screenCoord.x, screenCoord.y, screenCoord.x + lp.width, screenCoord.y + lp.height);
  }

  /**
   * Clears overlays, centres the map on the position VehicleOverlayManager reports and notifies
   * listeners with status 3.
   */
  public void recenterMap()
  {
    VehicleOverlayManager.getInstance().clearOverlays();
    NSLonLat mapCenter = VehicleOverlayManager.getInstance().getPosition();
    MapAPI.getInstance().setMapCenter(mapCenter);
    VehicleOverlayManager.getInstance().updateNearRoute(mapCenter);
    if (MapAPI.getInstance().mapListener != null) {
      MapAPI.getInstance().mapListener.onMapStatusChanged(3);
    }

    invalidate();
  }
}
