package com.sybase.esdweb.jsptags;

/** This class holds two "ad-hoc" values describing an operation.
 */

public class ValueHack {
  /** generate = true if this operation is to be generated.
   */
  public boolean generate;

  /**
   * The OperationOverride object for this operation, if any.
   */
  public OperationOverride operation;
}
