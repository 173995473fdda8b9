package com.brilatix.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates the app's Glide API from it
 * (GlideApp, GlideRequests, GlideRequest, GlideOptions in this package).
 */
@GlideModule
public final class AppImageGlideModule extends AppGlideModule {
}
