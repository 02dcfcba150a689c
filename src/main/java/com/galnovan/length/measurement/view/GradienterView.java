/*
 * Draws a bubble level: a ring and a small circle around a centre point, plus a filled bubble
 * placed from the angles given to setAngles. onMeasure fixes the centre, and setAngles turns the
 * angles into a bubble position, pulls it back inside the ring when it strays out and invalidates.
 * onDraw then paints circle, ring and bubble, switching to the level colour once the bubble is
 * within a pixel of the centre.
 */
package com.galnovan.length.measurement.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.galnovan.length.measurement.ResourceIds;

/**
 * 描述 : 重力
 */
public class GradienterView extends View {

    private final PointF mCenter = new PointF();


    /** 重力指示点的位置 */
    private PointF mBubbleCenter;


    /** 中心点的画笔 */
    private Paint mCrossPaint;

    /** 圆环的画笔 */
    private Paint mRingPaint;

    /** 内圆的画笔 */
    private Paint mFillPaint;


    /** 盘半径 */
    private float mOuterRadius = 400;

    /** 圆半径 */
    private float mBubbleRadius = 50;

    /** 盘颜色 */
    private int mRingColor = Color.parseColor("#B58350");

    /** 盘宽度 */
    private float mRingWidth = 15;

    /** 中心颜色 */
    private int mCrossColor = Color.WHITE;

    /** 中心宽度 */
    private float mCrossWidth = 10;


    /** 重心内圆半径 */
    private float mCrossRadius = 40;


    /** 重心小球颜色 */
    private int mBallColor = Color.parseColor("#B58350");


    /** 重心盘在中心时的颜色 */
    private int mLevelColor = Color.parseColor("#B58350");


    /** 地平仪向哪里倾斜 */
    private double pitchAngle = -90;

    /** 地平仪向哪里倾斜 */
    private double rollAngle = -90;

    public double getPitchAngle() {
        return pitchAngle;
    }

    public double getRollAngle() {
        return rollAngle;
    }

