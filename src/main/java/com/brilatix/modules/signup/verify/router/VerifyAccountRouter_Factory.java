package com.brilatix.modules.signup.verify.router;

import com.brilatix.modules.signup.verify.view.VerifyAccountFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyAccountRouter_Factory implements Factory<VerifyAccountRouter> {
    private final Provider<VerifyAccountFragment> fragmentProvider;

    public VerifyAccountRouter_Factory(Provider<VerifyAccountFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public VerifyAccountRouter get() {
        // A new router is made on every call; whether it wraps the same fragment each time depends
        // on the provider passed to the constructor.
        return newInstance(fragmentProvider.get());
    }

    public static VerifyAccountRouter_Factory create(Provider<VerifyAccountFragment> fragmentProvider) {
        return new VerifyAccountRouter_Factory(fragmentProvider);
    }

    public static VerifyAccountRouter newInstance(VerifyAccountFragment fragment) {
        return new VerifyAccountRouter(fragment);
    }
}
