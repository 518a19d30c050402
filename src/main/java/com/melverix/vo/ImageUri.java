/*
 * Holds one image's thumbnail path and full-size path, as filled by ThemeSelector.
 */
package com.melverix.vo;

public class ImageUri {
    public String thumbPath;
    public String originalPath;

    public int n;
}
