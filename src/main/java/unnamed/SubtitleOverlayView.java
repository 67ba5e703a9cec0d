/*
 * Draws a list of subtitle cues, one SubtitlePainter per cue. update stores the cues and styling,
 * grows the painter list to cover the cue count and invalidates the view. dispatchDraw then
 * computes the padded drawing box and scales the default line and each cue's text size through
 * FloatScaler.scale. It hands every cue to the painter at the same index, first rewriting cues
 * that have a set textAnchor through normalizeCue.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubtitleOverlayView extends View implements SubtitleView.Output {
    public int lineType;
    public float defaultLine;
    public List<Cue> cues;
    /**
     * Only grown, in update, so it holds at least as many painters as there are cues and index i
     * in dispatchDraw is valid.
     */
    public final List<SubtitlePainter> painters;
    public CaptionStyle captionStyle;
    public float bottomPaddingFraction;

    @Override
    public void dispatchDraw(Canvas canvas) {
        int height;
        int paddingLeft;
        int paddingTop;
        int width;
        int paddingBottom;
        Cue cue;
        int size;
        List<Cue> available = this.cues;
        if(available.isEmpty()) {
            return;
        }
        height = this.getHeight();
        paddingLeft = this.getPaddingLeft();
        paddingTop = this.getPaddingTop();
        width = this.getWidth() - this.getPaddingRight();
        // paddingBottom holds the bottom bound of the box. With height 1000, top padding 20 and
        // bottom padding 30, the box spans 20 to 970, a size of 950.
        paddingBottom = height - this.getPaddingBottom();
        if(paddingBottom <= paddingTop) {
            return;
        }
        if(width <= paddingLeft) {
            return;
        }

        float lineVal = FloatScaler.scale(this.lineType, this.defaultLine, height, paddingBottom - paddingTop);
        // A scaled default line of zero or less leaves nothing to draw, so every cue is skipped.
        if(lineVal <= 0f) {
            return;
        }

        int cueCount = available.size();
        for(int i = 0; i < cueCount; i++) {
            size = paddingBottom - paddingTop;
            cue = available.get(i);
            // MIN_VALUE marks an unset text anchor, and only cues with a set anchor are
            // normalized.
            if(cue.textAnchor != 0x80000000) {
                cue = SubtitleOverlayView.normalizeCue(cue);
            }
            float lineComputed = FloatScaler.scale(cue.textSizeType, cue.textSize, height, size);
            SubtitlePainter painter = painters.get(i);
            painter.draw(cue, captionStyle, lineVal, lineComputed, this.bottomPaddingFraction, canvas, paddingLeft, paddingTop, width, paddingBottom);
        }
    }

    // Clears the horizontal placement and mirrors the line value and line anchor.
    public static Cue normalizeCue(Cue cue) {
        Cue.SubtitleCueBuilder builder = cue.buildUpon();
        // The position becomes -Float.MAX_VALUE, and the anchor below becomes Integer.MIN_VALUE.
        builder.setPosition(-3.40282347E38f);
        builder.setPositionAnchor(0x80000000);
        builder.setTextAlignment(null);
        int selected = cue.lineType;
        final float value = 1.0f;
        // Line type 0 maps a line of 0.2 to 0.8. Any other type maps 2 to -3 and -1 to 0, and the
        // result is given line type 1.
        if(selected == 0) {
            builder.setLine(value - cue.line, 0);
        }
        else {
            builder.setLine(-cue.line - value, 1);
        }

        selected = cue.lineAnchor;
        // Anchors 0 and 2 swap, and any other anchor, such as 1, keeps its value.
        switch(selected) {
            default: {
                break;
            }
            case 0: {
                builder.setLineAnchor(2);
                break;
            }
            case 2: {
                builder.setLineAnchor(0);
                break;
            }
        }

        return builder.build();
    }

    @Override
    public void update(List<Cue> cues, CaptionStyle captionStyle, float defaultLine, int lineType, float bottomPaddingFraction) {
        while (true) {
            this.cues = cues;
            this.captionStyle = captionStyle;
            this.defaultLine = defaultLine;
            this.lineType = lineType;
            this.bottomPaddingFraction = bottomPaddingFraction;

            // Adds painters until their count reaches cues.size(). A list that is already as long
            // or longer is left as is, so painters are reused across updates.
            while (true) {
                int size = this.painters.size();
                int len = cues.size();
                if (size >= len) {
                    break;
                }

                this.painters.add(new SubtitlePainter(this.getContext()));
            }

            break;
        }

        // Schedules a redraw so dispatchDraw picks up the new cues.
        this.invalidate();
    }

    public SubtitleOverlayView(Context context) {
        this(context, null);
    }

    public SubtitleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.painters = new ArrayList<>();
        // An empty cue list makes dispatchDraw return at once until update supplies cues.
        this.cues = Collections.emptyList();
        this.captionStyle = CaptionStyle.DEFAULT;
        this.lineType = 0;
        this.defaultLine = 0.0533f;
        this.bottomPaddingFraction = 0.08f;
    }
}
