/*
 * Holds this build's custom permission names as string constants, each prefixed with the
 * application ID, so code can refer to them by name.
 */
package com.jalvitra.welreno;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.jalvitra.welreno_atk6.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.jalvitra.welreno_atk6.permission.MIPUSH_RECEIVE";

    public static final String RECEIVE_MSG = "com.jalvitra.welreno_atk6.permission.RECEIVE_MSG";
  }
}
