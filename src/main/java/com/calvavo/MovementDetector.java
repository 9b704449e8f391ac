/*
 * Classifies a touch movement as one of four swipe directions or none. setStartPoint records the
 * starting position, and detect compares a later point with it. detect returns NONE unless one
 * axis moved further than a threshold, then picks the direction from the movement's angle in
 * 90-degree sectors centred on the axes. The constructor computes the threshold once, as the
 * scaled paging touch slop times the screen density.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public class MovementDetector {
  @SuppressWarnings("unused")
  private Context context = null;
  private float x1, y1;
  private final float minDistance;
  private static final String Tag = MovementDetector.class.getName();

  public MovementDetector(Context context) {
    this.context = context;
    ViewConfiguration vc = ViewConfiguration.get(context);
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.minDistance = vc.getScaledPagingTouchSlop() * metrics.density;
  }

  public static final class Direction {
    protected Direction() {}

    public static final int NONE = 1;
    public static final int LEFT_TO_RIGHT = 2;
    public static final int TOP_TO_BOTTOM = 3;
    public static final int BOTTOM_TO_TOP = 4;
    public static final int RIGHT_TO_LEFT = 5;
  }

  public final void setStartPoint(float x1, float y1) {
    this.x1 = x1;
    this.y1 = y1;
  }

  /**
   * Before setStartPoint is called the start is (0, 0), the float fields' default.
   */
  public final int detect(float x2, float y2) {

    float deltaX = x2 - x1;
    float deltaY = y2 - y1;
    float deltaAbsX = Math.abs(deltaX);
    float deltaAbsY = Math.abs(deltaY);
    boolean isVerticalSwipe = false;
    boolean isHorizontalSwipe = false;

    // The comparison is strict, so a move of exactly minDistance on both axes returns NONE.
    if (deltaAbsX > this.minDistance)
      isHorizontalSwipe = true;

    if (deltaAbsY > this.minDistance)
      isVerticalSwipe = true;

    if (!isVerticalSwipe && !isHorizontalSwipe)
      return Direction.NONE;

    // Screen y grows downward, so a positive deltaY means moving down. Example: dx 10 and dy -30
    // give about -1.25 rad (-72 degrees), which falls in [-135, -45) and returns BOTTOM_TO_TOP;
    // exactly 45 degrees counts as TOP_TO_BOTTOM, and 135 degrees or more, or below -135, counts
    // as RIGHT_TO_LEFT.
    double radian = Math.atan2(deltaY, deltaX);
    int direction = Direction.NONE;
    if (radian >= -Math.PI / 4 && radian < Math.PI / 4)
      direction = Direction.LEFT_TO_RIGHT;
    else if (radian >= Math.PI / 4 && radian < Math.PI * 3.0 / 4)
      direction = Direction.TOP_TO_BOTTOM;
    else if (radian < -Math.PI / 4 && radian >= -Math.PI * 3.0 / 4)
      direction = Direction.BOTTOM_TO_TOP;
    else
      direction = Direction.RIGHT_TO_LEFT;

    return direction;

  }

}
