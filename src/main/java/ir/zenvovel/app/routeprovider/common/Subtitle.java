package ir.zenvovel.app.routeprovider.common;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A read-only view of subtitle JSON; it has no constructor or setters, so fields get their values
 * only when JSON is deserialized into it.
 */
@Keep
//This class interacts with the Json web API
public class Subtitle {

    @SerializedName("link")
    private String link;

    @SerializedName("locale")
    private String locale;

    @SerializedName("display_name")
    private String displayName;

    //method for getting value of link
    public String getLink() {
        return link;
    }

    //This method is for getting locale
    public String getLocale() {
        return locale;
    }

    //This method is for getting displayName
    public String getDisplayName() {
        return displayName;
    }

}
