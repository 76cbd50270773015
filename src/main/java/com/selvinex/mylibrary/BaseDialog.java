/*
 * Subclasses give the layout and wire its views; onCreate sets the style and makes the dialog
 * non-cancelable before any view exists.
 */
package com.selvinex.mylibrary;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen dialog built from getLayoutID(). Back does not dismiss it: its own close control does.
 */
public abstract class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        View view = inflater.inflate(getLayoutID(), container, false);
        initView(view);
        return view;
    }

    abstract int getLayoutID();

    abstract void initView(View view);
}
