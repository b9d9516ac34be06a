/*
 * Carries one media URL, a preferred subtitle index and a subtitle list in the shape Gson writes
 * as JSON for the receiver. The SerializedName keys fix the JSON names, so renaming a Java field
 * leaves the output unchanged while changing a key does not. NetCastPlayer.play builds one and
 * sends its JSON text.
 */
package ir.zenvovel.app.routeprovider.common;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class interacts with the Json web api to pass url and subtitles
 */

@Keep
public class CastItem {

    public CastItem(String url, int subIndex, List<Subtitle> subs) {
        this.url = url;
        this.subIndex = subIndex;

        this.subs = subs;
    }

    @SerializedName("url")
    private String url;

    /**
     * Written under the lowercase key subindex; NetCastPlayer always passes -1 here.
     */
    @SerializedName("subindex")
    private int subIndex;

    @SerializedName("subs")
    private List<Subtitle> subs;

    public int getPreferredSubtitleIndex() { return subIndex; }

    public List<Subtitle> getSubtitles() { return subs; }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Calls toString on subs, so a null subtitle list throws NullPointerException here.
        return "URL: " + url + ", index: " + subIndex + ", Subs: " + subs.toString();
    }

    /**
     * Entries of subs are written with the keys url, name and locale, unlike the top-level
     * Subtitle type, which reads link, locale and display_name.
     */
    public static class Subtitle {
        public Subtitle(String url, String name, String locale) {
            this.url = url;
            this.name = name;
            this.locale = locale;
        }

        @SerializedName("url")
        private String url;

        @SerializedName("name")
        private String name;

        @SerializedName("locale")
        private String locale;

        public String getLocale() {
            return locale;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
