/*
 * Declares the custom permission names as string constants in a nested permission class, so code
 * can refer to them without repeating the literals.
 */
package com.cyvora.tallycity;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.cyvora.tallycity.permission.C2D_MESSAGE";
    public static final String KW_SDK_BROADCAST = "com.cyvora.tallycity.permission.KW_SDK_BROADCAST";
    public static final String MESSAGE = "com.cyvora.tallycity.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.cyvora.tallycity.permission.MIPUSH_RECEIVE";
  }
}
