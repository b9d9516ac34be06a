package model

/** A saved video link; its title, the link itself unless given, is its key in storage. */
data class CustomLink(val url: String, val title: String = url)
