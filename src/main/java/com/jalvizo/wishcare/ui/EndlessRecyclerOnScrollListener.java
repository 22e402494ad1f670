/*
 * Asks for successive pages of a list laid out by a LinearLayoutManager. On each scroll it calls
 * onLoadMore with the next page number once the end of the loaded items comes within
 * visibleThreshold rows. It then waits until the item count grows before it can call again.
 */
package com.jalvizo.wishcare.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int current_page = 1;
    
    private LinearLayoutManager mLinearLayoutManager;
    
    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager)
    {
        this.mLinearLayoutManager = linearLayoutManager;
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        
        // Loading ends once the adapter reports more items than at the last request; e.g.
        // previousTotal 0 and totalItemCount 20 clear loading and store 20.
        if (loading)
        {
            if (totalItemCount > previousTotal)
            {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 20 items, 6 visible and the first at position 10, 20-6=14 <= 10+5, so page 2 is
        // requested; current_page starts at 1, so the first call passes 2.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))
        {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }
    
    public abstract void onLoadMore(int current_page);
}