    public GradienterView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public GradienterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public GradienterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }


    /**
     * 计算中心位置
     *
     * @param widthMeasureSpec  宽
     * @param heightMeasureSpec 高
     */
    private void computeCenter(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        int hSize = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED);

        // The centre goes to (halfSize, halfSize), half the smaller of the two values, so in a
        // non-square view it lies on the diagonal rather than in the middle; sizes 800 and 1200
        // give (400, 400).
        int halfSize = Math.min(wSize, hSize) / 2;
        mCenter.set(halfSize, halfSize);
    }

    /**
     * 计算小球在转动时的位置
     *
     * @param pitchAngle 角度变换+-180
     * @param rollAngle  角度变换+-180
     * @param radius     当前view的大小
     * @return 小球位置
     */
    private PointF positionFor(double pitchAngle, double rollAngle, double radius) {
        // -90 - 0  -  90
        double pitchScale = radius / Math.toRadians(90d);
        // 360  -  0
        double rollScale = radius / Math.toRadians(90d);
        // Subtracting a negated product adds it: the bubble moves right with pitchAngle and down
        // with rollAngle, and an input of pi/2 shifts it by a full radius. With radius 400 the
        // scale is about 254.6, so 0.5 moves it about 127 px.
        double vCenterX = mCenter.x - -(pitchAngle * pitchScale);
        double vCenterY = mCenter.y - -(rollAngle * rollScale);
        return new PointF((float) vCenterX, (float) vCenterY);
    }

    private void drawBubble(Canvas canvas) {
        if (mBubbleCenter != null) {
            canvas.drawCircle(mBubbleCenter.x,
                    mBubbleCenter.y, mBubbleRadius, mFillPaint);
        }
    }


    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, ResourceIds.ids, defStyle, 0
        );

        // Attributes are read by position in ResourceIds.ids, so each index must match that
        // array's order, and an absent attribute keeps the field's default. The paints below are
        // built after this so they use the resolved values.
        mCrossColor = a.getColor(2, mCrossColor);
        mBallColor = a.getColor(0, mBallColor);
        mRingColor = a.getColor(7, mRingColor);
        mLevelColor = a.getColor(5, mLevelColor);
        mOuterRadius = a.getDimension(8, mOuterRadius);
        mBubbleRadius = a.getDimension(1, mBubbleRadius);
        mRingWidth = a.getDimension(6, mRingWidth);
        mCrossWidth = a.getDimension(4, mCrossWidth);
        mCrossRadius = a.getDimension(3, mCrossRadius);
        a.recycle();

        // 重心盘画笔
        mFillPaint = new Paint();
        mFillPaint.setColor(mBallColor);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);

        // 重心大盘画笔
        mRingPaint = new Paint();
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setAntiAlias(true);

        // 重心内圆画笔
        mCrossPaint = new Paint();
        mCrossPaint.setColor(mCrossColor);
        mCrossPaint.setStyle(Paint.Style.STROKE);
        mCrossPaint.setStrokeWidth(mCrossWidth);
        mCrossPaint.setAntiAlias(true);


    }

    private boolean isNearCenter(PointF center) {
        if (center == null) {
            return false;
        }

        // Tests a one-pixel square around the centre on each axis; null, as before the first
        // setAngles, counts as not level.
        boolean okx = Math.abs(center.x - mCenter.x) < 1;
        boolean oky = Math.abs(center.y - mCenter.y) < 1;
        return okx && oky;
    }


    /**
     * Keeps the direction from the centre but sets the distance to radius; a point 500 px right of
     * the centre with radius 350 ends up 350 px right.
     */
    private void clampToRadius(PointF center, double radius) {
        double dy = center.y - mCenter.y;
        double dx = center.x - mCenter.x;
        double alpha = Math.atan2(dy, dx);
        if (alpha < 0) {
            alpha += 2 * Math.PI;
        }

        center.set((float) (mCenter.x + radius * Math.cos(alpha)),
                (float) (mCenter.y + radius * Math.sin(alpha)));
    }

    /**
     * Compares squared distances, which avoids a square root; a point exactly on the circle counts
     * as inside.
     */
    private boolean isOutsideRing(PointF point, float radius) {
        return (point.x - mCenter.x) * (point.x - mCenter.x)
                + (mCenter.y - point.y) * (mCenter.y - point.y)
                - radius * radius > 0;
    }

    public void setAngles(double pitchAngle, double rollAngle) {
        // The stored fields take the other argument: getPitchAngle later returns rollAngle and
        // getRollAngle returns pitchAngle, while the bubble below uses the arguments as passed.
        this.pitchAngle = rollAngle;
        this.rollAngle = pitchAngle;

        // The position is scaled by the outer radius but clamped to the outer radius minus the
        // bubble's own, so with defaults 400 and 50 its centre stays within 350 and the whole
        // bubble stays inside the ring.
        final float innerRadius = mOuterRadius - mBubbleRadius;
        mBubbleCenter = positionFor(pitchAngle,
                rollAngle, mOuterRadius);
        boolean outside = isOutsideRing(mBubbleCenter, innerRadius);

        if (outside) {
            clampToRadius(mBubbleCenter, innerRadius);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean atZero = isNearCenter(mBubbleCenter);

        // The shared paints are recoloured every frame, so moving away from level restores the
        // ring and ball colours; the cross paint keeps its colour.
        int color = atZero ? mLevelColor : mRingColor;
        int fillColor = atZero ? mLevelColor : mBallColor;

        mFillPaint.setColor(fillColor);
        mRingPaint.setColor(color);

        canvas.drawCircle(mCenter.x, mCenter.y, mCrossRadius,
                mCrossPaint);
        canvas.drawCircle(mCenter.x, mCenter.y, mOuterRadius,
                mRingPaint);

        // Drawn last so it sits on top; nothing is drawn until setAngles has set a position.
        drawBubble(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeCenter(widthMeasureSpec, heightMeasureSpec);
    }
}
