package com.welreno.dynamic.model;

/**
 * Result of a follow toggle (user or topic): status 1 = followed now, 0 = not followed now.
 */
public class Focus {
    public int status;
}
