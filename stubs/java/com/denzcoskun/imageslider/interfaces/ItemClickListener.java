// Stand-in for ImageSlideshow's ItemClickListener: told the position of the tapped slide.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);
}
