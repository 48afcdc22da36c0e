package com.calrevel.nativead;

/**
 * Stand-in for the calrevel ad mediation SDK: text styles of the native ad template (the order
 * matches the mna_*_style attribute values).
 */
public enum TextStyle {
    NORMAL, BOLD, ITALIC
}
