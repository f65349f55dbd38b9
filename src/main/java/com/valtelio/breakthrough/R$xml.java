/*
 * Holds int ids for two xml entries, 2132082688 and 2132082689.
 */
package com.valtelio.breakthrough;

public final class R$xml {
  public static int network_security_config = 2132082688;

  public static int provider_paths = 2132082689;

  private R$xml() {
  }
}
