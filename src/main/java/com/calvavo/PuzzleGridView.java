/*
 * Shows puzzle tiles as a numRow × numCol grid and lets the user swap two neighbouring tiles with
 * a fling. The grid array maps each (row, column) position to an index into frames. onLayout
 * places the frame that grid names at each cell, so after a swap only the indices change and the
 * next layout moves the tiles. Flings go through a GestureDetector to SwipeListener, which
 * animates the two tiles and then calls playAnimation's end handler. That handler swaps the grid
 * entries and requests a new layout. dispatchDraw paints an optional highlight overlay on top of
 * the children.
 */
package com.calvavo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PuzzleGridView extends ViewGroup {
	private static final String Tag = PuzzleGridView.class.getName();
	/**
	 * Duration in milliseconds that playAnimation gives both tile animators; it is static, so it
	 * applies to every instance.
	 */
	public static int animT = 200;
	
	private FrameLayout[] frames;
    /**
     * Indexed as grid[row][col]; each value is an index into frames, so a swap exchanges two
     * entries here without moving any view objects.
     */
    private int[][]grid;
    
	PlayInterface playInterface = null;
    private int screenWidth = 0;
    
    private GridHighlight highLightView = null;
    
    private int numCol = 2;
    private int numRow = 2;
    
    MovementDetector movementDetector = null;
    final LayoutInflater inflater;
    
    private GestureDetector detector;
    

	/**
	 * Side length in pixels used to measure each child and to turn touch coordinates into a row or
	 * column in getColOrRowFromCoor.
	 */
	int smallImageSize = 0;

	public PuzzleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, because it is cast to read the screen metrics just
		// below.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setChildrenDrawingOrderEnabled(true);
		
		DisplayMetrics dm = new DisplayMetrics();
    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        
        movementDetector = new MovementDetector(context);
        detector = new GestureDetector(context, new SwipeListener());
        setWillNotDraw(false);
    }
    
	public void setPlayInterface(PlayInterface pi) {
		playInterface = pi;
	}
	
	public int getNumRow() { return numRow; }
	public int getNumCol() { return numCol; }
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event goes to the fling detector before normal dispatch, so swipes are seen even
        // when a child tile handles the touch.
        detector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   
        // Each child is measured as an exact smallImageSize square, whatever size this view itself
        // gets.
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(smallImageSize, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(smallImageSize, MeasureSpec.EXACTLY);
       
		int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.measure(cellWidthSpec, cellHeightSpec);
        }
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
        int height = b - t;

        // Cell size here comes from the laid-out bounds, not from smallImageSize. For example, a
        // width of 600 with 2 columns gives 300 px cells, so column 1 spans 300 to 600.
        int cellWidth = width / getNumCol();
        int cellHeight = height / getNumRow();

        int columnCount = getNumCol();
        int rowCount = getNumRow();

        for (int row = 0; row < rowCount; row++) {
        	for (int column = 0; column < columnCount; column++) {
                int childLeft = (cellWidth * column);
                int childTop = (cellHeight * row);
                int childRight = childLeft + cellWidth;
                int childBottom = childTop + cellHeight;
                // getCellAt looks the position up in grid, so each cell shows the frame it
                // currently names rather than a fixed child order.
                getCellAt(row, column).layout(childLeft, childTop, childRight, childBottom);
			}
		}        
	}
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        GridHighlight gridhihglightView = highLightView;
        if (gridhihglightView == null) {
            return;
        }
        // The save/restore pair limits the DIFFERENCE clip to the outside fill, so the outline
        // stroke and the thirds lines drawn afterwards are not clipped.
        canvas.save();
        Path path = new Path();
        gridhihglightView.mOutlinePaint.setStrokeWidth(gridhihglightView.mOutlineWidth);
        Rect clipRect = new Rect();
        gridhihglightView.gridView.getDrawingRect(clipRect);
        path.addRect(new RectF(gridhihglightView.drawRect), Path.Direction.CW);

        gridhihglightView.mOutlinePaint.setColor(0xFF33B5E5);

        // On API 14–15 with a hardware-accelerated canvas, the clipping and the fill of the area
        // outside the highlight are skipped; only the outline and the thirds lines are drawn.
        boolean skipClipPath =
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && canvas.isHardwareAccelerated();

        if (!skipClipPath) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(clipRect, gridhihglightView.mOutsidePaint);
        }
        canvas.restore();

        canvas.drawPath(path, gridhihglightView.mOutlinePaint);
        gridhihglightView.drawThirds(canvas);
    }
    
	private final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float vX, float vY) {
            PuzzleGridView view = PuzzleGridView.this;
            
            // While the play interface reports frozen, no fling is handled.
            if (view.playInterface != null && view.playInterface.frozen() == true) {
                return false;
            } 
            
            // The start point of the fling picks the tile. A coordinate outside the grid gives -1
            // or an index past the last row or column, and the gesture is then ignored.
            int row = getColOrRowFromCoor((int)event1.getY());
            if (row == -1 || row >= getNumRow()) {
                return false; 
            }
            int col = getColOrRowFromCoor((int)event1.getX());
            if (col == -1 || col >= getNumCol()) {
                return false;
            } 

            view.movementDetector.setStartPoint(event1.getX(), event1.getY());

            int direction = view.movementDetector.detect(event2.getX(), event2.getY());
            
            // In this branch, col is moved to the target tile; when the target is off the grid,
            // the branch is skipped and the method returns false. The left-to-right case animates
            // from 0 to ±smallImageSize, while the other three cases use the gap between the two
            // tiles' laid-out positions.
            if (direction == MovementDetector.Direction.LEFT_TO_RIGHT) {
                col += 1;
                if (col < getNumCol()) {
                	FrameLayout curView = getCellAt(row, col - 1);
                    Animator anim1 = ObjectAnimator.ofFloat(curView, "translationX",
                            new float[] {0, view.smallImageSize});
                    FrameLayout toBeRepleacedView = getCellAt(row, col);
                    Animator anim2 = ObjectAnimator.ofFloat(toBeRepleacedView, "translationX",
                            new float[] {0, view.smallImageSize*-1});
                    view.playAnimation(row, col - 1, row, col, anim1, anim2);

                    return true;
                }
            } else if (direction == MovementDetector.Direction.RIGHT_TO_LEFT) {
                col -= 1;
                if (col >= 0) {
                	FrameLayout curView = getCellAt(row, col + 1);
                	FrameLayout toBeRepleacedView = getCellAt(row, col);
                	// A negative offset moves the right tile left onto its neighbour's position,
                	// and the neighbour moves by the opposite amount.
                	int x = toBeRepleacedView.getLeft() - curView.getLeft();
                	Animator anim1 = ObjectAnimator.ofFloat(curView, "translationX",
                			new float[] {x});
                	Animator anim2 = ObjectAnimator.ofFloat(toBeRepleacedView, "translationX",
                			new float[] {x*-1});
                
                	view.playAnimation(row, col + 1, row, col, anim1, anim2);
                	return true;
                }
            } else if (direction == MovementDetector.Direction.BOTTOM_TO_TOP) {
                row -= 1;
                if (row >= 0) {
                	FrameLayout curView = getCellAt(row + 1, col);
                	FrameLayout toBeRepleacedView = getCellAt(row, col);
                	// Both vertical cases use the difference between the two tiles' top edges, so
                	// the animation still lines up when the cell height differs from
                	// smallImageSize.
                	int y = toBeRepleacedView.getTop() - curView.getTop();
                	Animator anim1= ObjectAnimator.ofFloat(curView, "translationY",
                			new float[] {y});    
                	Animator anim2 = ObjectAnimator.ofFloat(toBeRepleacedView, "translationY",
                			new float[] {y*-1});
                	view.playAnimation(row + 1, col, row, col, anim1, anim2);
                	return true;
                }
            } else if (direction == MovementDetector.Direction.TOP_TO_BOTTOM) {
            	row += 1;
                if (row < getNumRow()) {
                	FrameLayout curView = getCellAt(row - 1, col);
                	FrameLayout toBeRepleacedView = getCellAt(row, col);
                	int y = toBeRepleacedView.getTop() - curView.getTop();
                	Animator anim1 = ObjectAnimator.ofFloat(curView, "translationY", new float[] {y});
                	Animator anim2 = ObjectAnimator.ofFloat(toBeRepleacedView, "translationY", new float[] {y*-1});
                	view.playAnimation(row - 1, col, row, col, anim1, anim2);

                	return true;
                }
            }
            return false;
        }
    }
	
	//
	// [0][1] 
	// [2][3]
	
	final FrameLayout getCellAt(final int r, final int c) {
		int idx = grid[r][c];
		return frames[idx];
	}
	
	/**
	 * Subtracts smallImageSize until the remainder is smaller than one cell. For example, with a
	 * size of 300, x = 450 gives 1. Any x ≤ 0, or an exact multiple such as 600, leaves the loop
	 * and returns -1.
	 */
	final int getColOrRowFromCoor(int x) {
		int rst = 0;
		while( x > 0 ) {
			if (x < smallImageSize) {
				return rst;
			}
			x -= smallImageSize;
			++rst;
		}
		return -1;
	}
	
	/**
	 * The grid is not changed until both animators finish, so during the animation getCellAt still
	 * returns the tiles at their original positions.
	 */
	final void playAnimation(final int curRow, final int curCol,
            final int nextRow, final int nextCol, Animator anim1, Animator anim2) {
		Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator a) {
            	
                View curView = getCellAt(curRow, curCol);
                View toBeRepleacedView = getCellAt(nextRow, nextCol);
                // Translations are cleared before the index swap, so the following layout puts
                // each tile at its new cell with no offset left over.
                curView.setTranslationX(0);
                curView.setTranslationY(0);
                toBeRepleacedView.setTranslationX(0);
                toBeRepleacedView.setTranslationY(0);
                
                int tmp = grid[curRow][curCol];
                grid[curRow][curCol] = grid[nextRow][nextCol];
                grid[nextRow][nextCol] = tmp;
                
                requestLayout();
                invalidate();
                
                if (playInterface != null) {
                	getNumRow();
                	getNumCol();
                }
            }
        };
        AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.addListener(listener);
		anim1.setDuration(animT);
		anim2.setDuration(animT);
		animatorSet.playTogether(anim1, anim2);
        animatorSet.start();
    }
	
	/**
	 * Converts a row-major position to grid coordinates and returns the frame index at that
	 * position. For example, with 2 columns, i = 3 gives row 1, column 1, and the result is
	 * grid[1][1].
	 */
	public final int getIndex(int i) {
        int row = i / getNumCol();
        int col = i - row * getNumCol();
        return grid[row][col];
    }
	
	@Override
    protected void removeDetachedView(View child, boolean animate) {
        // Always detaches children without animation, whatever the caller asks for.
        super.removeDetachedView(child, false);
    }
}
