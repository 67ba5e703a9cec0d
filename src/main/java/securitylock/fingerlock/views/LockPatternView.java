package securitylock.fingerlock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import securitylock.fingerlock.features.theme.PatternTheme;
import securitylock.fingerlock.features.theme.Theme;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;

/**
 * Pattern lock on an N x N grid of dots (N is the complex level, 3 to 5). A finger drawn over the
 * dots selects them in order; lifting it hands the pattern to the listener. The dots are the
 * theme's images, or plain circles while no image is loaded.
 */
public class LockPatternView extends View {

    public OnPatternListener patternListener;
    public PatternTheme theme;
    public Bitmap dotBitmap;
    public Bitmap selectedBitmap;
    public int complexLevel;
    public boolean inStealthMode;
    public boolean tactileFeedbackEnabled;
    public boolean patternInProgress;
    public final ArrayList<Cell> pattern = new ArrayList<>();
    public boolean[][] selectedCells;
    public float touchX;
    public float touchY;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path linePath = new Path();
    private final RectF dotRect = new RectF();

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setComplexLevel(Prefs.getInstance(context).getPatternComplexLevel());
        tactileFeedbackEnabled = Prefs.getInstance(context).enabledVibrate();
        inStealthMode = Prefs.getInstance(context).isInStealthMode();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(0xCCFFC107);
        // Only a pattern theme (type 200) is applied at inflate time; callers may apply another.
        Theme current = ThemeManager.instance().getTheme();
        if (current != null && current.getThemeType() == 200) {
            applyTheme(current);
        }
    }

    public void applyTheme(Theme theme) {
        if (theme != null) {
            this.theme = new PatternTheme(theme, getContext());
            dotBitmap = this.theme.loadDotBitmap(getContext());
            selectedBitmap = this.theme.loadSelectedBitmap(getContext());
            invalidate();
        }
    }

    /**
     * Sets the grid to level x level dots and clears the pattern.
     */
    public void setComplexLevel(int complexLevel) {
        this.complexLevel = complexLevel;
        selectedCells = new boolean[complexLevel][complexLevel];
        clearPattern();
    }

    public void setOnPatternListener(OnPatternListener patternListener) {
        this.patternListener = patternListener;
    }

    /**
     * In stealth mode the path and the selected dots are not shown.
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * Removes the drawn pattern without notifying the listener.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selectedCells) {
            Arrays.fill(row, false);
        }
        patternInProgress = false;
        invalidate();
    }

    public final float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) complexLevel;
    }

    public final float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) complexLevel;
    }

    public final float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    public final float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.25f;
        boolean showPath = !inStealthMode;
        if (showPath && !pattern.isEmpty()) {
            linePath.reset();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                if (i == 0) {
                    linePath.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    linePath.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            if (patternInProgress) {
                linePath.lineTo(touchX, touchY);
            }
            linePaint.setStrokeWidth(radius * 0.4f);
            canvas.drawPath(linePath, linePaint);
        }
        for (int row = 0; row < complexLevel; row++) {
            for (int column = 0; column < complexLevel; column++) {
                boolean on = showPath && selectedCells[row][column];
                drawDot(canvas, centerX(column), centerY(row), radius, on);
            }
        }
    }

    private void drawDot(Canvas canvas, float x, float y, float radius, boolean on) {
        Bitmap bitmap = on ? selectedBitmap : dotBitmap;
        if (bitmap != null) {
            dotRect.set(x - radius, y - radius, x + radius, y + radius);
            canvas.drawBitmap(bitmap, null, dotRect, dotPaint);
        } else {
            dotPaint.setColor(on ? 0xFFFFC107 : 0xFF90A4AE);
            canvas.drawCircle(x, y, on ? radius : radius * 0.5f, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                onFingerMoved(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    onFingerMoved(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                onFingerMoved(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (patternInProgress) {
                    patternInProgress = false;
                    invalidate();
                    if (patternListener != null) {
                        patternListener.saveLockPatternPass(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (patternInProgress) {
                    clearPattern();
                    if (patternListener != null) {
                        patternListener.onPatternCleared();
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * Selects the dot under the finger, and first any dots passed over in a straight line from
     * the last one (e.g. the middle dot between two corners).
     */
    public final void onFingerMoved(float x, float y) {
        touchX = x;
        touchY = y;
        Cell hit = detectHit(x, y);
        if (hit != null && !selectedCells[hit.row][hit.column]) {
            if (pattern.isEmpty()) {
                patternInProgress = true;
                if (patternListener != null) {
                    patternListener.onPatternStart();
                }
            } else {
                Cell last = pattern.get(pattern.size() - 1);
                int dRow = hit.row - last.row;
                int dColumn = hit.column - last.column;
                int steps = gcd(Math.abs(dRow), Math.abs(dColumn));
                for (int i = 1; i < steps; i++) {
                    int row = last.row + i * dRow / steps;
                    int column = last.column + i * dColumn / steps;
                    if (!selectedCells[row][column]) {
                        addCell(new Cell(row, column));
                    }
                }
            }
            addCell(hit);
        }
        if (patternInProgress) {
            invalidate();
        }
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    /**
     * The dot whose centre is within 35% of a cell of (x, y), or null.
     */
    public final Cell detectHit(float x, float y) {
        float cellWidth = cellWidth();
        float cellHeight = cellHeight();
        if (cellWidth <= 0 || cellHeight <= 0) {
            return null;
        }
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth);
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight);
        if (row < 0 || row >= complexLevel || column < 0 || column >= complexLevel) {
            return null;
        }
        float hitRadius = Math.min(cellWidth, cellHeight) * 0.35f;
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        return dx * dx + dy * dy <= hitRadius * hitRadius ? new Cell(row, column) : null;
    }

    private void addCell(Cell cell) {
        selectedCells[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (patternListener != null) {
            patternListener.onPatternCellAdded(pattern);
        }
    }

    /**
     * The stored form of a pattern drawn on the grid size saved in Prefs.
     */
    public static String patternToString(Context context, List<Cell> pattern) {
        return encodeComplexPattern(Prefs.getInstance(context).getPatternComplexLevel(), pattern);
    }

    /**
     * One character per dot, its index row * level + column counted from '0': on a 3 x 3 grid an
     * L from the top-left corner down and right gives "03678".
     */
    public static String encodeComplexPattern(int complexLevel, List<Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        if (pattern != null) {
            for (Cell cell : pattern) {
                builder.append((char) ('0' + cell.row * complexLevel + cell.column));
            }
        }
        return builder.toString();
    }

    /**
     * A dot of the grid, by row and column from the top-left.
     */
    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Callbacks while a pattern is drawn. Only saveLockPatternPass (the finished pattern) must be
     * implemented. onInputStart and onInputCleared are onPatternStart and onPatternCleared under
     * the names the lock-window controller uses.
     */
    public interface OnPatternListener {
        void saveLockPatternPass(List<Cell> pattern);

        default void onPatternStart() {
            onInputStart();
        }

        default void onPatternCleared() {
            onInputCleared();
        }

        default void onPatternCellAdded(List<Cell> pattern) {
        }

        default void onInputStart() {
        }

        default void onInputCleared() {
        }
    }
}
