package com.welreno.ydlpsychic.data

/**
 * Has no members. AppRamImpl provides only the singleton.
 */
interface AppRam
