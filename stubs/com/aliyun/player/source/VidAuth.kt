// Stand-in for the Aliyun player SDK (com.aliyun.player.source.VidAuth): media given by video id and play auth.
// The stand-in server's play auth is the URL of the media, so the stand-in player plays that URL.
package com.aliyun.player.source

class VidAuth {
    var vid: String? = null
    var playAuth: String? = null
    var region: String? = null
}
