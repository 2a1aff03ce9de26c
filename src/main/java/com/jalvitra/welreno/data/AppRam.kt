/*
 * Declares an empty in-memory cache contract, implemented by AppRamImpl.
 */
package com.jalvitra.welreno.data

interface AppRam
