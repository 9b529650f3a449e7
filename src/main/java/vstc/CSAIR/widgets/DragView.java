package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be reordered by hand: a long press picks a row up (it is dimmed), moving
 * the finger and letting go puts it at the row under the finger. Rows the adapter disables
 * (headers) neither move nor take a dropped row. Reordering needs an ArrayAdapter.
 */
public class DragView extends ListView {

    private int dragPosition = INVALID_POSITION;
    private View dragRow;

    public DragView(Context context) {
        super(context);
        init();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(getAdapter() instanceof ArrayAdapter) || !getAdapter().isEnabled(position)) {
                    return false;
                }
                dragPosition = position;
                dragRow = view;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            int target = pointToPosition((int) ev.getX(), (int) ev.getY());
            drop(target);
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            drop(INVALID_POSITION);
            return true;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void drop(int target) {
        if (dragRow != null) {
            dragRow.setAlpha(1f);
        }
        ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
        if (target != INVALID_POSITION && target != dragPosition && adapter.isEnabled(target)) {
            Object item = adapter.getItem(dragPosition);
            adapter.setNotifyOnChange(false);
            adapter.remove(item);
            adapter.insert(item, target);
            adapter.notifyDataSetChanged();
        }
        dragPosition = INVALID_POSITION;
        dragRow = null;
    }
}
