// Stand-in for the SmileRating library, which is not served here: five named faces in a row, the
// selected one marked; a tap selects a face and tells the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    public static final int NONE = -1;
    private static final String[] FACES = {":-((", ":-(", ":-|", ":-)", ":-D"};
    private final TextView[] smileys = new TextView[FACES.length];
    private int selectedSmile = NONE;
    private OnSmileySelectionListener listener;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < FACES.length; i++) {
            final int smiley = i;
            smileys[i] = new TextView(context);
            smileys[i].setGravity(Gravity.CENTER);
            smileys[i].setText(FACES[i]);
            smileys[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean reselected = smiley == selectedSmile;
                    setSelectedSmile(smiley);
                    if (listener != null) listener.onSmileySelected(smiley, reselected);
                }
            });
            // Faces are child views in this stub, so getChildAt reaches them; the library draws
            // the whole rating as one View.
            addView(smileys[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSelectedSmile(int smiley) {
        selectedSmile = smiley;
        for (int i = 0; i < smileys.length; i++) {
            smileys[i].setBackgroundColor(i == smiley ? Color.rgb(255, 193, 7) : Color.TRANSPARENT);
        }
    }

    public int getSelectedSmile() {
        return selectedSmile;
    }

    public void setNameForSmile(int smiley, int stringRes) {
        smileys[smiley].setText(FACES[smiley] + "\n" + getContext().getString(stringRes));
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }
}
