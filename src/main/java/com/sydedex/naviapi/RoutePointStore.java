/*
 * Single store for a route's start point, end point, up to 4 via points and up to 4 saved points.
 * The add methods refuse new points once a list is full, returning false. getAllPoints lays the
 * route out as start, via points in insertion order, then end; unset ends stay null.
 */
package com.sydedex.naviapi;

import com.sydedex.naviapi.type.NSLonLat;

import java.util.ArrayList;

class RoutePointStore
{
  private static RoutePointStore instance = null;

  private static int maxViaPoints = 4;

  private static int maxSavedPoints = 4;

  private NSLonLat startPoint;

  private NSLonLat endPoint;

  private ArrayList<NSLonLat> viaPoints = new ArrayList<>();

  private ArrayList<NSLonLat> savedPoints = new ArrayList<>();

  public static RoutePointStore getInstance()
  {
    if (instance == null) {
      instance = new RoutePointStore();
    }
    return instance;
  }

  public void setStartPoint(NSLonLat p) {
    this.startPoint = p;
  }

  public NSLonLat getStartPoint() {
    return this.startPoint;
  }

  public void setEndPoint(NSLonLat p) {
    this.endPoint = p;
  }

  public NSLonLat getEndPoint() {
    return this.endPoint;
  }

  /**
   * Returns false without adding once 4 via points are held.
   */
  public boolean addViaPoint(NSLonLat p) {
    if (canAddViaPoint()) {
      this.viaPoints.add(p);
      return true;
    }
    return false;
  }

  /**
   * Returns a new array each call; the points in it are the stored objects.
   */
  public NSLonLat[] getViaPoints() {
    return this.viaPoints.toArray(new NSLonLat[this.viaPoints.size()]);
  }

  public int getViaPointCount() {
    return this.viaPoints.size();
  }

  public void clearViaPoints() {
    this.viaPoints = new ArrayList<>();
  }

  /**
   * Example: with 2 via points the array has 4 entries: start, via 0, via 1, end.
   */
  public NSLonLat[] getAllPoints() {
    int size = this.viaPoints.size();
    NSLonLat[] allPoints = new NSLonLat[size + 2];
    allPoints[0] = this.startPoint;
    for (int i = 0; i < size; i++) {
      allPoints[(i + 1)] = this.viaPoints.get(i);
    }
    allPoints[(allPoints.length - 1)] = this.endPoint;
    return allPoints;
  }

  public boolean canAddViaPoint()
  {
    if (this.viaPoints.size() >= maxViaPoints) {
      return false;
    }
    return true;
  }

  /**
   * -1 clears all via points; an index at or past the list size is ignored.
   */
  public void removeViaPoint(int n) {
    if (n == -1) {
      clearViaPoints();
      return;
    }
    if (this.viaPoints.size() > n)
      this.viaPoints.remove(n);
  }

  public boolean canAddSavedPoint()
  {
    if (this.savedPoints.size() >= maxSavedPoints) {
      return false;
    }
    return true;
  }

  /**
   * Any negative index clears all saved points; an index at or past the list size is ignored.
   */
  public void removeSavedPoint(int n) {
    if (n < 0) {
      this.savedPoints = new ArrayList<>();
    }
    else if (this.savedPoints.size() > n)
      this.savedPoints.remove(n);
  }

  public int getSavedPointCount()
  {
    return this.savedPoints.size();
  }

  public NSLonLat[] getSavedPoints() {
    return this.savedPoints.toArray(new NSLonLat[this.savedPoints.size()]);
  }

  public boolean addSavedPoint(NSLonLat point) {
    if (canAddSavedPoint()) {
      return this.savedPoints.add(point);
    }

    return false;
  }
}
