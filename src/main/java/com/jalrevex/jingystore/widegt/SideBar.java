/*
 * Draws the letters A to Z in equal-height cells and turns touches into letter choices.
 * dispatchTouchEvent maps the touch y to a cell index. Each time the finger enters a new letter,
 * it tells the listener, updates the popup text view and redraws so that onDraw highlights that
 * letter. Lifting or cancelling the touch clears the choice and hides the popup. Both setTextView
 * and setOnTouchingLetterChangedListener must be called before the first touch, because the
 * handler uses both directly.
 */
package com.jalrevex.jingystore.widegt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrevex.jingystore.R;

/**
 * 右侧A-Z字母索引条：手指按下或滑过字母时回调该字母，并在 setTextView 给出的文本框中显示它
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * 26 entries; onDraw and the touch mapping both divide the height by this count.
     */
    private static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Receives each newly touched letter once per change.
     */
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int choose = -1;
    /**
     * Reused for every letter; its color and boldness are reset per letter in onDraw.
     */
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text view shows the touched letter while the finger is down and is hidden otherwise.
     */
    public void setTextView(TextView textDialog) {
        // The popup starts out invisible and appears only during a touch.
        this.mTextDialog = textDialog;
        mTextDialog.setVisibility(View.INVISIBLE);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // For example, a view 520 pixels tall gives cells of 20 pixels each.
        float singleHeight = (float) getHeight() / letters.length;
        paint.setAntiAlias(true);
        // 12sp is converted to pixels, so the letters follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.colorBlue : R.color.un_checkedColor));
            paint.setFakeBoldText(i == choose);
            // Centers each letter horizontally by its measured width.
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // Shifting by half of descent plus ascent (ascent is negative) puts the middle of the
            // glyphs at the middle of the cell.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch at y 250 in a 520-pixel view gives 12.5, which truncates to 12, the letter M.
        // The cast truncates toward zero, so a touch less than one cell above the view still maps
        // to 0.
        int c = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            // Lifting or cancelling clears the highlight and hides the popup without notifying the
            // listener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                mTextDialog.setVisibility(View.INVISIBLE);
                invalidate();
                break;
            default:
                // Fires only when the finger enters a different letter. An index of 26 or more,
                // from a touch below the view, is ignored.
                if (c != choose && c >= 0 && c < letters.length) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    mTextDialog.setText(letters[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
