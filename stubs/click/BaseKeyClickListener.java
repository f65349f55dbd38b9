// Stand-in for the CarLife keyboard SDK (com.baidu.carlife), which no public repository serves:
// the click listener of the keyboard's keys, which hands each click to onKeyClick.
package click;

import android.view.View;

public abstract class BaseKeyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onKeyClick(v);
    }

    public abstract void onKeyClick(View v);
}
