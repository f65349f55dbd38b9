/*
 * Drives an in-app soft keyboard for a KeyboardEditText. One shared holder builds a KeyboardView,
 * routes key clicks through its inner listener and writes text into the attached field. In the
 * default mode, letters collect in resultEditText as a pending query, and KeyboardService search
 * results for that query fill resultAdapter. Picking a candidate, or pressing space, finish,
 * shift, language or the panel switch, commits text at the cursor. init must run first to store
 * the activity and listeners and build the view, attachEditText sets the field, and hideKeyboard
 * resets the modes and detaches the field.
 */
package com.baidu.carlife.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.carlife.KeyboardService;
import com.baidu.carlife.keyboard.listener.OnKeyboardListener;
import com.baidu.carlife.keyboard.listener.OnToastListener;
import com.baidu.carlife.keyboard.ui.KeyboardEditText;
import com.baidu.carlife.keyboard.ui.KeyboardResultView;
import com.baidu.carlife.keyboard.ui.KeyboardView;

import java.util.ArrayList;

import click.BaseKeyClickListener;
import logging.Logger;
import adapter.ResultAdapter;

public class KeyboardHolder {
    public boolean numMode = false;
    public boolean upperCase = false;
    public boolean chineseMode = false;
    /**
     * Set only through updateFinishLabel, so it always matches the finish key's label. While true,
     * the finish key commits the pending query instead of closing the keyboard.
     */
    public boolean searchMode = false; //查词
    /**
     * Read only by buildKeyboard, which opens the result view right after rebuilding when this is
     * true.
     */
    public boolean pendingShowResult = false;

    public KeyboardView keyboardView;
    public TextView spaceKey;
    public TextView languageKey;
    public TextView[] letterKeys;
    public ImageView shiftKey;
    /**
     * Both values are copied from the view in buildKeyboard. updateKeyCase needs letterKeys to
     * hold at least letterCount entries.
     */
    public int letterCount;
    public char[] letters;
    public TextView letterFinishKey;
    public TextView numFinishKey;
    /**
     * Cleared by hideKeyboard and set by attachEditText. insertText requires it to be non-null.
     */
    public KeyboardEditText editText; //当前触发键盘的editText
    public View letterKeyboard;
    public View numKeyboard;

    public KeyboardResultView resultKeyboard;
    public TextView resultEditText;
    public ResultAdapter resultAdapter;

    public Activity activity;
    public final KeyboardClickListener clickListener = new KeyboardClickListener();
    public OnKeyboardListener keyboardListener;
    public OnToastListener toastListener;
    /**
     * Created lazily by getInstance with no locking. Because it is public, it can also be replaced
     * directly.
     */
    public static KeyboardHolder instance;

    public static KeyboardHolder getInstance() {
        if (instance == null) {
            instance = new KeyboardHolder();
        }
        return instance;
    }

    /**
     * Swaps which key panel is visible and always drops back to lowercase, so a shifted state
     * never carries over a panel switch.
     */
    public final void setNumMode(boolean enable) {
        numMode = enable;
        if (enable) {
            letterKeyboard.setVisibility(View.GONE);
            numKeyboard.setVisibility(View.VISIBLE);
        } else {
            letterKeyboard.setVisibility(View.VISIBLE);
            numKeyboard.setVisibility(View.GONE);
        }
        updateKeyCase(false);
    }

    /**
     * Makes a new KeyboardView on every call and re-reads every key reference from it, so
     * references taken from an earlier view stop being used.
     */
    public final void buildKeyboard() {
        keyboardView = new KeyboardView(activity);
        keyboardView.setOnClickListener(clickListener);
        // Choosing a candidate inserts its text, clears the pending query, and then fills the list
        // with related words for that choice, so phrases can be chained. The choice is reported to
        // KeyboardService only when it is non-empty.
        keyboardView.setResultItemClickListener((item, view) -> {
            TextView textView = view.findViewById(R.id.keyboard_result_item_tv);
            String s = textView.getText().toString();
            insertText(s);
            resultEditText.setText("");
            updateFinishLabel(false);
            ArrayList<String> words = KeyboardService.getInstance().relateWords(s);
            updateResults(words);
            if (!TextUtils.isEmpty(s)) {
                KeyboardService.getInstance().userSelected(s);
            }
        });
        spaceKey = keyboardView.getLetterSpaceKey();
        languageKey = keyboardView.getLetterLanguageKey();
        letterKeys = keyboardView.getLetterKeys();
        shiftKey = keyboardView.getLetterShiftKey();
        letterCount = keyboardView.getLetterSize();
        letters = keyboardView.getLetters();
        letterFinishKey = keyboardView.getLetterFinishKey();
        numFinishKey = keyboardView.getNumFinishKey();
        letterKeyboard = keyboardView.getLetterKeyboard();
        numKeyboard = keyboardView.getNumKeyboard();
        resultKeyboard = keyboardView.getResultKeyboard();
        resultEditText = keyboardView.getResultEditText();
        resultAdapter = keyboardView.getResultAdapter();

        // Passing false also resets chineseMode to false.
        updateSpaceLabel(false);
        if (pendingShowResult) {
            keyboardView.showResultView();
        }
        numMode = false;
    }

