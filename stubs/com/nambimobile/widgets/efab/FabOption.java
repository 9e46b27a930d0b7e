// Plain stand-in for the ExpandableFab library's FabOption, which is not served here.
// A clickable Button whose word comes from the layout's android:text.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FabOption extends Button {
    public FabOption(Context context) {
        super(context);
    }

    public FabOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
