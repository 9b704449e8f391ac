/*
 * Lets the user confirm a square crop of a picture and saves it as a JPEG at most 640 pixels on a
 * side. onCreate turns the incoming file URI into a path and shows a screen-wide square preview
 * decoded at reduced size. The confirm button starts AsyncCrop, which decodes the file again, cuts
 * out the centre square, scales it and writes it to a temp file. The activity then finishes with
 * that file's URI as its result, or with RESULT_CANCELED on any failure. The saving flag stops a
 * second crop from starting while one runs, and isSaving reports it.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soundcloud.android.crop.CropActivityInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture given as the file URI "imagePath" to its centre square, which the screen
 * shows, and returns the saved square picture as the file URI "outputImagePath".
 */
public class PuzzleCropActivity extends Activity implements CropActivityInterface {
    private static final String Tag = PuzzleCropActivity.class.getName();
    /**
     * Upper limit for the saved square's side; smaller squares keep their own size and are not
     * scaled up.
     */
    private static final int OUTPUT_SIZE = 640;

    private String sourcePath;
    private boolean saving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_crop);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.puzzle_crop_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String imagePath = getIntent().getStringExtra("imagePath");
        // Only the path part of the URI is used, so a file URI is expected. A missing extra leaves
        // sourcePath null, and then the confirm button does nothing.
        sourcePath = imagePath == null ? null : Uri.parse(imagePath).getPath();

        // The preview is square and centre-cropped, which is exactly the part that is kept.
        ImageView preview = (ImageView) findViewById(R.id.puzzle_crop_preview);
        // The preview side is the screen width, for example 1080 on a 1080-pixel-wide screen, and
        // decode is asked for at least that many pixels on the shorter side.
        int side = getResources().getDisplayMetrics().widthPixels;
        preview.setLayoutParams(new LinearLayout.LayoutParams(side, side));
        Bitmap bitmap = sourcePath == null ? null : decode(sourcePath, side);
        if (bitmap != null) {
            preview.setImageBitmap(bitmap);
        }

        findViewById(R.id.puzzle_crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!saving && sourcePath != null) {
                    // Set before the task starts so a quick double tap starts only one crop;
                    // onPostExecute clears it.
                    saving = true;
                    new AsyncCrop().execute();
                }
            }
        });
    }

    @Override
    public boolean isSaving() {
        return saving;
    }

    /**
     * Decodes at the smallest power-of-two reduction whose shorter side is still at least
     * minSide, or null when the file is no picture.
     */
    private static Bitmap decode(String path, int minSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the size without allocating pixels. A file that is not a
        // picture leaves the sizes non-positive, and decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int shorter = Math.min(options.outWidth, options.outHeight);
        if (shorter <= 0) {
            return null;
        }
        int sample = 1;
        // Example: for a 4000x3000 photo with minSide 640, 3000/2=1500 and 3000/4=750 pass but
        // 3000/8=375 does not, so sample is 4 and the bitmap is 1000x750.
        while (shorter / (sample * 2) >= minSide) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is off and this second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private final class AsyncCrop extends AsyncTask<Object, Object, File> {
        @Override
        protected File doInBackground(Object... params) {
            Bitmap bitmap = decode(sourcePath, OUTPUT_SIZE);
            if (bitmap == null) {
                return null;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Continuing the example, side is 750 and the square starts at x=(1000-750)/2=125,
            // y=0.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            // 750 is more than 640, so the square is scaled down to 640x640; a 500-pixel square
            // would stay 500.
            int outSide = Math.min(side, OUTPUT_SIZE);
            Bitmap scaled = Bitmap.createScaledBitmap(square, outSide, outSide, true);
            File output = FileHelper.getImageTempFile();
            if (output == null) {
                return null;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(output);
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return output;
        }

        @Override
        protected void onPostExecute(File output) {
            saving = false;
            if (output == null) {
                setResult(RESULT_CANCELED);
            } else {
                // The result is a file URI string, the same form as the imagePath input.
                setResult(RESULT_OK, new Intent().putExtra("outputImagePath", Uri.fromFile(output).toString()));
            }
            finish();
        }
    }
}
