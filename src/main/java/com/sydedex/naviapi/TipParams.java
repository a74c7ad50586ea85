package com.sydedex.naviapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params that also carry an x/y position. The XML constructor leaves both at 0, while the
 * four-argument one sets them.
 */
public class TipParams extends ViewGroup.LayoutParams {
    private float x = 0;
    private float y = 0;

    public TipParams(Context c,AttributeSet attrs) {
	    super(c, attrs);
    }
    
    public TipParams(int w,int h,float x,float y){
       super(w,h);
       this.x = x;
       this.y = y;
    }
	/**
	 * @return the x
	 */
	public float getX() {
		return x;
	}
	/**
	 * @param x the x to set
	 */
	public void setX(float x) {
		this.x = x;
	}
	/**
	 * @return the y
	 */
	public float getY() {
		return y;
	}
	/**
	 * @param y the y to set
	 */
	public void setY(float y) {
		this.y = y;
	}


    
}
