/*
 * Plain serializable record with public fields; other code compares adid to match the playing,
 * downloading or listed track.
 */
package cn.obnotra.iov.app.kplay.model;

import java.io.Serializable;

/**
 * A piece of audio of the music player: id, name, picture, stream and download address.
 */
public class MusicInfo implements Serializable {

    public String adid;
    public String adname;
    public String adpath;
    public String adurl;
    public String author;
    public String download;
}
