/*
 * Narrows the return type of Glide's RequestBuilder so that chained option and load calls keep
 * returning GlideRequest. Each override delegates to the superclass and casts its result, adding
 * no behavior of its own. The superclass applies the setting and returns the builder, and the cast
 * restores the subclass type the caller started with. GlideRequests creates instances through the
 * package-private four-argument constructor. The two-argument constructor copies an existing
 * builder for a different transcode type, as the download-only path does.
 */
package com.brilatix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestBuilder} whose builder methods return {@code GlideRequest} so calls can be chained.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Copies the settings of other into a builder whose result type is transcodeClass.
   * getDownloadOnlyRequest uses it to turn any request into a File request.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Starts an empty builder bound to a Glide instance and request manager. GlideRequests.as calls
   * this for every typed request it hands out.
   */
  GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Returning GlideRequest<File> instead of RequestBuilder<File> means download-only chains still
   * expose the narrowed methods. DOWNLOAD_ONLY_OPTIONS is applied after copying, so it overrides
   * matching settings copied from this builder.
   */
  @NonNull
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  /**
   * With the flag set, a cache miss ends the request in failure instead of fetching the source, so
   * the caller sees the error or fallback drawable.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * placeholder shows while loading, error shows when the load fails, and fallback shows when the
   * model is null. Each comes in a Drawable form and a resource id form, and both delegate the
   * same way.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
  }

  /**
   * override(width, height) fixes the decode size instead of measuring the target. override(size)
   * is the square form, so override(300) behaves like override(300, 300).
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int size) {
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> signature(@NonNull Key key) {
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  /**
   * The value type Y is tied to the option's type parameter, so a mismatched value fails at
   * compile time rather than at decode time.
   */
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.decode(clazz);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeQuality(int value) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(value);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> frame(long value) {
    return (GlideRequest<TranscodeType>) super.frame(value);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> timeout(int value) {
    return (GlideRequest<TranscodeType>) super.timeout(value);
  }

  /**
   * Each optional variant leaves resource types it cannot transform unchanged, whereas the plain
   * variant, such as centerCrop, makes the transformation required.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * Transformations passed together run in the given order, each on the previous one's output. For
   * example, centerCrop followed by a rounded-corners transformation crops before rounding.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(
      @NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  /**
   * Deprecated like the superclass method it overrides; it forwards the array unchanged.
   */
  @CheckResult
  @Deprecated
  @Override
  public GlideRequest<TranscodeType> transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> aClass,
      @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(aClass, transformation);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> aClass,
      @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(aClass, transformation);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  /**
   * Options applied later win for the settings they set, so apply(a).apply(b) keeps b's value
   * where both set the same option.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * listener replaces any listeners already added to this builder, while addListener appends one.
   * Mixing them means a later listener call discards earlier addListener registrations.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  /**
   * The error builder starts its own request only after this one fails. Its result type must equal
   * TranscodeType so that it can load into the same target.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.error(builder);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builder);
  }

  @CheckResult
  @SafeVarargs
  @Override
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... builders) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }

  /**
   * thumbnail(0.25f) loads a second copy of the same model at a quarter of the target size and
   * shows it until the full request finishes.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  /**
   * load only records the model on the builder; nothing is fetched until the builder is passed to
   * into or submit.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  /**
   * The Integer may name a raw or a drawable resource, as its two annotations allow.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @CheckResult
  @Deprecated
  @Override
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * clone yields an independent copy, so one configured base request can be cloned and given
   * different models without the branches changing each other.
   */
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
