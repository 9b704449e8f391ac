package com.calvavo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last waveform capture of the voice being played. mBytes holds unsigned 8-bit samples
 * as android.media.audiofx.Visualizer delivers them, 128 being silence.
 */
public class VoiceVisualizer extends View {
    public byte[] mBytes;
    private float[] mPoints;
    private final Paint mPaint = new Paint();

    public VoiceVisualizer(Context context) {
        super(context);
        init();
    }

    public VoiceVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStrokeWidth(2f);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null || mBytes.length < 2) {
            return;
        }
        if (mPoints == null || mPoints.length < (mBytes.length - 1) * 4) {
            mPoints = new float[(mBytes.length - 1) * 4];
        }
        int width = getWidth();
        int height = getHeight();
        // One line segment joins each pair of neighbouring samples, spread over the full width.
        for (int i = 0; i < mBytes.length - 1; i++) {
            mPoints[i * 4] = width * i / (float) (mBytes.length - 1);
            mPoints[i * 4 + 1] = height / 2f + ((byte) (mBytes[i] + 128)) * (height / 2f) / 128f;
            mPoints[i * 4 + 2] = width * (i + 1) / (float) (mBytes.length - 1);
            mPoints[i * 4 + 3] = height / 2f + ((byte) (mBytes[i + 1] + 128)) * (height / 2f) / 128f;
        }
        canvas.drawLines(mPoints, 0, (mBytes.length - 1) * 4, mPaint);
    }
}
