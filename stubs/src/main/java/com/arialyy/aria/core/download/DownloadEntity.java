package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

/** Stand-in for Aria's DownloadEntity: the record of one URL's download, kept while the app runs. */
public class DownloadEntity extends AbsNormalEntity {
    public boolean isComplete() {
        return complete;
    }
}
