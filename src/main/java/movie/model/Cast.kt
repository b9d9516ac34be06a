/*
 * Gson-mapped cast member of a title, read from JSON keys such as name_en; every field is
 * nullable.
 */
package movie.model

import com.google.gson.annotations.SerializedName

data class Cast(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("name_en")
    val nameEn: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("character")
    val character: String?
)
