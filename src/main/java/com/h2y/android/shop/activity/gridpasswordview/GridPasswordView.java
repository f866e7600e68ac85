/*
 * Everything runs off the hidden EditText's text. Typing, setPassword and clearPassword all change
 * it; the TextWatcher then redraws the cells through showPassword and calls the listener;
 * getPassWord reads the text back. Visibility and input type are kept in two fields and pushed to
 * the cells or to the EditText whenever they change, so they can be set in any order. All children
 * are built in code, and no layout file or attributes are read.
 */
package com.h2y.android.shop.activity.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six password cells. The typing goes into an EditText of no size inside the row; each
 * cell shows its character as a dot, or as itself while the password is visible. Every change is
 * reported with onChanged, and the whole password with onMaxLength once all cells are filled.
 * Tapping the row brings up the keyboard for it.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    /**
     * Sets both the LengthFilter and the number of cells; the filter also cuts text passed to
     * setText, so showPassword never indexes past the last cell.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_TRANSFORMATION = "●";

    private EditText mInputView;
    private TextView[] mCells;
    private OnPasswordChangedListener listener;
    /**
     * Defaults to NUMBER, so a new view opens a digit keyboard until setPasswordType picks another
     * type.
     */
    private PasswordType mPasswordType = PasswordType.NUMBER;
    private boolean mPasswordVisible = false;

    public GridPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.LTGRAY);
        setBackgroundDrawable(border);

        mInputView = new EditText(context);
        mInputView.setBackgroundDrawable(null);
        mInputView.setCursorVisible(false);
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // Zero width and height keep the EditText in the tree, where it can take focus and
        // keyboard input while none of it is seen.
        addView(mInputView, new LayoutParams(0, 0));

        mCells = new TextView[PASSWORD_LENGTH];
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // A divider goes before every cell but the first: five dividers for six cells.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.LTGRAY);
                addView(divider, new LayoutParams(dp(1), LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cell.setMinHeight(dp(45));
            // Width 0 with weight 1 splits the row's width evenly among the six cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mCells[i] = cell;
        }
        applyInputType();

        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cells are redrawn first, so they already match the text when the listener
                // hears of it.
                showPassword();
                String psw = s.toString();
                if (listener != null) {
                    listener.onChanged(psw);
                    // onMaxLength comes after onChanged on every change that leaves exactly six
                    // characters, e.g. typing the sixth digit; with no listener set, neither is
                    // called.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onMaxLength(psw);
                    }
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, dp(45) is 45 * 1.5 + 0.5 = 68.0, giving 68.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void forceInputViewGetFocus() {
        // The field is made focusable before requestFocus so the request can succeed; only then is
        // the keyboard asked for.
        mInputView.setFocusable(true);
        mInputView.setFocusableInTouchMode(true);
        mInputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showPassword() {
        String psw = mInputView.getText().toString();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Positions past the text's length clear their cell; e.g. with "12" hidden, cells 0
            // and 1 show dots and cells 2 to 5 are empty.
            if (i < psw.length()) {
                mCells[i].setText(mPasswordVisible ? String.valueOf(psw.charAt(i)) : PASSWORD_TRANSFORMATION);
            } else {
                mCells[i].setText("");
            }
        }
    }

    private void applyInputType() {
        int inputType;
        switch (mPasswordType) {
            case TEXT:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case TEXTVISIBLE:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case TEXTWEB:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            default:
                // NUMBER and any type not listed above fall here and get a digit keyboard.
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
        }
        mInputView.setInputType(inputType);
    }

    @Override
    public void setPassword(String password) {
        // Goes through the TextWatcher like typing, so the cells update and the listener is told.
        mInputView.setText(password);
    }

    @Override
    public void clearPassword() {
        mInputView.setText("");
    }

    @Override
    public String getPassWord() {
        return mInputView.getText().toString();
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        // Only the cells change; the EditText's input type stays as it is.
        mPasswordVisible = visible;
        showPassword();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!mPasswordVisible);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        mPasswordType = passwordType;
        // Only the keyboard kind changes; how the cells show the characters still follows
        // mPasswordVisible.
        applyInputType();
    }

    /**
     * 密码变化监听
     */
    public interface OnPasswordChangedListener {
        /**
         * Every change, with the password typed so far.
         */
        void onChanged(String psw);

        /**
         * The password once all cells are filled.
         */
        void onMaxLength(String psw);
    }
}
