// Stand-in for the CarLife keyboard SDK (com.baidu.carlife), which no public repository serves:
// the row of candidate words, a page at a time, filled from its ResultAdapter.
package com.baidu.carlife.keyboard.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import adapter.ResultAdapter;

public class KeyboardResultView extends LinearLayout {
    private static final int PAGE_SIZE = 5;
    private ResultAdapter adapter;
    private KeyboardView.ResultItemClickListener itemClickListener;
    private int page;

    public KeyboardResultView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ResultAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                page = 0;
                showPage();
            }
        });
        showPage();
    }

    public void setResultItemClickListener(KeyboardView.ResultItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void previousPage() {
        if (page > 0) {
            page--;
            showPage();
        }
    }

    public void nextPage() {
        if (adapter != null && (page + 1) * PAGE_SIZE < adapter.getCount()) {
            page++;
            showPage();
        }
    }

    private void showPage() {
        removeAllViews();
        if (adapter == null) return;
        int end = Math.min(adapter.getCount(), (page + 1) * PAGE_SIZE);
        for (int i = page * PAGE_SIZE; i < end; i++) {
            final String item = adapter.getItem(i);
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(item, v);
            });
            addView(view);
        }
    }
}
