// Stand-in for the image slider fork's Picasso holder, which is not served here.
package com.daimajia.slider.library;

import com.squareup.picasso.Picasso;

public class ImageSliderPicassoFactory {

    private static Picasso picasso;

    public static void setPicasso(Picasso instance) {
        picasso = instance;
    }
}
