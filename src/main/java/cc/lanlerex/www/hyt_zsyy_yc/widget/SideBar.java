/*
 * Vertical index bar that draws the 27 entries A–Z and # in equal-height slots and maps the
 * finger's y position to one of them. While touched it tints its background, highlights the chosen
 * letter, shows it in an optional TextView and notifies the listener only when the index changes.
 * Lifting or cancelling the touch clears the selection and hides that TextView. The choose field
 * links touch handling to drawing, with -1 meaning nothing is selected.
 */
package cc.lanlerex.www.hyt_zsyy_yc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 和 #
 */
public class SideBar extends View {

    // 索引字母
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private int choose = -1;                  // 当前选中的字母
    private Paint paint = new Paint();
    private TextView mTextDialog;             // 显示选中字母的提示框

    /**
     * 触摸字母的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // 12sp converted to pixels through the display metrics, so the letter size follows the
        // user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * 设置显示选中字母的 TextView
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // A height of 540 px gives 20 px per slot.
        float singleHeight = (float) height / LETTERS.length;  // 每个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#00BAFF") : Color.parseColor("#666666"));
            // 字母水平居中，垂直方向在各自格子中间
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // ascent is negative, so subtracting half of descent+ascent moves the baseline down
            // until the glyph's vertical centre sits on the slot centre. In slot 0 with 20 px
            // slots, that centre is at y = 10.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int oldChoose = choose;
        // 点击位置对应的字母下标
        int c = (int) (event.getY() / getHeight() * LETTERS.length);

        // ACTION_DOWN and ACTION_MOVE both fall through to default, so a press and a drag select
        // letters the same way.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.GONE);
                }
                break;

            default:
                setBackgroundColor(Color.parseColor("#33000000"));
                // Comparing with oldChoose stops repeat callbacks while the finger stays inside
                // one slot.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here. Because super is not called, View's own touch handling and any OnTouchListener
        // never run.
        return true;
    }
}
