// Stand-in for the jumei list library's AutoChangeLineView (not served): a row of words that wraps
// onto the next line when full; a tap on a word tells the listener.
package com.jumei.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;

public class AutoChangeLineView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(String str);
    }

    private final int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

    public AutoChangeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> items, final OnItemClickListener listener) {
        removeAllViews();
        for (final String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setPadding(gap, gap / 2, gap, gap / 2);
            tv.setBackgroundColor(0xFFF0F0F0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, layoutChildren(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, true);
    }

    /** Places the children row by row; returns the height used. */
    private int layoutChildren(int width, boolean place) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight;
    }
}
