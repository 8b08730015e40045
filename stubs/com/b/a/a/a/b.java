package com.b.a.a.a;

/**
 * Replaces the bitmap display's load source (xUtils-style BitmapLoadFrom): where a shown bitmap
 * came from.
 */
public enum b {
    MEMORY_CACHE, URI
}
