/*
 * Draws one horizontal bar whose length is the given rate as a share of a maximum rate, with the
 * date inside the bar's left end and the formatted rate right-aligned inside its right end.
 * setYields stores the data and colour and rebuilds the paints, then onDraw sizes the bar from the
 * current width.
 */
package com.valrolio.simplefinance.ykdemand.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykdemand.model.YKSevenDayRate;

/**
 * 按收益率长度绘制日期和收益率的横向条形View
 */

public class YKYieldsView extends View {
    // 绘图的Paint
    private Paint mTextPaint;
    private Paint currentPaint;
    private int currentColor = Color.BLUE;
    private RectF mRectF;
    /**
     * Rate and date of the bar. It starts as an empty object so the view has something to draw
     * before setYields is called.
     */
    private YKSevenDayRate data = new YKSevenDayRate();
    /**
     * Pixels per rate unit, recomputed from the width on each draw.
     */
    private double graduation = 10;
    /**
     * Inset in dp of the two labels from the ends of the bar.
     */
    private int textMargin = 10;
    private double maxRate = 10;


    public YKYieldsView(Context context) {
        super(context);
        initView();
    }

    public YKYieldsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YKYieldsView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#FFFFFF"));
        mTextPaint.setStrokeWidth(1f);
        mTextPaint.setTextSize(dpToPx(16));

        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setColor(currentColor);
        currentPaint.setStrokeWidth(1);
        currentPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * initView is called again because currentPaint takes its colour from currentColor only when
     * the paints are created.
     */
    public void setYields(YKSevenDayRate dayRate, double max, int currentColor) {
        this.data = dayRate;
        this.currentColor = currentColor;
        this.maxRate = max;
        initView();
        invalidate();
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        setBackgroundColor(Color.WHITE);
        // The bar length is the rate times width over max. For example, a 1000px view with max 5
        // and rate 2.5 gives a 500px bar.
        graduation = this.getWidth() / maxRate;

        mRectF = new RectF(0, 0, (float) (data.getRate() * graduation), this.getHeight());
        canvas.drawRect(mRectF, currentPaint);
        // 画时间
        String time = data.getDate();
        // The baseline sits halfway between the view height and a quarter of the font height,
        // which puts the text near the vertical middle.
        canvas.drawText(time, mRectF.left + dpToPx(textMargin), (this.getHeight() + getFontHeight(mTextPaint) / 2f) / 2, mTextPaint);

        String rate = YKStringUtils.formatStrMoney(data.getRate()) + "%";
        // The rate text ends 10dp before the bar's right end, so a short bar can push the text
        // left of zero.
        canvas.drawText(rate, mRectF.right - (mTextPaint.measureText(rate) + dpToPx(textMargin)), (this.getHeight() + getFontHeight(mTextPaint) / 2f) / 2, mTextPaint);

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
        return (float) Math.ceil(fm.descent - fm.ascent);
    }
}
