// Stand-in for the EnhancedListView library, which is not served here: a ListView on which a
// swipe toward the end side over a row that the callback allows dismisses that row. Undo is the
// app's.
package de.timroes.android.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Dismisses at once on touch-up after a swipe toward the end side longer than a third of the
 * width, for example over 300 pixels on a 900-pixel list, started over a row the should-swipe
 * callback allows; the returned Undoable is ignored and the undo, direction and layout setters do
 * nothing, unlike the library, which animates rows and shows an undo popup.
 */
public class EnhancedListView extends ListView {

    public enum UndoStyle { SINGLE_POPUP }

    public enum SwipeDirection { END }

    public interface Undoable {
        void undo();
    }

    public interface OnDismissCallback {
        Undoable onDismiss(EnhancedListView listView, int position);
    }

    public interface OnShouldSwipeCallback {
        boolean onShouldSwipe(EnhancedListView listView, int position);
    }

    private OnDismissCallback dismissCallback;
    private OnShouldSwipeCallback shouldSwipeCallback;
    private boolean swipeEnabled;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public EnhancedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDismissCallback(OnDismissCallback callback) {
        dismissCallback = callback;
    }

    public void setShouldSwipeCallback(OnShouldSwipeCallback callback) {
        shouldSwipeCallback = callback;
    }

    public void disableUndoPopup() {
    }

    public void setUndoStyle(UndoStyle style) {
    }

    public void enableSwipeToDismiss() {
        swipeEnabled = true;
    }

    public void setSwipeDirection(SwipeDirection direction) {
    }

    public void setSwipingLayout(int layoutId) {
    }

    public void discardUndo() {
    }

    public void unregisterSwipeStateCallback() {
        shouldSwipeCallback = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downPosition = pointToPosition((int) event.getX(), (int) event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && isDismissSwipe(event.getX() - downX)) {
            dismissCallback.onDismiss(this, downPosition);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isDismissSwipe(float deltaX) {
        boolean toEnd = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? deltaX < 0 : deltaX > 0;
        return swipeEnabled && dismissCallback != null && downPosition != INVALID_POSITION && toEnd
                && Math.abs(deltaX) > getWidth() / 3f
                && (shouldSwipeCallback == null || shouldSwipeCallback.onShouldSwipe(this, downPosition));
    }
}
