/*
 * Stand-in for fancyshowcase (not served): the shapes a showcase can focus with.
 */
package me.toptas.fancyshowcase;

public enum FocusShape {
    CIRCLE, ROUNDED_RECTANGLE
}
