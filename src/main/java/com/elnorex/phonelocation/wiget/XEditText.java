/*
 * AppCompatEditText subclass with only the XML-inflation constructor and no added behaviour.
 */
package com.elnorex.phonelocation.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
