package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social media object: what a share content shows (an image here).
 */
public interface UMediaObject {
}
