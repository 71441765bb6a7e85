package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A folder of photos. Two albums are equal when their paths are; the "All" album has a null path.
 */
public class Album {
    public String name;
    public String path;
    public String coverPath;
    public int count;
    public List<Photo> photos = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        return o instanceof Album && Objects.equals(path, ((Album) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
