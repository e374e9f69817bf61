/*
 * Pipeline event reporting the authentication outcome; a null cause means success, as in the
 * shared SUCCESS instance.
 */
package io.zennenex.kundb.client.grpc;

class AuthCompletionEvent {
  Throwable cause;
  public static final AuthCompletionEvent SUCCESS = new AuthCompletionEvent();

  AuthCompletionEvent() {
  }

  public AuthCompletionEvent(Throwable cause) {
    this.cause = cause;
  }

  public final boolean isSuccess() {
    return cause == null;
  }
}
