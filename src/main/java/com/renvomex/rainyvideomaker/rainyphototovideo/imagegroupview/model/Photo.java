/*
 * Holds one gallery image's path, name and time, serializable with Java serialization, with
 * identity set by the path alone.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * One gallery image. Two photos are equal when their paths are.
 */
public class Photo implements Serializable {
    public String path;
    public String name;
    public long time;

    public Photo(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two null paths equal; name and time never count.
        return o instanceof Photo && Objects.equals(path, ((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