    public class KeyboardClickListener extends BaseKeyClickListener {
        @Override
        public void onKeyClick(View v) {
            int id = v.getId();
            // In chineseMode or with shift on, a letter goes straight into the field, and shift is
            // released after that one letter. Otherwise the letter is appended to the pending
            // query and candidates are searched again. For example, typing n then i with both
            // modes off leaves "ni" pending and searches for "ni".
            if (id == R.id.keyboard_q || id == R.id.keyboard_w
                    || id == R.id.keyboard_e || id == R.id.keyboard_r
                    || id == R.id.keyboard_t || id == R.id.keyboard_y
                    || id == R.id.keyboard_u || id == R.id.keyboard_i
                    || id == R.id.keyboard_o || id == R.id.keyboard_p
                    || id == R.id.keyboard_a || id == R.id.keyboard_s
                    || id == R.id.keyboard_d || id == R.id.keyboard_f
                    || id == R.id.keyboard_g || id == R.id.keyboard_h
                    || id == R.id.keyboard_j || id == R.id.keyboard_k
                    || id == R.id.keyboard_l || id == R.id.keyboard_z
                    || id == R.id.keyboard_x || id == R.id.keyboard_c
                    || id == R.id.keyboard_v || id == R.id.keyboard_b
                    || id == R.id.keyboard_n || id == R.id.keyboard_m
            ) {
                String s = ((TextView) v).getText().toString();
                if (chineseMode || upperCase) {
                    insertText(s);
                    updateKeyCase(false);
                } else {
                    resultEditText.append(s);
                    updateFinishLabel(true);
                    ArrayList<String> words = KeyboardService.getInstance().search(resultEditText.getText().toString());
                    updateResults(words);
                }
            } else if (id == R.id.keyboard_0 || id == R.id.keyboard_1
                    || id == R.id.keyboard_2 || id == R.id.keyboard_3
                    || id == R.id.keyboard_4 || id == R.id.keyboard_5
                    || id == R.id.keyboard_6 || id == R.id.keyboard_7
                    || id == R.id.keyboard_8 || id == R.id.keyboard_9
                    || id == R.id.keyboard_char1 || id == R.id.keyboard_char2
                    || id == R.id.keyboard_char3 || id == R.id.keyboard_char4
                    || id == R.id.keyboard_char5 || id == R.id.keyboard_char6
            ) {
                // Digits and the six symbol keys bypass the pending query and insert at the
                // cursor.
                String s = ((TextView) v).getText().toString();
                insertText(s);
            } else if (id == R.id.keyboard_letter_shift) {
                // Toggles case, then commits whatever is pending.
                upperCase = !upperCase;
                updateKeyCase(upperCase);
                tryCommitResult();
            } else if (id == R.id.keyboard_letter_language) {
                // Flipping the language also releases shift and commits any pending input.
                chineseMode = !chineseMode;
                updateSpaceLabel(chineseMode);
                updateKeyCase(false);
                tryCommitResult();
            } else if (id == R.id.keyboard_letter_delete
                    || id == R.id.keyboard_num_delete) {
                // Delete works in stages. It first trims the pending query and searches again, so
                // "ab" becomes "a" and search("a") runs. With no query, it clears any leftover
                // candidates. Only when both are empty does it delete in the field.
                String textStr = resultEditText.getText().toString();
                if (textStr.length() > 0) {
                    textStr = textStr.substring(0, textStr.length() - 1);
                    resultEditText.setText(textStr);
                    if (TextUtils.isEmpty(textStr)) {
                        updateFinishLabel(false);
                    } else {
                        updateFinishLabel(true);
                    }
                    ArrayList<String> temp = KeyboardService.getInstance().search(textStr);
                    updateResults(temp);
                } else if (resultAdapter.getCount() > 0) {
                    updateResults(null);
                } else {
                    updateFinishLabel(false);

                    Editable editable = editText.getText();
                    // 获取光标当前位置
                    int curPos = editText.getSelectionStart();
                    if (null != editable && editable.length() > 0) {
                        // A cursor of 0, or -1 when there is no selection, leaves the field
                        // unchanged.
                        if (curPos > 0) {
                            editable.delete(curPos - 1, curPos);
                        }
                    }
                }
            } else if (id == R.id.keyboard_letter_finish
                    || id == R.id.keyboard_num_finish) {
                // With pending text, finish commits that raw text rather than a candidate and
                // keeps the keyboard open. Otherwise the field's finish listener runs and the
                // keyboard hides.
                String s = resultEditText.getText().toString();
                if (searchMode && !TextUtils.isEmpty(s) && editText != null) {
                    insertText(s);
                    resetInput();
                } else {
                    if (editText != null && editText.getOnClickFinishListener() != null) {
                        editText.getOnClickFinishListener().onClickFinish();
                    }
                    hideKeyboard();
                }
            } else if (id == R.id.keyboard_letter_space ||
                    id == R.id.keyboard_num_space) {
                // Space commits the first candidate or the pending text when there is one. It
                // inserts a literal space only when nothing was pending.
                if (!tryCommitResult()) {
                    insertText(" ");
                }
            } else if (id == R.id.keyboard_letter_switch
                    || id == R.id.keyboard_num_switch) {
                // numMode is flipped before setNumMode reads it back. Pending input is committed
                // before the panel changes.
                numMode = !numMode;
                tryCommitResult();
                setNumMode(numMode);
            } else if (id == R.id.keyboard_result_hide) {
                hideKeyboard();
            } else if (id == R.id.keyboard_result_left) {
                resultKeyboard.previousPage();
            } else if (id == R.id.keyboard_result_right) {
                resultKeyboard.nextPage();
            }
        }
    }

