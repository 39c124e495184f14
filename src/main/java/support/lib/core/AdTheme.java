/*
 * Immutable holder of five colour strings, set once in the constructor and read through
 * package-private fields. No parsing or checking is done here, so null or malformed values pass
 * straight through.
 */
package support.lib.core;

/**
 * One colour set of the ad settings: colour strings as the ad server sends them.
 */
class AdTheme {
    final String topBackgroundColor;
    final String backgroundColor;
    final String linkColor;
    final String textColor;
    final String urlColor;

    AdTheme(String topBackgroundColor, String backgroundColor, String linkColor, String textColor, String urlColor) {
        this.topBackgroundColor = topBackgroundColor;
        this.backgroundColor = backgroundColor;
        this.linkColor = linkColor;
        this.textColor = textColor;
        this.urlColor = urlColor;
    }
}
