/*
 * Callback pair for an asynchronous result: onSuccess carries an untyped body, onFailed an error
 * message.
 */
package com.cyvora.tallycity.callback;

public interface CallBackListener {
    void onSuccess(Object body);
    void onFailed(String errorMsg);
}
