/*
 * JSON body listing alert ids to delete, starting empty, not null.
 */
package app.alert.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IdListBody {
    @SerializedName("ids")
    public List<Long> ids = new ArrayList<>();
}
