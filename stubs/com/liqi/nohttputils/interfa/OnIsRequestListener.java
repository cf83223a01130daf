package com.liqi.nohttputils.interfa;

/** Small working replacement (in stubs/) for the HTTP client used by RxNoHttpManager: request result callbacks, called on the main thread. */
public interface OnIsRequestListener<T> {
    void onNext(T t);

    void onError(Throwable e);
}
