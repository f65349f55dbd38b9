// Stand-in for the CarLife keyboard SDK (com.baidu.carlife), which no public repository serves:
// the candidate words of the keyboard's result row, one text view each.
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.carlife.keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends BaseAdapter {
    private final List<String> data = new ArrayList<>();

    public void setData(List<String> words) {
        data.clear();
        if (words != null) {
            data.addAll(words);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setId(R.id.keyboard_result_item_tv);
        view.setPadding(24, 12, 24, 12);
        view.setText(getItem(position));
        return view;
    }
}
