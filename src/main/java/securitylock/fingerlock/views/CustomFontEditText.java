/*
 * An edit text that reads the CustomFontTextView styleable attributes when built from XML and
 * applies them in one pass: compound drawables on the four relative sides, the selected state, and
 * a font picked by index from a fixed list. applyAttributes runs from the constructor and catches
 * any exception, so a bad attribute doesn't break inflation. The TypedArray is recycled
 * afterwards.
 */
package securitylock.fingerlock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;
import java.util.List;

import securitylock.fingerlock.R;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

public class CustomFontEditText extends AppCompatEditText {

    /**
     * Fonts are chosen by the textFont attribute by position: 0 is medium, 1 is regular and 2 is
     * light.
     */
    public List<Integer> fontResIds = Arrays.asList(
            R.font.opensans_medium,
            R.font.opensans_regular,
            R.font.opensans_light
    );

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(
                    attrs, R.styleable.CustomFontTextView);

            // Defaults to 0, so a view without textFont gets the medium font.
            int mFontIndex = a.getInt(R.styleable.CustomFontTextView_textFont,
                    0);
            boolean mSelected = a.getBoolean(R.styleable.CustomFontTextView_selected,
                    false);

            Drawable mStartDrawable = null;
            Drawable mEndDrawable = null;
            Drawable mTopDrawable = null;
            Drawable mBottomDrawable = null;

            // From API 21 TypedArray resolves the drawable itself. Older versions read the
            // resource id and load it through AppCompatResources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mStartDrawable = a.getDrawable(R.styleable.CustomFontTextView_drawableStartCompat);
                mEndDrawable = a.getDrawable(R.styleable.CustomFontTextView_drawableEndCompat);
                mBottomDrawable = a.getDrawable(R.styleable.CustomFontTextView_drawableBottomCompat);
                mTopDrawable = a.getDrawable(R.styleable.CustomFontTextView_drawableTopCompat);
            }else {
                // -1 marks an absent attribute, and only ids other than -1 are loaded, so a
                // missing side stays null.
                int mStartDrawableResId = a.getResourceId(R.styleable.CustomFontTextView_drawableStartCompat, -1);
                int mEndDrawableResId = a.getResourceId(R.styleable.CustomFontTextView_drawableEndCompat, -1);
                int mBottomDrawableResId = a.getResourceId(R.styleable.CustomFontTextView_drawableBottomCompat, -1);
                int mTopDrawableResId = a.getResourceId(R.styleable.CustomFontTextView_drawableTopCompat, -1);

                if (mStartDrawableResId != -1) {
                    mStartDrawable = AppCompatResources.getDrawable(context, mStartDrawableResId);
                }

                if (mEndDrawableResId != -1) {
                    mEndDrawable = AppCompatResources.getDrawable(context, mEndDrawableResId);
                }

                if (mBottomDrawableResId != -1) {
                    mBottomDrawable = AppCompatResources.getDrawable(context, mBottomDrawableResId);
                }

                if (mTopDrawableResId != -1) {
                    mTopDrawable = AppCompatResources.getDrawable(context, mTopDrawableResId);
                }
            }
            // Arguments go in start, top, end, bottom order, and a null side shows no drawable.
            // Because placement is relative, start and end swap in right-to-left layouts.
            setCompoundDrawablesRelativeWithIntrinsicBounds(mStartDrawable, mTopDrawable, mEndDrawable, mBottomDrawable);

            setSelected(mSelected);

            // An index outside 0 to 2 throws here. The catch below swallows it, so the drawables
            // and selected state stay set but the typeface is left unchanged.
            int localeResId = fontResIds.get(mFontIndex);

            super.setTypeface(ResourcesCompat.getFont(context, localeResId));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // a stays null if obtainStyledAttributes itself failed, so the recycle call is
            // guarded.
            if (a != null) {
                a.recycle();
            }
        }
    }
}
