package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for FancyButton: a button-like label in a rounded outline whose text and border
 * colours are set from code.
 */
public class FancyButton extends LinearLayout {
    private final TextView text;
    private final GradientDrawable shape = new GradientDrawable();
    private int borderColor = 0xFF999999;

    public FancyButton(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this stub reads none of the button's own layout attributes, such as
     * text, colours or radius, so only the setters change its look.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        float dp = getResources().getDisplayMetrics().density;
        setPadding((int) (10 * dp), (int) (4 * dp), (int) (10 * dp), (int) (4 * dp));
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(0xFF333333);
        addView(text);
        shape.setCornerRadius(14 * dp);
        shape.setColor(0);
        setBorderColor(borderColor);
        setBackground(shape);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        shape.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        invalidate();
    }
}
