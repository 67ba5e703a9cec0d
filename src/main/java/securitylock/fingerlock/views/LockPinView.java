/*
 * A PIN keypad view group that inflates a row of dots, ten digit keys and a delete key, then
 * measures and places them by hand from the sizes a PinTheme supplies. Key clicks call addDigit
 * and deleteDigit, which fill or clear slots of enteredDigits and enable or disable the matching
 * dot. A full entry is reported through saveLockPinPass, and deleting the first digit is reported
 * through onBack. Until a theme is set, the view measures as zero and skips layout. The PIN length
 * comes from Prefs and can be changed with setPinLength.
 */
package securitylock.fingerlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.theme.PinTheme;
import securitylock.fingerlock.features.theme.Theme;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;

public class LockPinView extends ViewGroup implements View.OnClickListener {

    public OnPinListener pinListener;
    public PinTheme theme;
    public ImageView[] dotViews;
    public ImageButton deleteButton;
    public ImageButton[] keyButtons;
    public LinearLayout dotsLayout;
    /**
     * One slot per PIN digit, with -1 marking an empty slot. Filled slots always form a prefix,
     * because digits are added at the first empty slot and removed from the last filled one.
     */
    public int[] enteredDigits;
    public boolean hapticEnabled;
    public int pinLength;

    public LockPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The complexity level stored in Prefs is used directly as the number of digits and dots.
        this.pinLength = Prefs.getInstance(context).getPinComplexLevel();
        this.enteredDigits = new int[pinLength];
        dotViews = new ImageView[pinLength];
        for (int i = 0; i < this.pinLength; i++) {
            this.enteredDigits[i] = -1;
        }
        keyButtons = new ImageButton[10];
        // This value is replaced right away by initViews, which reads the vibrate preference.
        hapticEnabled = false;
        initViews();
    }

    public void clearImages() {
        if (keyButtons != null && keyButtons.length > 0) {
            for (ImageButton keyButton : keyButtons) {
                if (keyButton != null) {
                    keyButton.setImageDrawable(null);
                }
            }
        }

        if (dotViews != null && dotViews.length > 0) {
            for (ImageView dotView : dotViews) {
                if (dotView != null) {
                    dotView.setImageDrawable(null);
                }
            }
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_lock_pin, this, true);
        hapticEnabled = Prefs.getInstance(getContext()).enabledVibrate();
    }

    /**
     * The height is the measured height of the LinearLayout children, plus four key rows, three
     * row gaps and the gap between dots and keys. For example, a 20 px dots row, 60 px keys, 10 px
     * gaps and a 30 px dot margin give 20 + 240 + 30 + 30 = 320.
     */
    private int getExactHeight() {
        int viewGroupHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof LinearLayout) {
                viewGroupHeight += child.getMeasuredHeight();
            }
        }
        return (int) (viewGroupHeight + theme.getKeySize(getContext()) * 4 + theme.getVerticalKeyMargin(getContext()) * 3 + theme.getKeyDotMargin(getContext()));
    }

    /**
     * The width is three key columns plus two gaps, e.g. 3 × 60 + 2 × 12 = 204 with 60 px keys and
     * 12 px gaps.
     */
    private int getExactWidth() {
        return (int) (theme.getKeySize(getContext()) * 3 + theme.getHorizontalKeyMargin(getContext()) * 2);
    }

    public final int buttonMeasureSpec() {
        return MeasureSpec.makeMeasureSpec((int) theme.getKeySize(getContext()), MeasureSpec.EXACTLY);
    }

    /**
     * Resets any entered digits and replaces the dot views, so partial input is lost. When a theme
     * is set, the new dots get the dot selector and sizes again; this needs a length of at least
     * 1, because it reads dotViews[0].
     */
    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        enteredDigits = new int[pinLength];
        dotViews = new ImageView[pinLength];
        for (int i = 0; i < this.pinLength; i++)
            this.enteredDigits[i] = -1;
        // dotsLayout may still be null if onFinishInflate has not run yet.
        if (dotsLayout == null)
            dotsLayout = findViewById(R.id.ll_pin_dots);
        rebuildDots();

        if (theme != null) {
            for (ImageView dot : dotViews) {
                theme.applyKeySelector(getContext(), dot, "dot");
            }
            // One LayoutParams object is reused for all dots, so each dot gets the same size and
            // side margins.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dotViews[0].getLayoutParams();

            if (params == null)
                params = new LinearLayout.LayoutParams((int) theme.getDotSize(getContext()), (int) theme.getDotSize(getContext()));

            params.width = (int) theme.getDotSize(getContext());
            params.height = (int) theme.getDotSize(getContext());
            params.leftMargin = (int) theme.getDotMargin(getContext());
            params.rightMargin = (int) theme.getDotMargin(getContext());

            for (ImageView dot : dotViews) {
                dot.setLayoutParams(params);
            }
        }
        requestLayout();
    }

    /**
     * Clears the last filled slot by scanning backwards; if no digits have been entered, nothing
     * happens. onBack fires only when the cleared slot is index 0, meaning the entry has just
     * become empty.
     */
    public final void deleteDigit() {
        for (int i = enteredDigits.length - 1; i >= 0; i--) {
            if (enteredDigits[i] > -1) {
                enteredDigits[i] = -1;
                dotViews[i].setEnabled(false);
                if (pinListener != null && i == 0) {
                    pinListener.onBack();
                }
                break;
            }
        }
    }

    /**
     * Fills the first empty slot, and once all slots are full, further digits are ignored. Filling
     * the last slot, e.g. the fourth digit of a 4-digit PIN, passes the complete PIN to
     * saveLockPinPass.
     */
    public final void addDigit(int digit) {
        for (int i = 0; i < this.enteredDigits.length; i++) {
            if (this.enteredDigits[i] < 0) {
                this.enteredDigits[i] = digit;
                this.dotViews[i].setEnabled(true);

                if (pinListener != null && i == enteredDigits.length - 1) {
                    pinListener.saveLockPinPass(getPin());
                }
                break;
            }
        }
    }

    /**
     * Concatenates every slot, so a partial entry would include -1 for empty slots, e.g. [1, 2,
     * -1, -1] gives "12-1-1". addDigit calls it only once all slots are filled.
     */
    public final String getPin() {
        StringBuilder builder = new StringBuilder();
        for (int digit : enteredDigits) {
            builder.append(digit);
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_num_0:
                addDigit(0);
                break;
            case R.id.iv_num_1:
                addDigit(1);
                break;
            case R.id.iv_num_2:
                addDigit(2);
                break;
            case R.id.iv_num_3:
                addDigit(3);
                break;
            case R.id.iv_num_4:
                addDigit(4);
                break;
            case R.id.iv_num_5:
                addDigit(5);
                break;
            case R.id.iv_num_6:
                addDigit(6);
                break;
            case R.id.iv_num_7:
                addDigit(7);
                break;
            case R.id.iv_num_8:
                addDigit(8);
                break;
            case R.id.iv_num_9:
                addDigit(9);
                break;
            case R.id.iv_del:
                deleteDigit();
                break;
        }
        if (hapticEnabled) {
            try {
                // The ignore flags bypass the view's and the system's haptic settings, so
                // hapticEnabled alone decides whether the device vibrates. This applies to digit
                // and delete keys alike.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dotsLayout = findViewById(R.id.ll_pin_dots);
        // The dots must exist before the theme below is applied, because applyTheme reads
        // dotViews[0].
        rebuildDots();
        // The keys are filled in digit order so that keyButtons[i] is digit i. applyTheme relies
        // on this for the selector name and onLayout for placement.
        keyButtons[0] = findViewById(R.id.iv_num_0);
        keyButtons[1] = findViewById(R.id.iv_num_1);
        keyButtons[2] = findViewById(R.id.iv_num_2);
        keyButtons[3] = findViewById(R.id.iv_num_3);
        keyButtons[4] = findViewById(R.id.iv_num_4);
        keyButtons[5] = findViewById(R.id.iv_num_5);
        keyButtons[6] = findViewById(R.id.iv_num_6);
        keyButtons[7] = findViewById(R.id.iv_num_7);
        keyButtons[8] = findViewById(R.id.iv_num_8);
        keyButtons[9] = findViewById(R.id.iv_num_9);

        keyButtons[0].setOnClickListener(this);
        keyButtons[1].setOnClickListener(this);
        keyButtons[2].setOnClickListener(this);
        keyButtons[3].setOnClickListener(this);
        keyButtons[4].setOnClickListener(this);
        keyButtons[5].setOnClickListener(this);
        keyButtons[6].setOnClickListener(this);
        keyButtons[7].setOnClickListener(this);
        keyButtons[8].setOnClickListener(this);
        keyButtons[9].setOnClickListener(this);

        deleteButton = findViewById(R.id.iv_del);
        deleteButton.setOnClickListener(this);

        Theme theme = ThemeManager.instance().getTheme();
        // Only theme type 100 is applied automatically. Otherwise theme stays null until
        // applyTheme is called, and the view measures as zero.
        if (theme != null && theme.getThemeType() == 100) {
            applyTheme(theme);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (theme != null) {
            // Centers the dots row horizontally at the top; its box extends 10 px below its
            // measured height.
            int setLayout = (getMeasuredWidth() - dotsLayout.getMeasuredWidth()) / 2;
            dotsLayout.layout(setLayout, 0, setLayout + dotsLayout.getMeasuredWidth(), dotsLayout.getMeasuredHeight() + 10);

            // Each row starts one key size plus one vertical margin below the last. With a 20 px
            // dots row, 30 px dot margin, 60 px keys and 10 px margins, the rows start at 50, 120,
            // 190 and 260.
            int topRow = (int) (dotsLayout.getMeasuredHeight() + theme.getKeyDotMargin(getContext()));
            int bottomRow = (int) (topRow + theme.getKeySize(getContext()));

            int topRowB = (int) (bottomRow + theme.getVerticalKeyMargin(getContext()));
            int bottomRowB = (int) (topRowB + theme.getKeySize(getContext()));

            int topRowC = (int) (bottomRowB + theme.getVerticalKeyMargin(getContext()));
            int bottomRowC = (int) (topRowC + theme.getKeySize(getContext()));

            int topRowD = (int) (bottomRowC + theme.getVerticalKeyMargin(getContext()));
            int bottomRowD = (int) (topRowD + theme.getKeySize(getContext()));

            // Columns start at 0. With 60 px keys and 12 px gaps they span 0–60, 72–132 and
            // 144–204, matching getExactWidth.
            int leftColumn = 0;
            int rightColumn = (int) (leftColumn + theme.getKeySize(getContext()));

            int middleLeftColumn = (int) (rightColumn + theme.getHorizontalKeyMargin(getContext()));
            int middleRightColumn = (int) (middleLeftColumn + theme.getKeySize(getContext()));

            int rightColumnL = (int) (middleRightColumn + theme.getHorizontalKeyMargin(getContext()));
            int rightColumnR = (int) (rightColumnL + theme.getKeySize(getContext()));

            // Positions 1 to 9 of this list fill the 3×3 grid row by row, and position 0 goes to
            // the bottom middle. Unshuffled, the keys read 1-2-3, 4-5-6, 7-8-9, with 0 below 8 and
            // the bottom-left cell empty.
            List<Integer> rKeys = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                rKeys.add(i);
            }

            // With the random keyboard enabled, the digits are reshuffled on every layout pass, so
            // the keys can move whenever layout runs again.
            if (Prefs.getInstance(getContext()).isEnabledRandomKeyboard()) {
                Collections.shuffle(rKeys);
            }

            keyButtons[(int) rKeys.get(1)].layout(leftColumn, topRow, rightColumn, bottomRow);
            keyButtons[(int) rKeys.get(2)].layout(middleLeftColumn, topRow, middleRightColumn, bottomRow);
            keyButtons[(int) rKeys.get(3)].layout(rightColumnL, topRow, rightColumnR, bottomRow);
            keyButtons[(int) rKeys.get(4)].layout(leftColumn, topRowB, rightColumn, bottomRowB);
            keyButtons[(int) rKeys.get(5)].layout(middleLeftColumn, topRowB, middleRightColumn, bottomRowB);
            keyButtons[(int) rKeys.get(6)].layout(rightColumnL, topRowB, rightColumnR, bottomRowB);

            keyButtons[(int) rKeys.get(7)].layout(leftColumn, topRowC, rightColumn, bottomRowC);
            keyButtons[(int) rKeys.get(8)].layout(middleLeftColumn, topRowC, middleRightColumn, bottomRowC);
            keyButtons[(int) rKeys.get(9)].layout(rightColumnL, topRowC, rightColumnR, bottomRowC);

            keyButtons[(int) rKeys.get(0)].layout(middleLeftColumn, topRowD, middleRightColumn, bottomRowD);
            deleteButton.layout(rightColumnL, topRowD, rightColumnR, bottomRowD);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no theme the view takes no space, so the keypad stays hidden until a theme is
        // applied.
        if (theme == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Keys are measured at exactly the key size. Other children, such as the dots row, get
            // the parent's specs unchanged.
            if (child instanceof ImageButton) {
                child.measure(buttonMeasureSpec(), buttonMeasureSpec());
            } else {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        setMeasuredDimension(getExactWidth(), getExactHeight());
    }

    /**
     * Wraps the theme in a PinTheme and gives each digit key the selector named by its digit, each
     * dot "dot" and delete "del". It then sizes all dots with one shared params object and
     * requests layout. A null theme is ignored.
     */
    public void applyTheme(Theme theme) {
        if (theme != null) {
            this.theme = new PinTheme(theme, getContext());
            for (int i = 0; i < keyButtons.length; i++) {
                this.theme.applyKeySelector(getContext(), keyButtons[i], String.valueOf(i));
            }
            for (ImageView dot : dotViews) {
                this.theme.applyKeySelector(getContext(), dot, "dot");
            }
            this.theme.applyKeySelector(getContext(), deleteButton, "del");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dotViews[0].getLayoutParams();
            if (params == null)
                params = new LinearLayout.LayoutParams((int) this.theme.getDotSize(getContext()), (int) this.theme.getDotSize(getContext()));

            params.width = (int) this.theme.getDotSize(getContext());
            params.height = (int) this.theme.getDotSize(getContext());
            params.leftMargin = (int) this.theme.getDotMargin(getContext());
            params.rightMargin = (int) this.theme.getDotMargin(getContext());

            for (ImageView dot : dotViews) {
                dot.setLayoutParams(params);
            }
            requestLayout();
        }
    }

    public void clearDigits() {
        for (int i = 0; i < enteredDigits.length; i++) {
            enteredDigits[i] = -1;
            dotViews[i].setEnabled(false);
        }
    }

    /**
     * Creates pinLength fresh dots, all disabled to show empty slots, and replaces any previous
     * ones. dotsLayout must already be found, and dotViews must hold at least pinLength entries.
     */
    public final void rebuildDots() {
        if (dotsLayout.getChildCount() > 0) {
            dotsLayout.removeAllViews();
        }

        for (int i = 0; i < pinLength; i++) {
            dotViews[i] = new ImageView(getContext());
            dotViews[i].setEnabled(false);
            dotViews[i].requestLayout();
            dotsLayout.addView(dotViews[i]);
        }
    }

    public void setOnPinListener(OnPinListener pinListener) {
        this.pinListener = pinListener;
    }

    public void setTactileFeedbackEnabled(boolean hapticEnabled) {
        this.hapticEnabled = hapticEnabled;
    }

    /**
     * Callbacks from the keypad: onBack when a delete empties the entry, and saveLockPinPass with
     * the full PIN once every slot is filled.
     */
    public interface OnPinListener {
        void onBack();
        void saveLockPinPass(String pass);
    }
}
