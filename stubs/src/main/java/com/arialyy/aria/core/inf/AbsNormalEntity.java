package com.arialyy.aria.core.inf;

/** Stand-in for Aria's AbsNormalEntity: the record of one download. */
public class AbsNormalEntity {
    public String url, filePath;
    public long fileSize = -1, currentProgress;
    public boolean complete;
}
