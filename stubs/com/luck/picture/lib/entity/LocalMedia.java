// Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity): a picked file, which is also its crop and compress result.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String cutPath;

    public LocalMedia(String path) {
        this.cutPath = path;
    }

    public String getCutPath() {
        return cutPath;
    }
}
