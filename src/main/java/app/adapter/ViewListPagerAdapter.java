/*
 * Pages a fixed list of Views. instantiateItem inserts the view for a position into the container
 * and returns that view as its key, so isViewFromObject's identity check matches it, and
 * destroyItem removes it by position.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

   public ArrayList pages;

    public ViewListPagerAdapter(ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pages.get(position), 0);
        return pages.get(position);
    }
}
