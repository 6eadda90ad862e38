// Stand-in for the net doctor library (com.netdoc): the media file type a check downloads.
package com.netdoc;

public enum FileType {
    TYPE_F4V
}
