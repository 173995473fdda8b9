/*
 * Builds MiniAppProxyManagerImpl objects from four dependencies: a repository, a proxy info
 * provider, a web identify provider and an Android Context. The constructor only stores the four
 * providers, and nothing is resolved until get() runs. get() then pulls one value from each
 * provider and hands them to newInstance. create is the static way to wire the providers, and
 * newInstance lets callers that already hold the dependencies build the manager directly.
 */
package com.brilatix.miniappsdk.data.api;

import android.content.Context;

import com.brilatix.miniappsdk.builder.MiniAppProxyInfoProvider;
import com.brilatix.miniappsdk.builder.MiniAppWebIdentifyProvider;
import com.brilatix.miniappsdk.repository.MiniAppProxyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MiniAppProxyManagerImpl_Factory implements Factory<MiniAppProxyManagerImpl> {
  // Providers are held instead of values so that each get() call asks them again. Whether that
  // gives a shared or a new object depends on how each provider is bound.
  private final Provider<MiniAppProxyRepository> repositoryProvider;

  private final Provider<MiniAppProxyInfoProvider> proxyInfoProvider;

  private final Provider<MiniAppWebIdentifyProvider> webIdentifyProvider;

  private final Provider<Context> contextProvider;

  public MiniAppProxyManagerImpl_Factory(Provider<MiniAppProxyRepository> repositoryProvider,
      Provider<MiniAppProxyInfoProvider> proxyInfoProvider,
      Provider<MiniAppWebIdentifyProvider> webIdentifyProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.proxyInfoProvider = proxyInfoProvider;
    this.webIdentifyProvider = webIdentifyProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MiniAppProxyManagerImpl get() {
    // Providers are queried in constructor-parameter order, so the repository is resolved before
    // the context. If any provider throws, the exception leaves get() and no manager is built.
    return newInstance(repositoryProvider.get(), proxyInfoProvider.get(), webIdentifyProvider.get(), contextProvider.get());
  }

  public static MiniAppProxyManagerImpl_Factory create(
      Provider<MiniAppProxyRepository> repositoryProvider,
      Provider<MiniAppProxyInfoProvider> proxyInfoProvider,
      Provider<MiniAppWebIdentifyProvider> webIdentifyProvider,
      Provider<Context> contextProvider) {
    return new MiniAppProxyManagerImpl_Factory(repositoryProvider, proxyInfoProvider, webIdentifyProvider, contextProvider);
  }

  public static MiniAppProxyManagerImpl newInstance(MiniAppProxyRepository repository,
      MiniAppProxyInfoProvider proxyInfoProvider, MiniAppWebIdentifyProvider webIdentifyProvider,
      Context context) {
    return new MiniAppProxyManagerImpl(repository, proxyInfoProvider, webIdentifyProvider, context);
  }
}
