// Stand-in for the vendor's video player constants (no registry serves them): the player kinds.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO, MEDIA
    }
}
