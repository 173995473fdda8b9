/*
 * Used with `retryWhen`: it resubscribes after a fixed delay on each error until a set number of
 * attempts is used up, then passes the last error on.
 */
package com.dorralio.livesafesdk.rest.helpers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    
    private final int DEFAULT_RETRIES = 3;
    /**
     * Delay in milliseconds between a failure and the next subscription.
     */
    private final int DEFAULT_DELAY = 2000;
    
    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Kept on the instance and never reset, so reusing one instance for several subscriptions
     * carries the count over.
     */
    private int retryCount;
    
    public RetryWithDelay() {
        this.maxRetries = DEFAULT_RETRIES;
        this.retryDelayMillis = DEFAULT_DELAY;
        this.retryCount = 0;
    }
    
    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }
    
    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // Pre-increment makes maxRetries the total number of attempts. With the defaults
                // of 3 and 2000, errors one and two each wait 2000 ms before resubscribing, and
                // the third error ends the stream, giving two retries.
                if (++retryCount < maxRetries) {
                
                    // The timer's single item tells `retryWhen` to resubscribe once the delay has
                    // passed.
                    return Observable.timer(retryDelayMillis,
                            TimeUnit.MILLISECONDS);
                }
                
                // Emitting the error makes `retryWhen` end the source with it instead of retrying.
                return Observable.error(throwable);
            }
        });
    }
}
