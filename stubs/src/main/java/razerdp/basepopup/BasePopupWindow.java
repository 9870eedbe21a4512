package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Stand-in for BasePopup 2.x BasePopupWindow: a PopupWindow whose content view the subclass makes
 * in onCreateContentView (run by the constructor), shown centred, under an anchor or at a point,
 * with the subclass's show and dismiss animations.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final PopupWindow window;
    private final FrameLayout frame;
    private final View content;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        frame = new FrameLayout(context);
        window = new PopupWindow(frame, width, height, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        content = onCreateContentView();
        if (content != null) frame.addView(content);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, frame, false);
    }

    public <T extends View> T findViewById(int id) {
        return frame.findViewById(id);
    }

    public void showPopupWindow() {
        show(null, Gravity.CENTER, 0, 0);
    }

    public void showPopupWindow(View anchorView) {
        show(anchorView, 0, 0, 0);
    }

    /** Shows under the view with this id in the hosting Activity. */
    public void showPopupWindow(int anchorViewResid) {
        show(activity().findViewById(anchorViewResid), 0, 0, 0);
    }

    /** Shows with its top left corner at (x, y) of the window. */
    public void showPopupWindow(int x, int y) {
        show(null, Gravity.TOP | Gravity.START, x, y);
    }

    private void show(View anchor, int gravity, int x, int y) {
        if (window.isShowing()) return;
        dismissing = false;
        if (anchor != null) {
            window.showAsDropDown(anchor);
        } else {
            window.showAtLocation(activity().getWindow().getDecorView(), gravity, x, y);
        }
        Animation animation = onCreateShowAnimation();
        if (animation != null && content != null) content.startAnimation(animation);
    }

    /** Plays the dismiss animation, then closes. */
    public void dismiss() {
        if (!window.isShowing() || dismissing) return;
        Animation animation = onCreateDismissAnimation();
        if (animation == null || content == null) {
            window.dismiss();
            return;
        }
        dismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // the window must go after this frame's drawing is done
                frame.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissing = false;
                        window.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        content.startAnimation(animation);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /** The content's height, measured if it has not been laid out yet. */
    public int getHeight() {
        if (content == null) return 0;
        if (content.getHeight() == 0) {
            content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return content.getMeasuredHeight();
        }
        return content.getHeight();
    }

    public void setAllowDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        window.setOutsideTouchable(dismissWhenTouchOutside);
        window.setFocusable(dismissWhenTouchOutside);
    }

    /** false lets touches outside the popup through to the screen below. */
    public void setAllowInterceptTouchEvent(boolean intercept) {
        window.setFocusable(intercept);
        if (!intercept) window.setOutsideTouchable(false);
    }

    /** Colour of the popup's backdrop. */
    public void setBackgroundColor(int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    private Activity activity() {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }
}
