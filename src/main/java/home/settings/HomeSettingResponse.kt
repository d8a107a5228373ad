/*
 * Gson-mapped home settings body; settings is null when the JSON lacks that key.
 */
package home.settings

import com.lorsatia.app.application.homescreen.model.HomeItemData
import com.google.gson.annotations.SerializedName

data class HomeSettingResponse(@SerializedName("settings") val settings: List<HomeItemData>?)
