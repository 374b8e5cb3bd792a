/*
 * Serializable record of one video's media fields, all kept as strings, including duration and
 * size, which VideoAdapter parses as millisecond and byte counts. Every field starts null and has
 * a getter and a setter. Nothing is validated, so a non-numeric duration or size fails only when
 * it is parsed.
 */
package com;

import java.io.Serializable;

public class VideoItem implements Serializable{
    String title,filePath,duration,displayName,artist,album,size;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
