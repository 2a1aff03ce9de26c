package com.jalvitra.welreno.common.tool;

/**
 * Constants shared by the screens that implement it; it declares none.
 */
public interface Constants {
}
