/*
 * Draws a line chart of dated rates. setData copies each point's rate and date, works out a padded
 * Y range and a per-division step, and asks for a redraw. onDraw lays out the plot rectangle, then
 * draws the Y labels and horizontal grid lines, then the X labels and vertical grid lines (which
 * also sets the horizontal step between points), then the shaded area, the polyline and the point
 * dots. A value bubble sits over the last point until a tap picks another point; onTouchEvent
 * stores that point for the next draw. With no data, a placeholder background image is shown
 * instead.
 */
package com.valrolio.simplefinance.ykdemand.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykdemand.model.YKPolylinePoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义带手指触动带坐标的LineView
 */
public class YKLineView extends View {

    private static final String TAG = YKLineView.class.getSimpleName();
    // 绘图的Paint
    private Paint mAxisPaint;
    private Paint mTextPaint;
    private Paint mLine1Paint;
    private Paint mCyclePaint;
    private Paint mCyclePaint2;
    private Paint mGridPaint;
    private Paint mTip1Paint;
    private Paint mTip1Paint2;
    private Paint shadowPaint;
    // 四个边的padding值即内边距
    private int mPaddingLeft = 20;
    private int mPaddingRight = 20;
    private int mPaddingTop = 5;
    private int mPaddingBottom = 20;
    /**
     * Number of vertical divisions in the plot, so mYCount + 1 Y labels are drawn.
     */
    private int mYCount = 5;
    /**
     * Value covered by one vertical division. It is set by setYAxisLabels and used both for the Y
     * labels and for mapping values to pixels.
     */
    private double mYScale = 1;
    /**
     * Pixels between neighbouring points. It is set in drawXAxis on each draw and reused by
     * drawLineData and onTouchEvent.
     */
    private float mXScale;
    /**
     * Dot radii in dp: an inner dot of radius over a larger halo of radius2.
     */
    private int radius = 3;
    private int radius2 = 5;
    private double mYMax;
    private double mYMin;
    private boolean mIsfixedY;
    /**
     * Text shown in the value bubble. It holds the last point's value while nothing is selected,
     * otherwise the tapped point's value.
     */
    private String listenerValue = "";
    // Y最大值显示方框里边距的值
    private int tipArrowHeight = 5;
    private int tipArrowWidth = 10;
    private int tipRightMargin = 3;
    private int tipHeight = 20;
    private int tipWidth = 40;
    private int radius3 = 3;
    // 坐标
    private List<String> xLabels = new ArrayList<>();
    private List<Double> Ydata = new ArrayList<>();
    private List<Float> xCoorList = new ArrayList<>();
    private RectF mRectF;
    /**
     * Static, so one pool of grid-line paths is shared by every instance. Each path is reset
     * before reuse.
     */
    private static List<Path> pathPool = new ArrayList<>();
    /**
     * True once a tap has selected a point. listenerX and listenerY then hold that point's pixel
     * position, taken from the layout of the draw before the tap.
     */
    private boolean listenerView;
    private float listenerX;
    private float listenerY;
    /**
     * False when the last setData had no points. onDraw then only sets the placeholder background.
     */
    private boolean needDraw;

    public YKLineView(Context context) {
        super(context);
        initView();
    }

    public YKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YKLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化画笔
     */
    @SuppressLint("NewApi")
    void initView() {
        // 硬件加速
        if (Build.VERSION.SDK_INT < 17) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setColor(Color.parseColor("#FFFFFF"));
        mAxisPaint.setStrokeWidth(0.5f);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#CCCCCC"));
        mTextPaint.setStrokeWidth(1f);
        mTextPaint.setTextSize(dpToPx(10));

        mLine1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLine1Paint.setColor(Color.parseColor("#FF9500"));
        mLine1Paint.setStyle(Paint.Style.STROKE);
        mLine1Paint.setStrokeWidth(5f);

        mCyclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCyclePaint.setColor(Color.parseColor("#ED782C"));
        mCyclePaint.setStyle(Paint.Style.FILL);
        mCyclePaint.setStrokeWidth(3f);

        mCyclePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCyclePaint2.setColor(Color.parseColor("#FBD8B2"));
        mCyclePaint2.setStyle(Paint.Style.FILL);
        mCyclePaint2.setStrokeWidth(3f);

        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStrokeWidth(0.5f);
        mGridPaint.setColor(Color.parseColor("#CCCCCC"));

        mTip1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTip1Paint.setColor(Color.parseColor("#FFFFFF"));
        mTip1Paint.setTextSize(dpToPx(14));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.parseColor("#FFF0E1"));
        shadowPaint.setAlpha(100);
        shadowPaint.setStyle(Paint.Style.FILL);

