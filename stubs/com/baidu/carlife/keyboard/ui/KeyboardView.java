// Stand-in for the CarLife keyboard SDK (com.baidu.carlife), which no public repository serves:
// the keyboard itself, built in code: a result row (the typed pinyin and the candidates, with
// hide / previous / next keys), a letter pad and a number pad. Every key carries the id the
// keyboard's click listener looks for.
package com.baidu.carlife.keyboard.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.carlife.keyboard.R;

import java.util.ArrayList;
import java.util.List;

import adapter.ResultAdapter;

public class KeyboardView extends FrameLayout {
    public interface ResultItemClickListener {
        void onItemClick(String item, View view);
    }

    private static final char[] LETTERS = "qwertyuiopasdfghjklzxcvbnm".toCharArray();
    private static final int[] LETTER_IDS = {
            R.id.keyboard_q, R.id.keyboard_w, R.id.keyboard_e, R.id.keyboard_r, R.id.keyboard_t,
            R.id.keyboard_y, R.id.keyboard_u, R.id.keyboard_i, R.id.keyboard_o, R.id.keyboard_p,
            R.id.keyboard_a, R.id.keyboard_s, R.id.keyboard_d, R.id.keyboard_f, R.id.keyboard_g,
            R.id.keyboard_h, R.id.keyboard_j, R.id.keyboard_k, R.id.keyboard_l, R.id.keyboard_z,
            R.id.keyboard_x, R.id.keyboard_c, R.id.keyboard_v, R.id.keyboard_b, R.id.keyboard_n,
            R.id.keyboard_m};
    private static final String NUMBERS = "1234567890-_.@/#";
    private static final int[] NUMBER_IDS = {
            R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5,
            R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9, R.id.keyboard_0,
            R.id.keyboard_char1, R.id.keyboard_char2, R.id.keyboard_char3, R.id.keyboard_char4,
            R.id.keyboard_char5, R.id.keyboard_char6};

    private final List<View> keys = new ArrayList<>();
    private final TextView[] letterKeys = new TextView[LETTERS.length];
    private final LinearLayout resultRow;
    private final TextView resultEditText;
    private final KeyboardResultView resultKeyboard;
    private final ResultAdapter resultAdapter = new ResultAdapter();
    private final LinearLayout letterKeyboard;
    private final LinearLayout numKeyboard;
    private final ImageView letterShiftKey;
    private final TextView letterLanguageKey;
    private final TextView letterSpaceKey;
    private final TextView letterFinishKey;
    private final TextView numFinishKey;

    public KeyboardView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);

        resultRow = row(column);
        resultEditText = new TextView(context);
        resultRow.addView(resultEditText);
        resultKeyboard = new KeyboardResultView(context);
        resultKeyboard.setAdapter(resultAdapter);
        resultRow.addView(resultKeyboard, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        key(resultRow, R.id.keyboard_result_left, "<");
        key(resultRow, R.id.keyboard_result_right, ">");
        key(resultRow, R.id.keyboard_result_hide, "×");

        letterKeyboard = new LinearLayout(context);
        letterKeyboard.setOrientation(LinearLayout.VERTICAL);
        column.addView(letterKeyboard);
        LinearLayout line = null;
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == 0 || i == 10 || i == 19) {
                line = row(letterKeyboard);
            }
            letterKeys[i] = key(line, LETTER_IDS[i], String.valueOf(LETTERS[i]));
        }
        letterShiftKey = new ImageView(context);
        letterShiftKey.setId(R.id.keyboard_letter_shift);
        letterShiftKey.setImageResource(R.drawable.input_ic_keyboard_shift);
        line.addView(letterShiftKey, 0);
        keys.add(letterShiftKey);
        key(line, R.id.keyboard_letter_delete, "⌫");
        LinearLayout bottom = row(letterKeyboard);
        key(bottom, R.id.keyboard_letter_switch, "123");
        letterLanguageKey = key(bottom, R.id.keyboard_letter_language, "中/英");
        letterSpaceKey = key(bottom, R.id.keyboard_letter_space, "空格");
        letterFinishKey = key(bottom, R.id.keyboard_letter_finish, "完成");

        numKeyboard = new LinearLayout(context);
        numKeyboard.setOrientation(LinearLayout.VERTICAL);
        numKeyboard.setVisibility(GONE);
        column.addView(numKeyboard);
        for (int i = 0; i < NUMBER_IDS.length; i++) {
            if (i % 8 == 0) line = row(numKeyboard);
            key(line, NUMBER_IDS[i], String.valueOf(NUMBERS.charAt(i)));
        }
        bottom = row(numKeyboard);
        key(bottom, R.id.keyboard_num_switch, "ABC");
        key(bottom, R.id.keyboard_num_space, "空格");
        key(bottom, R.id.keyboard_num_delete, "⌫");
        numFinishKey = key(bottom, R.id.keyboard_num_finish, "完成");
    }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row);
        return row;
    }

    private TextView key(LinearLayout parent, int id, String label) {
        TextView key = new TextView(getContext());
        key.setId(id);
        key.setText(label);
        key.setPadding(16, 16, 16, 16);
        parent.addView(key);
        keys.add(key);
        return key;
    }

    /** The listener goes to every key. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        for (View key : keys) {
            key.setOnClickListener(listener);
        }
    }

    public void setResultItemClickListener(ResultItemClickListener listener) {
        resultKeyboard.setResultItemClickListener(listener);
    }

    public void showResultView() {
        resultRow.setVisibility(VISIBLE);
    }

    public TextView getLetterSpaceKey() {
        return letterSpaceKey;
    }

    public TextView getLetterLanguageKey() {
        return letterLanguageKey;
    }

    public TextView[] getLetterKeys() {
        return letterKeys;
    }

    public ImageView getLetterShiftKey() {
        return letterShiftKey;
    }

    public int getLetterSize() {
        return letterKeys.length;
    }

    public char[] getLetters() {
        return LETTERS.clone();
    }

    public TextView getLetterFinishKey() {
        return letterFinishKey;
    }

    public TextView getNumFinishKey() {
        return numFinishKey;
    }

    public View getLetterKeyboard() {
        return letterKeyboard;
    }

    public View getNumKeyboard() {
        return numKeyboard;
    }

    public KeyboardResultView getResultKeyboard() {
        return resultKeyboard;
    }

    public TextView getResultEditText() {
        return resultEditText;
    }

    public ResultAdapter getResultAdapter() {
        return resultAdapter;
    }
}
