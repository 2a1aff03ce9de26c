/*
 * Keys under which `RouterManager` stores each module's router.
 */
package com.welreno.router

enum class RouterEnum {
    APP,
    TESTS,
    DYNAMIC,
    USER,
    IM,
    CONSULTANT,
    COURSE,
    PHONECALL,
    FM
}
