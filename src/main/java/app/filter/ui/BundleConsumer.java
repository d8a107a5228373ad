/*
 * Single callback for a component that receives a Bundle when it is created.
 */
package app.filter.ui;

import android.os.Bundle;

public interface BundleConsumer  {
    public void onCreate(final Bundle data);
}
