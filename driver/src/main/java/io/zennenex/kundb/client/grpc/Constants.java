/*
 * Shared client constants, such as the keystore type; not instantiable.
 */
package io.zennenex.kundb.client.grpc;

public class Constants {
  public static final String KEYSTORE_TYPE = "JKS";

  private Constants() { /* hide constructor */ }
}
