/*
 * Builds a settings-style row by inflating view_item_advance into itself. The constructor reads
 * icon, title, description, indicator and next-arrow attributes into final fields. initViews then
 * applies them to the inflated children. descView is kept so setDesc can change the subtitle
 * later.
 */
package applock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import androidx.core.content.ContextCompat;

public class ViewItemAdvance extends RelativeLayout {
    public TextView descView;
    public final int iconRes;
    public final String description;
    public final boolean showIndicator;
    public final boolean showNext;
    public final int titleRes;

    public ViewItemAdvance(Context context, AttributeSet attributeSet) {
        // Passes defStyleAttr 0, so only the XML attributes and theme are used.
        this(context, attributeSet, 0);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_item_advance, this);
        TextView textView = (TextView) findViewById(R.id.tv_item_name);
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.iv_item);
        View findViewById = findViewById(securitylock.fingerlock.R.id.indicator);
        AppCompatImageView appCompatImageView2 = (AppCompatImageView) findViewById(R.id.iv_next);
        this.descView = (TextView) findViewById(R.id.tv_item_desc);
        this.descView.setTextColor(ContextCompat.getColor(context, securitylock.fingerlock.R.color.ui_item_subtitle_color));
        // 0 and 8 are View.VISIBLE and View.GONE. The indicator shows by default; the next arrow
        // is hidden by default.
        findViewById.setVisibility(this.showIndicator ? 0 : 8);
        appCompatImageView2.setVisibility(this.showNext ? 0 : 8);
        // titleRes defaults to 0 when the attribute is absent, so the layout is expected to supply
        // a string resource.
        textView.setText(this.titleRes);
        appCompatImageView.setImageResource(this.iconRes);
        // A null or empty description hides the subtitle entirely.
        if (!TextUtils.isEmpty(this.description)) {
            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(this.description);
            return;
        }
        this.descView.setVisibility(View.GONE);
    }

    /**
     * Only the text changes. A row built without a description keeps its subtitle hidden.
     */
    public void setDesc(CharSequence charSequence) {
        TextView textView = this.descView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    public ViewItemAdvance(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ViewItemAdvance, defStyleAttr, 0);
        // The indexes follow the declared order of the ViewItemAdvance styleable attributes.
        this.iconRes = obtainStyledAttributes.getResourceId(3, 0);
        this.titleRes = obtainStyledAttributes.getResourceId(2, 0);
        this.showIndicator = obtainStyledAttributes.getBoolean(0, true);
        this.description = obtainStyledAttributes.getString(1);
        this.showNext = obtainStyledAttributes.getBoolean(4, false);
        obtainStyledAttributes.recycle();
        // initViews reads the final fields, so it runs after they are all assigned.
        initViews(context);
    }
}
