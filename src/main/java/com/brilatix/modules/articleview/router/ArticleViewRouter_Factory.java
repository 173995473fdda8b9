/*
 * Supplies ArticleViewRouter instances. DaggerArticleViewComponent wraps create(fragmentProvider)
 * in a DoubleCheck, so that component keeps one router per fragment.
 */
package com.brilatix.modules.articleview.router;

import com.brilatix.modules.articleview.view.ArticleViewFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticleViewRouter_Factory implements Factory<ArticleViewRouter> {
  private final Provider<ArticleViewFragment> fragmentProvider;

  public ArticleViewRouter_Factory(Provider<ArticleViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ArticleViewRouter get() {
    // Reads the fragment again and builds a fresh router on every call. Only the DoubleCheck
    // wrapper in the component adds caching.
    return newInstance(fragmentProvider.get());
  }

  public static ArticleViewRouter_Factory create(Provider<ArticleViewFragment> fragmentProvider) {
    return new ArticleViewRouter_Factory(fragmentProvider);
  }

  public static ArticleViewRouter newInstance(ArticleViewFragment fragment) {
    return new ArticleViewRouter(fragment);
  }
}
