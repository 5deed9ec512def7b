// Stand-in for the A-Z index bar of an outside widget library (not served): draws the letters top
// to bottom and tells the callback the letter under a touch.
package com.jumei.usercenter.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterView extends View {

    public interface a {
        void a(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a callBack;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCallBack(a callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / 26f;
        for (int i = 0; i < 26; i++) {
            canvas.drawText(String.valueOf((char) ('A' + i)), getWidth() / 2f, h * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = (int) (event.getY() * 26 / Math.max(1, getHeight()));
        if (callBack != null && i >= 0 && i < 26 && event.getAction() != MotionEvent.ACTION_UP) {
            callBack.a(String.valueOf((char) ('A' + i)));
        }
        return true;
    }
}
