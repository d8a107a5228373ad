/*
 * Exposes two view-tag resource ids as constants under the names the resource declares.
 */
package app.view.tags;

import com.lorsatia.app.R;

public final class ViewTagIds {

    public static final int is_pooling_container_tag = R.id.is_pooling_container_tag;
    public static final int pooling_container_listener_holder_tag = R.id.pooling_container_listener_holder_tag;

}
