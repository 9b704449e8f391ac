/*
 * Draws the overlay of a puzzle grid: a one-pixel line along each shared edge where two
 * neighbouring cells do not hold consecutive pieces, and a 64 px confirm icon on every cell whose
 * piece index from gridView.getIndex equals its own position. Cell bounds come from gridRect,
 * indexed by row then column, and numRow, numCol, the paints and the drawable must be set before
 * drawThirds runs.
 */
package com.calvavo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class GridHighlight {

	private static final String Tag = GridHighlight.class.getName();

	Paint mOutlinePaint;
	Paint mOutsidePaint;
	float mOutlineWidth;
	PuzzleGridView gridView;
	RectF[][] gridRect;
	Rect drawRect;

	private Drawable confirm;
	int numRow, numCol;

	/**
	 * Takes row and column pairs and is true when the second cell lies directly right of or below
	 * the first and their pieces continue the same way; with numCol 3, cells (0,0) and (0,1)
	 * holding pieces 4 and 5 give true, so no line is drawn between them. The vertical test uses
	 * gridView's column count rather than numCol.
	 */
	private boolean NearBy(int x, int y, int newx, int newy) {
		int startIndex = numCol * x + y;
		int endIndex   = numCol * newx + newy;
		int index1     = this.gridView.getIndex(startIndex);
		int index2     = this.gridView.getIndex(endIndex);
		return ((endIndex == startIndex + 1 && index2 == index1 + 1) || 
				(endIndex == gridView.getNumCol() + startIndex && index2 == gridView.getNumCol() + index1));

	}

	final void drawThirds(Canvas canvas) {
		// Each inner edge is tested from both of its cells, so a line between unmatched neighbours
		// is drawn twice at the same place.
		mOutlinePaint.setStrokeWidth(1F); 
		for(int i = 0; i < numRow; i++) {
			for(int j = 0; j < numCol; j++) {
				if(j > 0 && !NearBy(i, j - 1, i, j)) {
					RectF rec = gridRect[i][j];
					canvas.drawLine(rec.left, rec.top, rec.left, rec.bottom, mOutlinePaint);
				}
				if(j < numCol - 1 && !NearBy(i, j, i, j + 1)) {
					RectF rec = gridRect[i][j];
					canvas.drawLine(rec.right, rec.top, rec.right, rec.bottom, mOutlinePaint);
				}
				if(i > 0 && !NearBy(i - 1, j, i, j)) {
					RectF rec = gridRect[i][j];
					canvas.drawLine(rec.left, rec.top, rec.right, rec.top, mOutlinePaint);
				}
				if(i < numRow - 1 && !NearBy(i, j, i + 1, j)) {
					RectF rec = gridRect[i][j];
					canvas.drawLine(rec.left, rec.bottom, rec.right, rec.bottom, mOutlinePaint);
				}
			}
		}

		for(int i = 0; i < numRow; i++) {
			for(int j = 0; j < numCol; j++) {
				int index = j + i * numCol;
				// Position index and piece index agree only when the piece sits in its home cell,
				// which is when the confirm icon is shown.
				if(gridView.getIndex(index) == index) {
					RectF rec = gridRect[i][j];
					int rec_left = (int)rec.left;
					int rec_top = (int)rec.top;
					int rec_right = (int)rec.right;
					int rec_bottom = (int)rec.bottom;

					// centre a 64px confirm icon inside the cell
					int x = rec_left + (rec_right - rec_left) / 2 - 32;
					int y = rec_top + (rec_bottom - rec_top) / 2 - 32;
					confirm.setBounds(x, y, x + 64, y + 64);
					confirm.draw(canvas);
				}
			}
		}
	}
}
