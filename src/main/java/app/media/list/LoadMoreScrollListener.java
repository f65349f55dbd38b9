/*
 * Calls onLoadMore when scrolling settles with the last item fully in view, but only if the latest
 * scroll step moved downward, so stopping at the end after an upward drag doesn't load.
 */
package app.media.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public boolean scrolledDown = false;

    public abstract void onLoadMore();

    @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
            LinearLayoutManager llm = (LinearLayoutManager)recyclerView.getLayoutManager();

            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    llm.findLastCompletelyVisibleItemPosition() == llm.getItemCount() - 1) {
                //Load more items
                if (scrolledDown) {
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDown = dy > 0;
        }


}
