/*
 * Draws a semicircular protractor that fills the view's width, with degree ticks every 1°, labels
 * every 10°, a needle from the arc's centre and a round badge showing the current angle. Touch
 * down and move events go through updatePointer, which turns the touch into an angle from 0 at the
 * left baseline to 180 at the right, stores a needle end point and calls invalidate. drawDial
 * redraws everything from that stored state. updatePointer reads viewWidth, viewHeight, radius and
 * arcOffset, which only drawDial sets, so at least one draw must happen before a touch gives a
 * correct result.
 */
package com.galnovan.length.measurement.view.ruler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 圆弧刻度尺
 */
public class CycleRulerView extends View {

    private int viewWidth;
    private int viewHeight;
    private float radius;

    /**
     * Needle end relative to the arc centre, in screen orientation with y negative upward; it
     * stays null until the first touch, so no needle is drawn before then.
     */
    private Point pointer; // 刻度指针
    /**
     * Whole degrees, measured from the left end of the baseline through the top of the arc.
     */
    private int angle; //详细的角度数值

    private float tickLength; //刻度长度
    private float textSize; // 画布中显示的数字大小
    /**
     * Gap above the half-disc, equal to the gap below it, which centres the dial vertically.
     */
    private float arcOffset;

    public float outerRadius;
    public float innerRadius;
    public float strokeWidth;
    public float labelTextSize;

    public CycleRulerView(Context context) {
        super(context);
        initSizes(context);
    }

