package com.jalvitra.welreno.common.tool;

/**
 * Constants shared by the screens that implement it (none of them reads one yet).
 */
public interface Constants {
}
