/*
 * Draws a ruler with ticks one millimetre apart on a SurfaceView, plus a vertical indicator line
 * that the user drags along it, and shows the indicator's position inside a pair of circles at the
 * centre. initDimensions converts fixed dp and mm sizes to pixels once and registers the surface
 * callback, and surfaceCreated and surfaceChanged trigger the first draws. Touch events move
 * indicatorX and recompute value from it. Each move or release redraws the whole frame through
 * drawRuler, which also stores maxX, the last tick position, used to clamp later drags.
 */
package com.galnovan.length.measurement.view.ruler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * 带有刻度尺的拖动条
 */
public class RulerView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Scratch value for the tick being drawn, as a fraction of rulerHeight; drawRuler resets it
     * for every tick.
     */
    public float tickScale;
    public float stepSize;
    public float rulerHeight;
    public float tickTextSize;
    public float minOffset;

    private SurfaceHolder holder;
    public int screenWidth;
    public int screenHeight;
    float indicatorX;
    float touchDistance;
    float lastTouchX;
    /**
     * X of the last tick drawn, set by each drawRuler and used by onDragMove as the right clamp
     * for the indicator.
     */
    float maxX;
    boolean dragging = false;
    /**
     * Indicator offset from the first tick, counted in whole steps.
     */
    int value;
    public float outerRadius;
    public float innerRadius;
    public float smallRadius;
    public float strokeWidth;
    public float valueTextSize;
    public float unitTextSize;

    Paint tickPaint;
    Paint indicatorPaint;
    Paint textPaint;

    public RulerView(Context context) {
        super(context);
        initDimensions(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The first frame is drawn on a new thread rather than inside the callback.
        new Thread() {
            @Override
            public void run() {
                drawRuler();
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Draws to the view's own size, not the display's
        screenWidth = width;
        screenHeight = height;
        // Redraws so ticks, circles and maxX follow the new width and height.
        drawRuler();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    private void drawRuler() {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            // The same colour fills the circles in drawIndicator, so the circles hide the ticks
            // and the indicator line beneath them.
            canvas.drawColor(0xFF368C86);
            float x = minOffset;
            int tick = 0;
            // Ticks start at minOffset and stop before screenWidth - minOffset, leaving half a
            // label's size at each end so centred labels stay on screen.
            while ((screenWidth - minOffset - x) > 0) {
                tickScale = 0.5f;
                // Ticks divisible by 10 are full height and labelled with tick / 10, other
                // multiples of 5 are three-quarter height, and the rest are half height; for
                // example tick 15 gets 0.75 and tick 20 gets 1 with label "2".
                if (tick % 5 == 0) {
                    if ((tick & 1) == 0) {
                        tickScale = 1f;
                        String text = String.valueOf(tick / 10);
                        Rect textRect = new Rect();
                        float textWidth = textPaint.measureText(text);
                        textPaint.getTextBounds(text, 0, text.length(), textRect);
                        // The label is centred horizontally on the tick and placed below the
                        // ruler's bottom edge.
                        canvas.drawText(text, x - textWidth / 2f, rulerHeight + tickTextSize / 2f + textRect.height(), textPaint);
                    } else {
                        tickScale = 0.75f;
                    }
                }
                RectF recF = new RectF();
                recF.left = x - 1;
                recF.top = 0;
                recF.right = x + 1;
                recF.bottom = 0 + rulerHeight * tickScale;
                canvas.drawRect(recF, tickPaint);
                x += stepSize;
                tick++;
            }
            // x has already moved one step past the last tick, so one step is subtracted back.
            maxX = x - stepSize;
            // Drawn after the ticks so the indicator and circles sit on top of them.
            drawIndicator(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posts only when a canvas was actually locked.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void drawIndicator(Canvas canvas) {
        // Splits value into tens and units; for example 37 shows "3" in the large circle and "7"
        // in the small one.
        String text1 = String.valueOf(value / 10);
        String text2 = String.valueOf(value % 10);

        Paint valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(0xFFFFFFFF);
        valuePaint.setTextSize(valueTextSize);
        float textMeasureWidth1 = valuePaint.measureText(text1);
        Rect rect1 = new Rect();
        valuePaint.getTextBounds(text1, 0, text1.length(), rect1);

        Paint unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(0xFFFFFFFF);
        unitPaint.setTextSize(unitTextSize);
        float textMeasureWidth2 = unitPaint.measureText(text2);
        Rect rect2 = new Rect();
        unitPaint.getTextBounds(text2, 0, text2.length(), rect2);

        canvas.drawLine(indicatorX, 0, indicatorX, screenHeight, indicatorPaint);

        Paint p = new Paint();
        p.setColor(0xFF368C86);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);

        Paint p2 = new Paint();
        p2.setAntiAlias(true);
        p2.setColor(0xFFB58350);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(strokeWidth);
        // Filled discs are drawn first to clear the area, then the rings are stroked over them in
        // two colours.
        canvas.drawCircle(screenWidth / 2f, screenHeight / 2f, outerRadius, p);
        canvas.drawCircle(screenWidth / 2f, screenHeight / 2f, innerRadius, p);

        canvas.drawCircle(screenWidth / 2f, screenHeight / 2f, outerRadius, p2);
        p2.setColor(0xFF0E6862);
        canvas.drawCircle(screenWidth / 2f, screenHeight / 2f, innerRadius, p2);

        p2.setColor(0xFFB58350);
        // The small circle is centred on the right edge of the outer ring, partly overlapping it.
        canvas.drawCircle(screenWidth / 2f + outerRadius, screenHeight / 2f, smallRadius, p);
        canvas.drawCircle(screenWidth / 2f + outerRadius, screenHeight / 2f, smallRadius, p2);

        canvas.drawText(text1, screenWidth / 2f - textMeasureWidth1 / 2f, screenHeight / 2f + rect1.height() / 2f, valuePaint);
        canvas.drawText(text2, screenWidth / 2f + outerRadius - textMeasureWidth2 / 2f, screenHeight / 2f + rect2.height() / 2f, unitPaint);
    }

    private void initDimensions(Context context) {
        /**
         * DisplayMetrics类的定义一个与显示相关的通用信息字段，例如像素是正方形的，密度无关的，在相同的物理尺寸上等……，你可以找到一个DisplayMetrics类的信息在一个Display对象
         */
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        outerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, displayMetrics);
        innerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        smallRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
        valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        unitTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        // One millimetre converted to pixels for this display, so the tick spacing is physical
        // rather than density-based.
        stepSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, displayMetrics);
        rulerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
        tickTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        // Half the label size, used as both the ruler's side margin and the indicator's leftmost
        // position.
        minOffset = tickTextSize / 2f;
        // Display size serves until surfaceChanged supplies the view's real size.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        holder = getHolder();
        holder.addCallback(this);

        tickPaint = new Paint();
        tickPaint.setColor(0xFFFFFFFF);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(0xFFFFFFFF);
        indicatorPaint.setStrokeWidth(4);

        textPaint = new Paint();
        textPaint.setTextSize(tickTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFFFF);
        // The indicator starts on the first tick, matching value 0.
        indicatorX = minOffset;
        value = 0;
    }

    private void onDragStart(float x) {
        // A drag only starts if the touch lands within tickTextSize (twice minOffset) of the
        // indicator; otherwise later moves are ignored.
        touchDistance = Math.abs(x - indicatorX);
        if (touchDistance <= minOffset*2) {
            lastTouchX = x;
            dragging = true;
        }
    }

    private void onDragEnd() {
        dragging = false;
        // -1 marks that no drag is in progress.
        lastTouchX = -1;
        drawRuler();
    }

    private void onDragMove(float x) {
        if (dragging) {
            // Moves by the finger's change since the last event, so the indicator keeps its offset
            // from the finger instead of jumping under it.
            indicatorX += x - lastTouchX;
            if (indicatorX < minOffset) {
                indicatorX = minOffset;
            } else if (indicatorX > maxX) {
                indicatorX = maxX;
            }
            // Snaps to the nearest tick; with minOffset 30 px and stepSize 16 px, indicatorX 70
            // gives 40 / 16 = 2.5, which rounds to 3.
            value = Math.round((indicatorX - minOffset) / stepSize);
            lastTouchX = x;
            drawRuler();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDragStart(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onDragEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                onDragMove(event.getX());
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the move and up events
        // coming to this view.
        return true;
    }
}
