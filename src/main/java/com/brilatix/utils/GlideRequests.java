/*
 * Replaces the RequestManager's builders with GlideRequest ones, so requests started here keep the
 * narrowed chaining type. as is the one place new builders are made. asBitmap, asGif, asDrawable,
 * asFile and the load and download overloads reach it through the superclass and only cast the
 * result. Options stored by setRequestOptions always end up as GlideOptions.
 */
package com.brilatix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestManager} that hands out {@link GlideRequest} builders and uses
 * {@link GlideOptions} as its request options.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Every typed builder is created here with this manager. The casts in the other overrides rely
   * on the superclass building through as.
   */
  @NonNull
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  /**
   * applyDefaultRequestOptions merges the given options into the current defaults, whereas
   * setDefaultRequestOptions replaces them. Both are synchronized like their superclass versions,
   * so changes to the defaults happen under one lock, and both only narrow the return type.
   */
  @NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  /**
   * The listener is added to the manager's defaults, so it applies to requests started after this
   * call.
   */
  @NonNull
  @Override
  public GlideRequests addDefaultRequestListener(
      @NonNull RequestListener<Object> requestListener) {
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  /**
   * asBitmap produces Bitmap results and asGif produces GifDrawable results. asDrawable produces
   * either kind as a Drawable, which is also what the load overloads below return.
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @NonNull
  @CheckResult
  @Deprecated
  @Override
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * Each load overload starts a Drawable request and sets its model, so load(url) here equals
   * asDrawable().load(url).
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * downloadOnly and download return File builders, and download also sets the model. The result
   * is the cached source file instead of a decoded image.
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  // Wraps plain RequestOptions in GlideOptions before storing them.
  @SuppressLint("CheckResult")
  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // An instance that is already GlideOptions is stored as given, without copying.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      // A plain RequestOptions is merged into a new GlideOptions, so the stored defaults keep the
      // app's options type whichever kind the caller passed.
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
