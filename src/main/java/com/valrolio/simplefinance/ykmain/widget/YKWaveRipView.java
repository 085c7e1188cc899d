/*
 * Fills a circle from the bottom up to the fraction percent, with a title and a prompt that turn
 * white once the fill covers them. One Handler runs two loops. Message 1 invalidates the view
 * every millisecond or so. Message 2, posted by a short-lived thread after 100 ms, raises
 * tempHeight by 0.01 and turns it into a pixel level. Both loops stop once tempHeight equals
 * percent. setPercent and setCiradius reset the fill to zero and restart it, starting a new
 * stepping chain only while isRunning is false.
 */
package com.valrolio.simplefinance.ykmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.valrolio.simplefinance.R;

/**
 * 波纹事件通知
 */
public class YKWaveRipView extends View
{

    private int angle = 0;
    private Paint textPaint1;
    private Paint textPaint2;
    private Paint circlePaint;
    private Paint recPaint;
    private Paint containPaint;
    private Paint wrightPaint;
    private int cirRadius;
    private Paint wrightPaint2;
    private Paint wavePaint;
    private Paint textpaint3;
    private String text1;
    private String text2;
    /**
     * Target fill as a fraction of the diameter; the default 0.5 fills to the centre.
     */
    private double percent = 0.5;
    /**
     * Diameter in pixels, refreshed by each onDraw; before the first draw it is 0, so message 2
     * computes a level of 0.
     */
    private double totalHeight;
    private double tempHeight = 0.0;
    /**
     * Water level in pixels above the circle's bottom edge: tempHeight times totalHeight.
     */
    private double circleHeight = 0.0;
    private boolean isRunning = false;

    public YKWaveRipView(Context context)
    {
        this(context, null);
    }