    public CycleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes(context);
    }

    public CycleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes(context);
    }

    private void updatePointer(Point pointer) {
        float pivot = viewWidth / 2f;
        float y = viewHeight - arcOffset;
        // Touches below the baseline are pulled onto it, so the needle never points into the lower
        // half.
        if (pointer.getY() > y) {
            pointer.setY(y);
        }
        float x1 = (pointer.getX() - pivot); // 当前位置离x轴中线的距离
        float y1 = (pointer.getY() - y); // 当前位置离x轴(底线)的距离

        double l = Math.sqrt((x1 * x1) + (y1 * y1));

        // Scales the offset vector to unit length and then to the radius, so the needle always
        // reaches the arc wherever the finger is.
        float x2 = (float) (x1 / l * radius);

        float y2 = (float) (y1 / l * radius); // 按照比例缩放y轴的坐标
        this.pointer = new Point(x2, y2);

        // y1 is never positive, so touches to the left of centre give atan between 0 and 90.
        // Example: x1=-10, y1=-10 gives 45. On the right side the ratio is negative, so 180 is
        // added: x1=10, y1=-10 gives -45+180=135. A touch straight above the centre divides by
        // zero, atan returns -90, and the result is 90.
        int degree = (int) Math.round((Math.atan(y1 / x1) / Math.PI) * 180);
        if (x1 >= 0) {
            // 在圆弧右半边
            degree = degree + 180;
        }
        angle = degree;

        invalidate();
    }

    private void drawDial(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        radius = viewWidth / 2f;

        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Example: a 400×300 view gives radius 200 and arcOffset (300-200)/2=50, so the baseline
        // sits at y=250.
        arcOffset = (viewHeight - viewWidth / 2f) / 2;
        // 绘制底图
        RectF oval = new RectF(0, arcOffset, viewWidth, arcOffset
                + viewWidth);
        canvas.drawArc(oval, 180, 180, true, paint);

        // 绘制底图以外的遮罩
        Paint p2 = new Paint();
        p2.setAntiAlias(true);
        // SRC_OUT keeps the source only where the destination is empty, so the translucent wash
        // covers the area outside the white half-disc and leaves the disc itself clear.
        p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        p2.setStyle(Paint.Style.FILL);
        p2.setColor(0x5FFFFFFF);
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rect, p2);

        canvas.save();
        // From here on the origin is the arc centre. polarPoint results are negated so that angle
        // i starts at the left baseline and runs clockwise over the top, which matches the angle
        // computed in updatePointer.
        canvas.translate(viewWidth / 2f, viewHeight - arcOffset);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(0x6FFFFFFF);
        p.setStrokeWidth(1);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0x6FFFFFFF);
        for (int i = 1; i < 180; i++) {
            Point ax1 = polarPoint(radius, i);
            float x1 = ax1.getX();
            float y1 = ax1.getY();
            float tickMaxLength = radius - tickLength / 2;
            // Ticks get half length by default, full length plus a label at multiples of 10, and
            // three quarters length at the other multiples of 5. For example, 7 gets a short tick,
            // 45 a medium tick, and 30 a long tick labelled "30".
            if (i % 5 == 0) {
                if ((i & 1) == 0) {
                    tickMaxLength = radius - tickLength;
                    String text = String.valueOf(i);
                    canvas.drawTextOnPath(text, textPath(text, textPaint, i, radius - tickLength - (textSize * 5 / 4f)), 0, 0, textPaint);
                } else {
                    tickMaxLength = radius - tickLength * 3 / 4f;
                }
            }
            Point ax2 = polarPoint(tickMaxLength, i);
            float x2 = ax2.getX();
            float y2 = ax2.getY();
            canvas.drawLine(-x2, -y2, -x1, -y1, p);
        }

        Paint p3 = new Paint();
        p3.setAntiAlias(true);
        p3.setColor(0x6FFFFFFF);
        p3.setStrokeWidth(1);
        p3.setStyle(Paint.Style.STROKE);
        RectF rect2 = new RectF();
        rect2.left = -viewWidth / 2f;
        // After the translation, bottom works out to viewWidth/2 and top to -viewWidth/2, which
        // gives the half-disc outline again; with useCenter set, the stroke also draws both radii
        // along the baseline.
        rect2.top = 2 * arcOffset - viewHeight;
        rect2.right = viewWidth / 2f;
        rect2.bottom = viewHeight - 2 * arcOffset;
        canvas.drawArc(rect2, 180, 180, true, p3);

        // 绘制中线
        canvas.drawLine(0, 0, 0, -tickLength, p);

        // 绘制刻度指针
        if (pointer != null) {
            // The needle point is already in screen orientation relative to the centre, so unlike
            // the ticks it is not negated.
            canvas.drawLine(0, 0, pointer.getX(), pointer.getY(), p);
        }

        canvas.restore();

        // Runs after restore, so the badge uses untranslated view coordinates, centred at 3/5 of
        // the height.
        drawCenter(canvas);
    }

    private void drawCenter(Canvas canvas) {

        String text = String.valueOf(angle);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(labelTextSize);

        float textMeasureWidth = paint.measureText(text);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int textMeasureHeight = rect.height();

        Paint p = new Paint();
        p.setColor(0xFF368C86);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        Paint p2 = new Paint();
        p2.setAntiAlias(true);
        p2.setColor(0xFFB58350);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(strokeWidth);
        canvas.drawCircle(viewWidth / 2f, viewHeight * 3 / 5f, outerRadius, p);
        canvas.drawCircle(viewWidth / 2f, viewHeight * 3 / 5f, innerRadius, p);

        canvas.drawCircle(viewWidth / 2f, viewHeight * 3 / 5f, outerRadius, p2);
        p2.setColor(0xFF0E6862);
        canvas.drawCircle(viewWidth / 2f, viewHeight * 3 / 5f, innerRadius, p2);

        p2.setColor(0xFFB58350);

        // 绘制文字
        canvas.drawText(text, viewWidth / 2f - textMeasureWidth / 2f, viewHeight * 3 / 5f + textMeasureHeight / 2f, paint);
    }

    /**
     * Returns standard polar coordinates in mathematical orientation (y up) for theta in degrees;
     * callers flip the signs for the screen.
     */
    private Point polarPoint(float radius, double theta) {
        double x1 = radius * Math.cos(theta / 180 * Math.PI);
        double y1 = radius * Math.sin(theta / 180 * Math.PI);

        return new Point((float) x1, (float) y1);
    }

    /**
     * Builds a straight segment as long as the text, centred on the label point and tilted along
     * the arc's tangent there. Example: at angle 30, diff is 60, so dx=0.5w and dy≈0.87w, a steep
     * rise from lower left to upper right. At 90, dy=0 and the text is horizontal. From 90 up to
     * 180, the segment falls from upper left to lower right.
     */
    private Path textPath(String text, Paint paint, double angle, float radius) {

        float dy;
        float dx;

        double diff = Math.abs(90 - angle);
        double w = paint.measureText(text);
        dy = (float) Math.abs(w * Math.sin(diff / 180 * Math.PI));
        dx = (float) Math.abs(w * Math.cos(diff / 180 * Math.PI));

        Point ap = polarPoint(radius, angle);
        Point p1 = new Point();
        Point p2 = new Point();
        p2.setX(-ap.getX() + dx / 2);
        if (angle < 90) {
            p2.setY(-ap.getY() - dy / 2);

            p1.setX(-ap.getX() - dx / 2);
            p1.setY(-ap.getY() + dy / 2);
        } else {
            p2.setY(-ap.getY() + dy / 2);

            p1.setX(-ap.getX() - dx / 2);
            p1.setY(-ap.getY() - dy / 2);
        }

        Path path = new Path();
        path.moveTo(p1.getX(), p1.getY());
        path.lineTo(p2.getX(), p2.getY());
        return path;
    }

    private void initSizes(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        // Converts dp sizes to pixels for the current display, so the dial looks the same on
        // different screen densities.
        tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, displayMetrics);
        outerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, displayMetrics);
        innerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);

    }

    private void onPressed(Point point) {
        updatePointer(point);
    }

    private void onMoved(Point point) {
        updatePointer(point);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDial(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPressed(new Point(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                onMoved(new Point(event.getX(), event.getY()));
                break;
        }
        // Returns true for every action, including ACTION_DOWN, so the view keeps getting the MOVE
        // events of the gesture.
        return true;
    }

    /**
     * Mutable float pair that holds both touch positions and computed drawing coordinates.
     */
    static class Point {

        private float x;

        private float y;

        public Point() {
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
