/*
 * Collects the paths, passwords and aliases of a key store and a trust store, plus a trust-all-CA
 * flag. Each setter stores its argument and returns the same object so calls can be chained. Each
 * getter hands back the stored value unchanged.
 */
package io.zennenex.kundb.client.grpc.tls;

/**
 * The key and trust stores of a TLS connection, set fluently.
 */
public class TlsOptions {
  /**
   * Every field starts as null, or false for trustAllCA, and stays so until its setter runs; no
   * setter checks its argument, so null or empty strings are stored as given.
   */
  private String keyStorePath;
  private String keyStorePassword;
  private String keyAlias;
  private String keyPassword;
  private String trustStorePath;
  private String trustStorePassword;
  private String trustAlias;
  private boolean trustAllCA;

  public TlsOptions keyStorePath(String keyStorePath) {
    this.keyStorePath = keyStorePath;
    return this;
  }

  public TlsOptions keyStorePassword(String keyStorePassword) {
    this.keyStorePassword = keyStorePassword;
    return this;
  }

  public TlsOptions keyAlias(String keyAlias) {
    this.keyAlias = keyAlias;
    return this;
  }

  public TlsOptions keyPassword(String keyPassword) {
    this.keyPassword = keyPassword;
    return this;
  }

  public TlsOptions trustStorePath(String trustStorePath) {
    this.trustStorePath = trustStorePath;
    return this;
  }

  public TlsOptions trustStorePassword(String trustStorePassword) {
    this.trustStorePassword = trustStorePassword;
    return this;
  }

  public TlsOptions trustAlias(String trustAlias) {
    this.trustAlias = trustAlias;
    return this;
  }

  /**
   * Unlike the other options this is a primitive flag, so an unset value reads back as false
   * rather than null.
   */
  public TlsOptions trustAllCA(boolean trustAllCA) {
    this.trustAllCA = trustAllCA;
    return this;
  }

  public String getKeyStorePath() {
    return keyStorePath;
  }

  public String getKeyStorePassword() {
    return keyStorePassword;
  }

  public String getKeyAlias() {
    return keyAlias;
  }

  public String getKeyPassword() {
    return keyPassword;
  }

  public String getTrustStorePath() {
    return trustStorePath;
  }

  public String getTrustStorePassword() {
    return trustStorePassword;
  }

  public String getTrustAlias() {
    return trustAlias;
  }

  public boolean isTrustAllCA() {
    return trustAllCA;
  }
}
