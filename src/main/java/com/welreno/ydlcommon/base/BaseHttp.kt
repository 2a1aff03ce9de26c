package com.welreno.ydlcommon.base

/**
 * Marker of a module's typed HTTP facade.
 */
interface BaseHttp
