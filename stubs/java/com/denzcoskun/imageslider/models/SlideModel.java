// Stand-in for ImageSlideshow's SlideModel: one slide, given by its image URL.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final String mImageUrl;

    public SlideModel(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
