// Stand-in for MaterialSearchBar: a one-line search field (its only child is the EditText).
package com.mancj.materialsearchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchBar extends FrameLayout {
    private final EditText mSearchEdit;

    public MaterialSearchBar(Context context) {
        this(context, null);
    }

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a text field is built, whereas the library's bar also has navigation and search
        // buttons and a suggestions list.
        mSearchEdit = new EditText(context);
        mSearchEdit.setSingleLine(true);
        mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mSearchEdit.setHint(a.getText(0));
        a.recycle();
        addView(mSearchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTextChangeListener(TextWatcher watcher) {
        mSearchEdit.addTextChangedListener(watcher);
    }

    public String getText() {
        return mSearchEdit.getText().toString();
    }
}
