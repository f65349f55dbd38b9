// Stand-in for the CarLife keyboard SDK (com.baidu.carlife), which no public repository serves:
// the input engine behind the car keyboard. There is no pinyin dictionary here: the library counts
// as loaded once its database file exists, a search offers the typed text itself as the only
// candidate, and there are no related words.
package com.baidu.carlife;

import java.io.File;
import java.util.ArrayList;

public class KeyboardService {
    public interface KeyboardCallBack {
        void onLoadResult(boolean isSuc);
    }

    private static final KeyboardService INSTANCE = new KeyboardService();
    private volatile boolean loaded;
    private KeyboardCallBack callBack;

    public static KeyboardService getInstance() {
        return INSTANCE;
    }

    public void setKeyboardCallBack(KeyboardCallBack callBack) {
        this.callBack = callBack;
    }

    public void initService(String dbPath) {
        loaded = dbPath != null && new File(dbPath).isFile();
        KeyboardCallBack cb = callBack;
        if (cb != null) {
            cb.onLoadResult(loaded);
        }
    }

    public boolean isLoadLibSuc() {
        return loaded;
    }

    public ArrayList<String> search(String input) {
        ArrayList<String> words = new ArrayList<>();
        if (input != null && !input.isEmpty()) {
            words.add(input);
        }
        return words;
    }

    public ArrayList<String> relateWords(String word) {
        return new ArrayList<>();
    }

    public void userSelected(String word) {
    }
}
