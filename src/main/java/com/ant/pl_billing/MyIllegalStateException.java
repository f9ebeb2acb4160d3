/*
 * Checked exception caught around every billing-helper call in the plugin.
 */
package com.ant.pl_billing;

public class MyIllegalStateException extends Exception{
   private static final long serialVersionUID = 1L;

   public MyIllegalStateException() { super(); }
   public MyIllegalStateException(String message) { super(message); }
}