    /**
     * 显示键盘
     * 该方法需要确保键盘资源加载完成
     */
    public void showKeyboard() {
        // Rebuilds the view on every show, then hands it to the listener to display.
        Logger.log("KeyboardHolder", "showKeyboard");
        buildKeyboard();
        if (keyboardListener != null) {
            keyboardListener.showKeyboard(keyboardView);
        }
    }

    /**
     * Returns false only when the custom keyboard is disabled. A true result means the keyboard
     * was either shown or a library load was started.
     */
    public boolean requestShowKeyboard() {
        Logger.log("KeyboardHolder", "showSoftInput");
        if (!isCustomKeyboardEnabled()) return false;
        if (KeyboardService.getInstance().isLoadLibSuc()) {
            showKeyboard();
        } else {
            showLoadingThenShow();
        }
        return true;
    }

    public boolean isCustomKeyboardEnabled() {
        if (keyboardListener == null) return false;
        return keyboardListener.needCustomKeyboard();
    }

    /**
     * The callback ignores the success flag. On the UI thread it shows the keyboard only if a
     * field is still attached, so a field detached during loading gets no keyboard.
     */
    public final void showLoadingThenShow() {
        toastListener.showToast(activity.getString(R.string.progress_loading));
        KeyboardService.getInstance().setKeyboardCallBack(new KeyboardService.KeyboardCallBack() {
            @Override
            public void onLoadResult(boolean isSuc) {
                KeyboardManager.runOnUiThread(() -> {
                    if (editText != null) {
                        showKeyboard();
                    }
                });
            }
        });
        KeyboardManager.startLoadThread();
    }

    /**
     * Must run before the other methods, because buildKeyboard and the label updates read activity
     * for strings and colors.
     */
    public void init(Activity activity, OnKeyboardListener keyboardListener, OnToastListener onToastListener) {
        this.activity = activity;
        this.keyboardListener = keyboardListener;
        this.toastListener = onToastListener;
        buildKeyboard();
    }

    /**
     * 刷新键盘完成按钮文字
     *
     * @param showConfirm 是否展示确认文字，true展示“确认”，false展示完成
     */
    public final void updateFinishLabel(boolean showConfirm) {
        // In the finish state, the field's own non-empty finish text replaces the default label on
        // both panels. The confirm state changes only the letter panel's key.
        searchMode = showConfirm;
        if (showConfirm) {
            letterFinishKey.setText(R.string.keyboard_confirm);
            letterFinishKey.setSelected(true);
        } else {
            String finishLabel = activity.getString(R.string.keyboard_finish);
            if (editText != null && !TextUtils.isEmpty(editText.getFinishText())) {
                finishLabel = editText.getFinishText();
            }
            letterFinishKey.setText(finishLabel);
            letterFinishKey.setSelected(false);
            numFinishKey.setText(finishLabel);
        }
    }