        mTip1Paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTip1Paint2.setColor(Color.parseColor("#FF9500"));
        mTip1Paint2.setStyle(Paint.Style.FILL);
    }

    /**
     * An empty or null list clears the chart instead of keeping the old points.
     */
    public void setData(List<YKPolylinePoint> poits) {
        if (poits != null && poits.size() > 0) {
            needDraw = true;
            mPaddingLeft = 38;
            //清除数据
            Ydata.clear();
            List<String> Xdata = new ArrayList<>();
            for (YKPolylinePoint point : poits) {
                Ydata.add(point.getRate());
                Xdata.add(point.getDate());
            }
            // Clearing the tap selection makes the bubble go back to the newest point, because the
            // old pixel position no longer matches the new data.
            this.mIsfixedY = false;
            this.listenerView = false;
            setXAxisLabels(Xdata);
            invalidate();
        } else {
            needDraw = false;
            invalidate();
        }
    }


    /**
     * 设置坐标范围
     */
    private void setYAxisLabels() {

        // The starting values are overwritten by the scan below, as long as Ydata has at least one
        // entry.
        double min = 100;
        double max = 0;
        if (mIsfixedY) {
            mYMax = 100;
            mYMin = 0;
        } else {
            for (Double data : Ydata) {
                if (min > data) {
                    min = data;
                }
                if (max < data) {
                    max = data;
                }
            }
            mYMax = max;
            mYMin = min;
        }
        // If all values are equal, the range is widened to 3 below and 1 above. For example, all
        // values 2.0 give mYMin -1 and a step of 1, so the line sits 3 of the 5 divisions up.
        if (min == max) {
            mYScale = 1;
            mYMax = min + 1;
            mYMin = min - 3;
        } else {
            double cha = Math.abs(max - min);
            // For a very narrow spread, the step becomes the spread itself. For example, 2.00 to
            // 2.05 gives mYMin 1.90 and a step of 0.05, so the top value sits 3 divisions up.
            if (cha <= 0.1) {
                mYMin = min - 2 * cha;
                mYMax = max + (mYCount - 2) * cha;
                mYScale = cha;
            } else {
                // Otherwise three fifths of the range is added on each side. For example, 2 to 3
                // gives mYMin 1.4, mYMax 3.6 and a step of 0.44.
                double different = Math.abs(mYMax - mYMin) / (mYCount);
                mYMax = mYMax + (different) * 3;
                mYMin = mYMin - (different) * 3;
                mYScale = Math.abs(mYMax - mYMin) / (mYCount);
            }
        }
    }

    private void setXAxisLabels(List<String> labels) {
        this.xLabels.clear();
        if (labels != null && labels.size() > 0) {
            xLabels.addAll(labels);
        }
        setYAxisLabels();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (!needDraw) {
            // The placeholder image replaces the white background that was set while data was
            // present.
            setBackgroundResource(R.mipmap.app_pic_default);
        } else {
            setBackgroundColor(Color.WHITE);
            // The rectangle is rebuilt on each draw, so it follows size changes.
            mRectF = new RectF(dpToPx(mPaddingLeft), dpToPx(mPaddingTop), this.getWidth() - dpToPx(mPaddingRight), this.getHeight() - dpToPx(mPaddingBottom));

            // 画坐标轴
            canvas.drawLine(mRectF.left, mRectF.bottom, mRectF.right, mRectF.bottom, mAxisPaint);
            canvas.drawLine(mRectF.left, mRectF.bottom, mRectF.left, mRectF.top, mAxisPaint);

            // drawXAxis must run before drawLineData because it computes mXScale, which the line
            // and dots use.
            drawYAxis(canvas);
            drawXAxis(canvas);
            drawLineData(canvas);
            // The selected point's bubble is drawn last so it stays on top. Without a selection,
            // drawLineData draws the bubble at the last point.
            if (listenerView) {
                drawListenerData(canvas, listenerX, listenerY);
            }
        }

    }

    private void drawLineData(Canvas canvas) {
        boolean isOrigin = false;
        Path path = new Path();
        float x, y;
        double value;
        Path shadowPath = new Path();
        // The shaded area starts at the bottom-left corner, passes through every point and closes
        // along the bottom edge to the right corner.
        shadowPath.moveTo(mRectF.left, mRectF.bottom);
        for (int i = 0; i < Ydata.size(); i++) {
            x = mRectF.left + mXScale * i;
            value = Ydata.get(i);
            // 这里找的不是图的绝对值,是相对于y轴原点值的比例
            y = mRectF.bottom - (float) ((value - this.mYMin) / this.mYScale) * ((mRectF.bottom - mRectF.top) / this.mYCount);
            // Zero values are left out of the orange line, and the line starts at the first
            // non-zero value. The shaded area still includes them.
            if (!isOrigin && value != 0) {
                path.moveTo(x, y);
                isOrigin = true;
            }
            if (isOrigin && value != 0) {
                path.lineTo(x, y);
            }
            shadowPath.lineTo(x, y);
        }
        shadowPath.lineTo(mRectF.right, mRectF.bottom);
        shadowPath.close();
        canvas.drawPath(shadowPath, shadowPaint);
        canvas.drawPath(path, mLine1Paint);
        // 画圆和坐标字符
        for (int i = 0; i < Ydata.size(); i++) {
            x = mRectF.left + mXScale * i;
            value = Ydata.get(i);
            // 这里找的不是图的绝对值,是相对于y轴原点值的比例
            y = mRectF.bottom - (float) ((value - this.mYMin) / this.mYScale) * ((mRectF.bottom - mRectF.top) / this.mYCount);
            canvas.drawCircle(x, y, dpToPx(radius2), mCyclePaint2);
            canvas.drawCircle(x, y, dpToPx(radius), mCyclePaint);
            // With no tapped selection, the last point's value is shown in the bubble.
            if ((i == Ydata.size() - 1) && !listenerView) {
                listenerValue = formatValue((float) value);
                drawListenerData(canvas, x, y);
            }
        }
    }

    /**
     * 画X轴,包括字符串标签,网格线
     */
    private void drawXAxis(Canvas canvas) {
        // Pixels between neighbouring points. The points are spread evenly from the left edge to
        // the right edge; a single point sits at the left edge.
        mXScale = (mRectF.right - mRectF.left) / Math.max(xLabels.size() - 1, 1);
        String text;
        float textWidth;

        float textHeigh;
        float x;
        xCoorList.clear();
        for (int i = 0; i < xLabels.size(); i++) {
            x = mRectF.left + mXScale * i;
            text = xLabels.get(i);
            textWidth = mTextPaint.measureText(text);
            textHeigh = getFontHeight(mTextPaint);
            // 画网格
            if (xLabels.size() > 7) {
                // With more than 7 labels, only every fifth label (indices 4, 9, 14 …) gets a
                // vertical grid line. Otherwise every label gets one.
                int j = (i + 1);
                if (j % 5 == 0) {
                    Path path = new Path();
                    path.moveTo(x, mRectF.bottom);
                    path.lineTo(x, mRectF.top);
                    canvas.drawPath(path, mGridPaint);
                }
            } else {
                Path path = new Path();
                path.moveTo(x, mRectF.bottom);
                path.lineTo(x, mRectF.top);
                canvas.drawPath(path, mGridPaint);
            }
            // 画X轴字符串
            canvas.drawText(text, x - textWidth, mRectF.bottom + textHeigh + 5, mTextPaint);
            // 将X值一次存入
            xCoorList.add(x);
        }
    }

    /**
     * 画Y轴，包括标签文字和网格线
     */
    private void drawYAxis(Canvas canvas) {

        // 画Y轴标签文本和横向网格
        float yScaleLabel = (mRectF.bottom - mRectF.top) / mYCount;

        String text;
        float x, y;
        float textWidth;
        float textHeight;
        DecimalFormat df = new DecimalFormat("#.00");
        DecimalFormat format = new DecimalFormat("#.00");

        // Labels run from mYMin at the bottom edge to mYMin + 5 steps at the top. With "#.00", 1.4
        // prints as "1.40" and 0.44 as ".44".
        for (int i = 0; i <= mYCount; i++) {

            //Y轴坐标标签
            y = mRectF.bottom - i * yScaleLabel;
            if (mIsfixedY) {
                text = format.format(mYMin + mYScale * i);//利率
            } else {
                text = df.format(mYMin + mYScale * i);//数据
            }
            textWidth = mTextPaint.measureText(text);
            textHeight = getFontHeight(mTextPaint);
            x = mRectF.left - textWidth - dpToPx(5);
            // Adding a third of the font height lowers the baseline so the text roughly centres on
            // its grid line.
            canvas.drawText(text, x, textHeight / 3 + y, mTextPaint);
        }

        // The pool grows to the number of lines needed. For example, from an empty pool, 6 paths
        // are added for the plain grid (indices 0–5), or 11 for the doubled grid.
        int size = pathPool.size();
        if (mIsfixedY) {
            if (mYCount * 2 > size) {
                for (int i = 0; i <= mYCount * 2 - size; i++) {
                    Path path = new Path();
                    pathPool.add(path);
                }
            }
            // 利率图表为2倍坐标轴网格
            for (int i = 0; i <= mYCount * 2; i++) {
                // The fixed-range chart draws 11 lines, one every half division.
                y = mRectF.bottom - (yScaleLabel / 2) * i;
                Path path = pathPool.get(i);
                path.reset();
                path.moveTo(mRectF.left, y);
                path.lineTo(mRectF.right, y);
                canvas.drawPath(path, mGridPaint);
            }
        } else {
            if (mYCount > size) {
                for (int i = 0; i <= mYCount - size; i++) {
                    Path path = new Path();
                    pathPool.add(path);
                }
            }
            // 数据图表为普通网格
            for (int i = 0; i <= mYCount; i++) {
                y = mRectF.bottom - i * yScaleLabel;
                Path path = pathPool.get(i);
                path.reset();
                path.moveTo(mRectF.left, y);
                path.lineTo(mRectF.right, y);
                canvas.drawPath(path, mGridPaint);
            }
        }

    }

    private void drawListenerData(Canvas canvas, float x, float y) {
        // A negative coordinate means the point is off the view, so no bubble is drawn.
        if (x < 0 || y < 0) {
            return;
        }
        // The bubble and its arrow are raised 5dp so they sit above the dot.
        y = y - dpToPx(5);
        RectF uterRect = new RectF();
        uterRect.left = x - dpToPx(tipWidth - (tipArrowWidth + tipRightMargin));
        uterRect.top = y - dpToPx(tipHeight + tipArrowHeight);
        uterRect.right = x + dpToPx(tipArrowWidth + tipRightMargin);
        uterRect.bottom = y - dpToPx(tipArrowHeight);

        // The corner radius of 3 is in pixels, not dp.
        canvas.drawRoundRect(uterRect, radius3, radius3, mTip1Paint2);

        Path path = new Path();
        // The arrow is a right triangle whose tip is on the raised point. It reaches 10dp to the
        // right and overlaps the box bottom by 2px.
        path.moveTo(x, y);
        path.lineTo(x + dpToPx(tipArrowWidth), y - dpToPx(tipArrowHeight) - 2);
        path.lineTo(x, y - dpToPx(tipArrowHeight) - 2);
        path.close();
        canvas.drawPath(path, mTip1Paint2);

        float textWidth = mTip1Paint.measureText(listenerValue);
        // The text is centred horizontally in the box.
        float w = (uterRect.left + uterRect.right - textWidth) / 2f;
        Paint.FontMetrics fm = mTip1Paint.getFontMetrics();
        // The baseline is derived from the font metrics to centre the text vertically in the box,
        // then raised a further 2dp.
        float textCenterVerticalBaselineY = Math.abs(uterRect.bottom - uterRect.top) / 2 - fm.descent + (fm.bottom - fm.top) / 2;
        float h = (uterRect.top + uterRect.bottom - textCenterVerticalBaselineY) / 2 + textCenterVerticalBaselineY - dpToPx(2);
        canvas.drawText(listenerValue, w, h, mTip1Paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only a finger lift selects a point. Every event is consumed so the lift is delivered to
        // this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float pointX = event.getX();
                try {
                    if (needDraw) {
                        if (Ydata != null && Ydata.size() > 0) {
                            for (int i = 0; i < Ydata.size(); i++) {
                                float x = mRectF.left + mXScale * i;
                                double value = Ydata.get(i);
                                float y = mRectF.bottom - (float) ((value - this.mYMin) / this.mYScale) * ((mRectF.bottom - mRectF.top) / this.mYCount);
                                // The first point within half a step of the touch is chosen. For
                                // example, with a 100px step from the left edge, a touch at 260
                                // picks index 3 (40px away), not index 2 (60px away).
                                if (Math.abs(pointX - x) < mXScale / 2) {
                                    this.listenerValue = formatValue((float) value);
                                    this.listenerView = true;
                                    this.listenerX = x;
                                    this.listenerY = y;
                                    invalidate();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    YKLogUtil.e(TAG, e.toString());
                }
                break;

        }
        // Returning true also claims ACTION_DOWN, which Android requires before it delivers the
        // later ACTION_UP.
        return true;
    }

    /**
     * dp转px
     */
    public float dpToPx(float dp) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * 获取字符串高度
     */
    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so this is the full text height rounded up to
        // whole pixels.
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    public String formatValue(float value) {
        // The value is rounded to two decimals with the integer part optional. For example, 3.456
        // gives "3.46" and 0.5 gives ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(value);
    }
}
