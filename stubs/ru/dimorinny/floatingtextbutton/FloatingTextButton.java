// Stand-in for the floating-text-button library, which no registry serves: a plain button that
// shows the word its layout gives it.
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FloatingTextButton extends AppCompatButton {

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
