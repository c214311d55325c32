// Stand-in for the Aliyun player SDK (com.aliyun.player.source.UrlSource): media given by URL or file path.
package com.aliyun.player.source

class UrlSource {
    var uri: String? = null
}
