/*
 * Turns each scroll callback into at most one of four hooks, all of which are empty by default.
 */
package com.example.module_shop.shop.activity;

import androidx.recyclerview.widget.RecyclerView;

/** Tells a vertical list's scroll direction and when it reaches its top or bottom. */
public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Edges win over direction: at the top only onScrolledToTop fires, and a list too short to
        // scroll either way reports top, never bottom.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }
}
