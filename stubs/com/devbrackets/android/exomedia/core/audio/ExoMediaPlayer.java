// Stand-in for ExoMedia's player type (com.devbrackets.android.exomedia.core.audio.ExoMediaPlayer), named by the app only as a type.
package com.devbrackets.android.exomedia.core.audio;

public class ExoMediaPlayer {
}