    public YKWaveRipView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public YKWaveRipView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Field initialisers, handler among them, run as soon as super returns, so handler already
        // exists when initView posts to it.
        initView(context);
    }

    /**
     * Resets the fill to empty and restores the label colour, which onDraw may have changed to
     * white, so the fill starts over; the loops start again if they had already stopped.
     */
    public void setCiradius(int cirRadius)
    {
        this.cirRadius = cirRadius;
        tempHeight = 0.0;
        circleHeight = 0.0;
        textPaint1.setColor(Color.parseColor("#FFA103"));
        textPaint2.setColor(Color.parseColor("#FFA103"));
        if (!isRunning) {
            getCycleHeight();
        }
        handler.sendEmptyMessage(1);
        invalidate();
    }

    public void setPercent(double percent)
    {
        // Passing the current value again is ignored, so the fill does not restart from empty.
        if (this.percent != percent) {
            this.percent = percent;
            tempHeight = 0.0;
            circleHeight = 0.0;
            textPaint1.setColor(Color.parseColor("#FFA103"));
            textPaint2.setColor(Color.parseColor("#FFA103"));
            // A chain that is already queued reads the reset tempHeight and the new percent on its
            // next step.
            if (!isRunning) {
                getCycleHeight();
            }
            handler.sendEmptyMessage(1);
            invalidate();
        }

    }

    private void initView(Context context)
    {
        text1 = context.getString(R.string.main_rote_title);
        text2 = context.getString(R.string.main_rote_prompt);
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        wavePaint = new Paint(circlePaint);
        wavePaint.setColor(getResources().getColor(R.color.main_color));
        wavePaint.setStyle(Paint.Style.FILL);
        recPaint = new Paint(wavePaint);
        recPaint.setColor(getResources().getColor(R.color.main_color));
        containPaint = new Paint(circlePaint);
        containPaint.setStyle(Paint.Style.STROKE);
        containPaint.setColor(getResources().getColor(R.color.main_color));
        wrightPaint = new Paint(circlePaint);
        wrightPaint.setStyle(Paint.Style.STROKE);
        wrightPaint.setStrokeWidth(4);
        wrightPaint.setAntiAlias(true);
        wrightPaint.setColor(Color.parseColor("#FFFFFF"));
        wrightPaint2 = new Paint(circlePaint);
        wrightPaint2.setStyle(Paint.Style.STROKE);
        wrightPaint2.setStrokeWidth(20);
        wrightPaint2.setAntiAlias(true);
        wrightPaint2.setColor(Color.parseColor("#FFFFFF"));
        containPaint.setStrokeWidth(5);
        containPaint.setAntiAlias(true);
        textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint1.setColor(Color.parseColor("#FFA103"));
        textPaint1.setTextSize(dpToPx(16));
        textpaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textpaint3.setColor(Color.parseColor("#FFA103"));
        textpaint3.setTextSize(dpToPx(16));
        textpaint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setColor(Color.parseColor("#FFA103"));
        textPaint2.setTextSize(dpToPx(12));
        // Starts the redraw loop at creation; it keeps going until tempHeight equals percent, or the
        // view leaves its window.
        handler.sendEmptyMessage(1);

    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        int heigth = getHeight();
        int width = getWidth();
        angle++;
        // With a height of 230 the radius is 100 and rect spans y 15 to 215.
        int circleRadius = heigth / 2 - 15;
        RectF rect = new RectF(width / 2 - circleRadius, heigth / 2 - circleRadius, width / 2 + circleRadius, heigth / 2 + circleRadius);
        totalHeight = rect.bottom - rect.top;
        // Signed distance of the level from the centre; acos of its ratio to the radius is the
        // chord's half-angle. Radius 100 at tempHeight 0.25 gives level 50, distance -50, ratio
        // 0.5, degree 60.
        double drawingHeight = circleHeight - circleRadius;
        double ratio = Math.abs(drawingHeight) / circleRadius;
        double halfAngle = Math.acos(ratio);
        double degree = (halfAngle * 180) / Math.PI;
        // Fill the part of the circle below the current water level
        if (this.tempHeight <= 0.5) {
            // Arcs run clockwise from 3 o'clock, so 30 sweeping 120 spans the bottom; useCenter
            // false closes the arc with its chord, giving the small segment.
            canvas.drawArc(rect, 90 - (int) degree, (int) (2 * degree), false, recPaint);
        } else {
            // At tempHeight 0.75 degree is again 60: the arc starts at 330 and sweeps 240 through
            // the bottom to 210, the large segment.
            canvas.drawArc(rect, (int) degree + 270, 360 - (int) (2 * degree), false, recPaint);
        }
        canvas.drawCircle(width / 2, heigth / 2, circleRadius + 5, containPaint);
        float textWidth = textPaint1.measureText(text1);
        float textStartX = (rect.left + rect.right - textWidth) / 2;
        float textStartY = heigth / 2 - circleRadius / 2 + getFontHeight(textPaint1) / 2;
        // Always drawn in orange here; textPaint1 overdraws it in white once the level passes the
        // baseline, and stays white until a setter resets it.
        canvas.drawText(text1, textStartX, textStartY, textpaint3);
        // circleHeight counts up from rect.bottom, so it is compared with the baseline's distance
        // from that edge.
        if (circleHeight > rect.bottom - textStartY) {
            textPaint1.setColor(Color.WHITE);
            canvas.drawText(text1, textStartX, textStartY, textPaint1);
        }
        float textWidth2 = textPaint2.measureText(text2);
        float textStartX2 = (rect.left + rect.right - textWidth2) / 2;
        Paint.FontMetrics fontMetrics = textPaint2.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float baseline = Math.abs(rect.bottom - rect.top) / 2 - fontMetrics.descent + (fontTotalHeight / 2);
        // The average of baseline, rect.top and rect.bottom, less 2 dp. With rect 15 to 215,
        // descent 6 and font height 35, baseline is 111.5 and this is 170.75 before the 2 dp.
        float baseLineY = baseline + (rect.top + rect.bottom - baseline) / 2 - dpToPx(2);
        canvas.drawText(text2, textStartX2, baseLineY, textPaint2);
        // After the switch to white the second draw covers the orange copy.
        if (circleHeight > rect.bottom - baseLineY) {
            textPaint2.setColor(Color.WHITE);
        }
        canvas.drawText(text2, textStartX2, baseLineY, textPaint2);

    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The circle leaves its window only with the home page's views: the redraw loop stops here
        // and no longer holds it.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public float dpToPx(float dp)
    {
        return dp
                * getContext().getResources().getDisplayMetrics().density;
    }

    public float getFontHeight(Paint paint)
    {
        Paint.FontMetrics fm = paint.getFontMetrics();

        // ascent is negative, so this is the full line height: ascent -30.2 and descent 7.9 give
        // 38.1, rounded up to 39.
        return (float) Math.ceil(fm.descent - fm.ascent);

    }


    /**
     * The no-argument constructor binds it to the Looper of the thread that builds the view, so
     * messages from getCycleHeight's thread are handled there.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1) {
                invalidate();
                angle++;
                if (angle == 360) {
                    angle = 0;
                }
                if (tempHeight != percent) {
                    // Reposts itself after 1 ms while the fill is short of its target.
                    handler.sendEmptyMessageDelayed(1, 1);
                }
            } else if (msg.what == 2) {
                tempHeight = tempHeight + 0.01;
                if (tempHeight >= percent) {
                    // The clamp makes tempHeight exactly equal percent, so the != checks that end
                    // both loops succeed despite rounding in the sums; 0 to 0.5 takes 50 steps,
                    // about 5 s.
                    tempHeight = percent;
                }
                circleHeight = totalHeight * tempHeight;

                if (tempHeight != percent) {
                    isRunning = true;
                    getCycleHeight();
                } else {
                    isRunning = false;
                }
            }
        }
    };

    private void getCycleHeight()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                // Each call uses a new thread that only waits and posts, so all field updates
                // happen in the handler.
                SystemClock.sleep(100);
                Message msg = Message.obtain();
                msg.what = 2;

                handler.sendMessage(msg);
            }
        }.start();
    }

}
