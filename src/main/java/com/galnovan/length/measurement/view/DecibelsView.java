/*
 * Draws a sound-level gauge: a pointer image rotated by the current value of
 * AudioRecorder.decibels, with that value shown as a whole number and a DB label under it. Paints
 * and the scaled pointer are built lazily on the first onDraw, once the view has its size. Callers
 * repaint through refresh(), because the view reads the static level itself.
 */
package com.galnovan.length.measurement.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.util.AudioRecorder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class DecibelsView extends AppCompatImageView {

    private float iw;
    private float ih;
    private float valueTextHeight;
    private final Matrix matrix = new Matrix();
    // 分贝数字
    private Paint valuePaint = new Paint();
    // 分贝单位
    private Paint unitPaint = new Paint();
    // 指针图片
    private Bitmap pointBitmap;


    public DecibelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecibelsView(Context context) {
        super(context);
    }

    /**
     * 根据分贝值获取指针需要顺时针旋转的角度
     *
     * @param decibels 分贝值
     * @return 顺时针旋转的角度
     */
    private float decibelToAngle(float decibels) {
        // Linear mapping with 85 dB upright: 85 gives 0 degrees, 139 gives 90 degrees clockwise
        // and 31 gives -90, so 3 dB per 5 degrees.
        return (decibels - 85) * 5f / 3;
    }

    /**
     * 准备指针旋转，数字打印要用的东西
     */
    private void prepareResources() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_decibels_pointer);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Runs from onDraw rather than the constructor because getWidth() and getHeight() are only
        // known after layout; the pointer is stretched to the full view size.
        iw = getWidth();
        ih = getHeight();
        // 比例：按指定大小缩放
        float sw = iw / w;
        float sh = ih / h;
        matrix.postScale(sw, sh);
        // 创建缩放后的图片
        pointBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        // 抗锯齿、粗体
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        valuePaint.setTextSize(QMUIDisplayHelper.getDensity(getContext()) * 30); // 字号
        valuePaint.setTextAlign(Paint.Align.CENTER); // 对齐方式：水平居中
        valuePaint.setColor(Color.WHITE);

        unitPaint = new Paint();
        // 文字大小
        unitPaint.setTextSize(QMUIDisplayHelper.getDensity(getContext()) * 15);
        // 抗锯齿
        unitPaint.setAntiAlias(true);
        // 文字居中
        unitPaint.setTextAlign(Paint.Align.CENTER);
        // 笔的颜色
        unitPaint.setColor(Color.parseColor("#22CDC7"));


        Paint.FontMetricsInt fm = valuePaint.getFontMetricsInt();
        valueTextHeight = fm.bottom - fm.top; // 文字高度
    }

    /**
     * 刷新
     */
    public void refresh() {
        this.postInvalidateDelayed(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pointBitmap == null) {
            prepareResources();
        }


        float hw = (iw / 2);
        // setRotate replaces the scale left in matrix by prepareResources, so each frame rotates
        // the already scaled bitmap about the horizontal centre at 215/460 of the height.
        matrix.setRotate(decibelToAngle(AudioRecorder.decibels), hw, 215.0f * ih / 460.0f);
        canvas.drawBitmap(pointBitmap, matrix, valuePaint);

        // The cast truncates, so 72.9 shows as 72; the number sits a third of its text height
        // below the middle and the unit a full text height below.
        canvas.drawText((int) AudioRecorder.decibels + "", hw, ih / 2 + valueTextHeight / 3, valuePaint);
        canvas.drawText("DB", hw, ih / 2 + valueTextHeight, unitPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
