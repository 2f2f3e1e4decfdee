/*
 * Declares an empty final class whose only member is a public constructor.
 */
package com.midedor.inapppurchase;

public final class Manifest {
  public Manifest() {}
}
