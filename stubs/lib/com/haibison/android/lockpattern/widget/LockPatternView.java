/*
 * Stand-in for the lock-pattern library's LockPatternView (com.haibison.android.lockpattern): a
 * 3x3 grid of dots; touching cells adds each once and reports the pattern to the listener.
 */
package com.haibison.android.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    /** One dot of the grid; its id is row * 3 + column. */
    public static final class Cell {

        private static final Cell[] CELLS = new Cell[9];

        static {
            for (int i = 0; i < 9; i++) {
                CELLS[i] = new Cell(i);
            }
        }

        private final int id;

        private Cell(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public interface OnPatternListener {

        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> mPattern = new ArrayList<Cell>();
    private final Paint mIdlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIdlePaint.setColor(0xFFB0B0B0);
        mSelectedPaint.setColor(0xFF2E7DD7);
        mSelectedPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the library's clearPattern, which only resets the pattern, this one also calls
     * onPatternCleared on the listener.
     */
    public void clearPattern() {
        mPattern.clear();
        invalidate();
        if (mListener != null) {
            mListener.onPatternCleared();
        }
    }

    /** Called when the screen goes: the view keeps no listener after it. */
    public void onViewDestroy() {
        mListener = null;
    }

    private float centerX(int col) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + w * (col * 2 + 1) / 6f;
    }

    private float centerY(int row) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + h * (row * 2 + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 10f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < mPattern.size(); i++) {
            int from = mPattern.get(i - 1).getId(), to = mPattern.get(i).getId();
            canvas.drawLine(centerX(from % 3), centerY(from / 3), centerX(to % 3), centerY(to / 3), mSelectedPaint);
        }
        float r = radius();
        for (Cell cell : Cell.CELLS) {
            boolean selected = mPattern.contains(cell);
            canvas.drawCircle(centerX(cell.id % 3), centerY(cell.id / 3), selected ? r : r / 2,
                    selected ? mSelectedPaint : mIdlePaint);
        }
    }

    /** The cell whose dot lies under (x, y), or null. */
    private Cell cellAt(float x, float y) {
        float r = radius() * 1.5f;
        for (Cell cell : Cell.CELLS) {
            float dx = x - centerX(cell.id % 3), dy = y - centerY(cell.id / 3);
            if (dx * dx + dy * dy <= r * r) {
                return cell;
            }
        }
        return null;
    }

    private void addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        // Each touched cell is added on its own; the library also adds a cell skipped over in a
        // straight line, e.g. a drag from cell 0 to cell 2 gives 0, 1, 2 there but only 0, 2 here.
        if (cell != null && !mPattern.contains(cell)) {
            mPattern.add(cell);
            invalidate();
            if (mListener != null) {
                mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mPattern.clear();
                invalidate();
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                }
                return true;
            // ACTION_CANCEL lands here and leaves the pattern as it was; the library clears the
            // pattern on cancel and calls onPatternCleared.
            default:
                return true;
        }
    }
}