    public void hideKeyboard() {
        // Does nothing unless a listener exists and the view is on screen, so repeated calls have
        // no further effect. Otherwise it clears pending input, restores letter, lowercase and
        // English state, and detaches the field.
        if (keyboardListener != null && keyboardView.isShown()) {
            keyboardListener.hideKeyboard(keyboardView);
            resetInput();
            numMode = false;
            updateKeyCase(false);
            updateSpaceLabel(false);
            editText = null;
        }
    }

    public final void updateResults(ArrayList<String> items) {
        // resetInput and the delete key pass null here to clear the candidates.
        resultAdapter.setData(items);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the three-character label 中/英. In Chinese mode, indexes 0–1 are 12dp in the common
     * color and index 2 is 16dp in the highlight color. In English mode, index 0 is 16dp
     * highlighted and indexes 1–2 are 12dp. The space key label switches between the two strings
     * below.
     */
    public final void updateSpaceLabel(boolean showZh) {
        chineseMode = showZh;
        SpannableString label = new SpannableString("中/英");
        int highLightColor = activity.getColor(R.color.cl_text_a4_bgtext);
        int commonColor = activity.getColor(R.color.cl_text_a1_bgtext);
        if (showZh) {
            label.setSpan(new ForegroundColorSpan(commonColor), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setSpan(new ForegroundColorSpan(highLightColor), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setSpan(new AbsoluteSizeSpan(16, true), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spaceKey.setText("Space");
        } else {
            label.setSpan(new ForegroundColorSpan(highLightColor), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setSpan(new ForegroundColorSpan(commonColor), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setSpan(new AbsoluteSizeSpan(12, true), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spaceKey.setText("空格");
        }
        languageKey.setText(label);
    }

    /**
     * Subtracting 32 turns an ASCII lowercase letter into its uppercase form: 'q' (113) becomes
     * 'Q' (81). letters must therefore hold lowercase ASCII.
     */
    public final void updateKeyCase(boolean isUpperCase) {
        upperCase = isUpperCase;
        if (isUpperCase) {
            for (int i = 0; i < letterCount; i++) {
                letterKeys[i].setText(String.valueOf((char) (letters[i] - 32)));
            }
            shiftKey.setImageResource(R.drawable.input_ic_keyboard_shift_focus);
        } else {
            for (int i = 0; i < letterCount; i++) {
                letterKeys[i].setText(String.valueOf(letters[i]));
            }
            shiftKey.setImageResource(R.drawable.input_ic_keyboard_shift);
        }
    }

    /**
     * 键盘软上屏操作
     *
     * @param text
     */
    public final void insertText(String text) {
        // getSelectionStart returns -1 with no cursor and equals the length at the end; both cases
        // append. Otherwise the text goes in at the cursor, so inserting "x" at 2 in "abcd" gives
        // "abxcd". Exceptions are logged and not rethrown.
        int currentCursor = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        try {
            if (currentCursor >= 0 && currentCursor < editable.length()) {
                editable.insert(currentCursor, text);
            } else {
                editable.append(text);
            }
        } catch (Exception e) {
            Logger.error("KeyboardHolder", "insertEditText error: ", e);
        }
    }

    /**
     * 将首个候选词或输入中的拼音上屏，有内容上屏时返回true
     */
    public final boolean tryCommitResult() {
        // The first child of resultKeyboard counts as the top candidate and takes priority over
        // the pending query. Committing a candidate clears both the query and the list, while
        // committing the raw query only clears the query.
        if (resultKeyboard != null && resultKeyboard.getChildCount() > 0) {
            insertText(((TextView) resultKeyboard.getChildAt(0)).getText().toString());
            resetInput();
            return true;
        } else if (!TextUtils.isEmpty(resultEditText.getText().toString())) {
            insertText(resultEditText.getText().toString());
            resultEditText.setText("");
            updateFinishLabel(false);
            return true;
        }
        return false;
    }

    /**
     * Clears the pending query, restores the finish label (which also sets searchMode to false),
     * and empties the candidate list.
     */
    public final void resetInput() {
        resultEditText.setText("");
        updateFinishLabel(false);
        updateResults(null);
    }

    /**
     * 软键盘连接到sdk editText
     * 1.使用自定义键盘时隐藏系统键盘
     * 2.建立关联
     *
     * @param editText 正在处于聚焦输入状态的EditText
     */
    public void attachEditText(KeyboardEditText editText) {
        Logger.log("KeyboardHolder", "setSoftInput");
        // Ignored until init has set activity. System soft input on focus is turned off exactly
        // when the custom keyboard is enabled, and a new field replaces the previous one without
        // hiding the keyboard.
        if (activity == null || editText == null) return;
        boolean useSystemKey = !isCustomKeyboardEnabled();
        this.editText = editText;
        this.editText.setShowSoftInputOnFocus(useSystemKey);
    }
}
