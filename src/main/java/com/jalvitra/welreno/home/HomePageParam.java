package com.jalvitra.welreno.home;

/**
 * Form fields of the home page request: the OS type (2 is Android).
 */
public class HomePageParam {
    public int os_type = 2;
}
