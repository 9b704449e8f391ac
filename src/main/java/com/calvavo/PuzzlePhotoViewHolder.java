/*
 * Binds a puzzle list row that shows the puzzle's photos in a grid of rows with three cells each.
 * getView inflates or reuses the row and calls update. update resets every cell, records one URL
 * per image in imageUris, places each image in a cell and starts an asynchronous load for it. Each
 * load gets a DisplayListener that drives the cell's progress bar and, once a bitmap arrives,
 * makes the image clickable. A click passes imageUris and the image index, kept in the view's tag,
 * to the adapter's listener.
 */
package com.calvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;

public class PuzzlePhotoViewHolder extends PuzzleViewHolder {

    private final static String Tag = PuzzlePhotoViewHolder.class.getName();

    ViewGroup table;

    int itemGridImageSize;

    /**
     * Rebuilt on every update. Click listeners read it at click time, so it holds the URLs of the
     * puzzle currently bound to this holder.
     */
    ArrayList<String> imageUris = new ArrayList<String>();

    private PuzzlePhotoViewHolder(View parent) {
        super(parent);

        table = (ViewGroup) parent.findViewById(R.id.grid_table);

        Context context = CalvaVoApplication.getContext();
        // getDimension returns pixels as a float, and the cast truncates it. The same size is used
        // as both width and height of every grid image.
        itemGridImageSize = (int) context.getResources().getDimension(R.dimen.puzzle_photo_singl_column);
    }

    public static View getView(final PuzzleAdapter adapter, int position,
                               View view, ViewGroup parent) {

        PuzzlePhotoViewHolder holder = null;
        View rowView = view;

        PuzzleEntry entry = adapter.getItem(position);

        // A null view means there is nothing to recycle. A non-null view is assumed to be one this
        // method inflated earlier, since its tag is cast to this holder type.
        if (rowView == null) {
            rowView = adapter.mInflater.inflate(R.layout.puzzle_view_with_photo, parent, false);
            holder = new PuzzlePhotoViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (PuzzlePhotoViewHolder) rowView.getTag();
        }

        holder.update(adapter, entry, position);
        return rowView;
    }

    /**
     * Reports the fixed grid size instead of the view's own size, so the loader works from the
     * configured square size whatever the cell's current layout size is.
     */
    private final class FixedImageViewAware extends ImageViewAware {

        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public int getWidth() {
            return itemGridImageSize;
        }

        @Override
        public int getHeight() {
            return itemGridImageSize;
        }
    }

    /**
     * One instance is created per image load. It toggles that cell's progress bar and, on success,
     * attaches the click handler that opens the image set.
     */
    private final class DisplayListener extends SimpleImageLoadingListener {

        private ImageView avatar = null;
        private View progress = null;
        PuzzleAdapter adapter = null;

        public DisplayListener(ImageView avatar, View progress, PuzzleAdapter adapter) {
            this.avatar = avatar;
            this.progress = progress;
            this.adapter = adapter;
        }

        @Override
        public final void onLoadingStarted(final String imageUri, final View view) {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
            progress.setVisibility(View.GONE);
        }

        @Override
        public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
            // With no bitmap the method returns early, leaving the progress bar visible and the
            // image without a click handler.
            if (loadedImage == null) {
                return;
            }

            ImageView imageView = (ImageView) view;
            // Fades the newly set bitmap in over 500 ms.
            FadeInBitmapDisplayer.animate(imageView, 500);

            progress.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the image's index, set in update, which is also its position
                    // in imageUris.
                    adapter.listener.onImageClick(imageUris, (Integer) v.getTag());
                }
            });
        }
    }

    @Override
    protected final void update(PuzzleAdapter adapter, PuzzleEntry entry, int position) {
        super.update(adapter, entry, position);

        Puzzle puzzle = entry.puzzle;

        // Four images are laid out as a 2 by 2 block instead of filling three-wide rows.
        boolean doubleColumn = puzzle.getImageCount() == 4;

        // For a three-image puzzle this builds the prefix string, then "3", then the suffix
        // string.
        tvPuzzleState.setText(adapter.getContext().getString(R.string.puzzle_state_text_swap_photos) + puzzle.getImageCount() + adapter.getContext().getString(R.string.puzzle_state_text_swap_photos_suffix));

        //hide all ui component
        for (int i=0; i<table.getChildCount(); i++) {
            // The row may be recycled from a puzzle with more images, so every cell is hidden
            // first. Cells go INVISIBLE, which keeps their space in the row, while whole rows go
            // GONE until an image needs them.
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            for (int m=0; m<row.getChildCount(); m++) {
                ViewGroup cell = (ViewGroup) row.getChildAt(m);
                cell.setVisibility(View.INVISIBLE);
            }
            row.setVisibility(View.GONE);
        }
        //clear uri list
        imageUris.clear();

        for (int i = 0; i < puzzle.getImageCount(); i++) {
            String imagePath = Utility.getPuzzleImageUrl(puzzle.getPuzzleId(), i);
            imageUris.add(imagePath);

            int cellIndex = i;
            // Skipping one cell moves images 2 and 3 to the second row. For example, i=2 gives
            // cellIndex 3, which is row 1, column 0, and i=3 gives cellIndex 4, which is row 1,
            // column 1. Without the skip, image 2 would take row 0, column 2. For other counts,
            // such as five images, cells fill row 0 and then row 1 in order.
            if (doubleColumn && i >= 2) {
                cellIndex += 1; // need to jump cell for the four images case
            }
            ViewGroup row = (ViewGroup) table.getChildAt(cellIndex / 3);
            row.setVisibility(View.VISIBLE);
            ViewGroup cell = (ViewGroup) row.getChildAt(cellIndex % 3);
            cell.setVisibility(View.VISIBLE);
            ImageView image = (ImageView) cell.findViewById(R.id.image);
            // Stores the index that the click handler later reads back.
            image.setTag(new Integer(i));
            // Clears any bitmap left from a previous binding, so an old photo is not shown while
            // the new one loads.
            image.setImageBitmap(null);
            ProgressBar progress = (ProgressBar) cell.findViewById(R.id.progress);

            Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(),
                    imagePath,
                    image,
                    itemGridImageSize,
                    itemGridImageSize,
                    new DisplayListener(image, progress, adapter),
                    new FixedImageViewAware(image));
        }
    }
}
