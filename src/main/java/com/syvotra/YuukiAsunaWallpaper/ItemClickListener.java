package com.syvotra.YuukiAsunaWallpaper;

/**
 * This listener is told which item of the grid was clicked.
 */
public interface ItemClickListener {

    /**
     * This is a callback method invoked when one of the items is clicked.
     *
     * @param index the index of the clicked item
     */
    void onItemClick(int index);
}
